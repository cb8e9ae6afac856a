/*
 * Seeds messages through the stub server's /_stub/messages endpoint, then builds each screen by
 * hand from the intent the previous screen started. The server's stored copy is read back to check
 * read and delete flags. The tests cover the unread badge on the main screen, marking read and
 * unread and deleting from the list, and opening a message's detail from the list. Opening from a
 * push is covered too: MyFirebaseMessagingService posts a system notification whose intent opens
 * the detail.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.notification.NotificationActivity
import com.mirovia.android.ui.notification.NotificationDetailActivity
import com.mirovia.android.util.MyFirebaseMessagingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** The unread badge, the notification list and its actions, a message's detail from the list and from a push. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /** The server sends the owner a message; answers the message as the server keeps it. */
    private fun send(title: String) = JSONObject(server.call("POST", "/_stub/messages",
        """{"email": "owner@shop.example", "messageEn": {"title": "$title", "subtitle": "", "data": "<p>$title</p>"}}""").second)
        .getJSONObject("data")

    /**
     * Every stored message comes back, deleted ones included, so their flags can be checked.
     */
    private fun kept(): JSONArray = JSONObject(server.call("GET", "/_stub/messages").second).getJSONArray("data")

    private fun signIn() = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

    /** The badge on the main screen opens the notification list, which shows the owner's messages. */
    private fun openList(main: MainActivity): NotificationActivity {
        // The clickable view is the badge's parent, not the badge.
        main.findViewById<View>(R.id.notification_badge).let { it.parent as View }.performClick()
        // Built from the intent that the click started.
        val list = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits until at least one row is laid out.
        awaitMain { list.findViewById<RecyclerView>(R.id.notification_list).childCount > 0 }
        return list
    }

    /** The rows as laid out: a frame passes first, so the list shows what it was last given. */
    private fun NotificationActivity.rows() = findViewById<RecyclerView>(R.id.notification_list).let { list ->
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * Fetches the stored messages again on each poll until the condition holds.
     */
    private fun awaitKept(done: (List<JSONObject>) -> Boolean) =
        awaitMain { kept().let { all -> done((0 until all.length()).map { all.getJSONObject(it) }) } }

    @Test
    fun theBadgeShowsTheServersUnreadCount() {
        server.registerOwner()
        send("Welcome"); send("Seminar")
        val main = signIn()
        // Two unread messages must show the visible count "2".
        awaitMain { main.findViewById<TextView>(R.id.notification_badge).let { it.visibility == View.VISIBLE && it.text == "2" } }
    }

    @Test
    fun theListMarksReadAndUnreadAndDeletesOnTheServer() {
        server.registerOwner()
        // The short sleep gives the two messages different times, so their order is fixed.
        send("Older"); Thread.sleep(5); send("Newest")
        val list = openList(signIn())
        // The newest message is listed first.
        assertEquals("Newest", list.rows()[0].findViewById<TextView>(R.id.notification_title).text)

        list.rows()[0].performLongClick()
        // clickMenuItem picks the action from the context menu that the long press opened.
        shadowOf(list).clickMenuItem(R.id.action_read)
        awaitKept { all -> all.single { it.getString("messageEn").contains("Newest") }.getBoolean("isRead") }
        // A read row's dot becomes invisible, not gone, so the layout does not shift.
        assertEquals(View.INVISIBLE, list.rows()[0].findViewById<View>(R.id.notification_badge).visibility)

        list.rows()[0].performLongClick()
        shadowOf(list).clickMenuItem(R.id.action_unread)
        // Unread again, so no stored message is read.
        awaitKept { all -> all.none { it.getBoolean("isRead") } }

        // The second row holds "Older".
        list.rows()[1].performLongClick()
        shadowOf(list).clickMenuItem(R.id.action_delete)
        awaitKept { all -> all.single { it.getString("messageEn").contains("Older") }.getBoolean("isDelete") }
        // Once deleted on the server, the row leaves the list, leaving one.
        awaitMain { list.rows().size == 1 }
    }

    @Test
    fun aMessageOpensFromTheListAndFromAPush() {
        server.registerOwner()
        val message = send("Maintenance tonight")
        val list = openList(signIn())
        // Tapping a row starts the detail activity, built here from that intent.
        list.rows()[0].performClick()
        val fromList = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Maintenance tonight", fromList.findViewById<TextView>(R.id.title).text)
        // Opening the message marks it read on the server.
        awaitKept { all -> all.single().getBoolean("isRead") }

        // The push carries only the message's id and texts; the screen it opens loads the message from the server.
        val payload = JSONObject().put("messageId", message.getString("messageId"))
            .put("title", JSONObject().put("en", "Maintenance tonight").put("th", "ปิดปรับปรุง"))
            .put("subtitle", JSONObject().put("en", "From 22:00").put("th", "ตั้งแต่ 22:00"))
        // The service is built and created the way the system would before delivering a message.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create()
        // The whole payload travels as one JSON string under the "payload" key.
        service.get().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("payload", payload.toString()).build())
        // The system stops the service as soon as the message is handled.
        service.destroy()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Waits until the service has posted a notification, which may happen asynchronously.
        awaitMain { shadowOf(manager).allNotifications.isNotEmpty() }
        // The notification's PendingIntent is unwrapped to the Intent it would start.
        val opened = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        val fromPush = Robolectric.buildActivity(NotificationDetailActivity::class.java, opened).setup().get()
        // The title is loaded from the server, so the screen shows it only after that load.
        awaitMain { fromPush.findViewById<TextView>(R.id.title).text == "Maintenance tonight" }
    }
}
