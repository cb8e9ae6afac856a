/*
 * Checks what the support-related parts of MainActivity start: the chat screen, dial and e-mail
 * intents from the side menu, the support dialog and the settings screen, and browser views for
 * the FAQ and website items. Each test registers an owner, signs in through signIn, then picks
 * drawer items or taps views. It reads the intents the activity started in order through
 * started(). pick combines draining old intents, selecting an item and returning the one new
 * intent with a given action.
 */
package com.mirovia.android.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.freshchat.consumer.sdk.ConversationsActivity
import com.freshchat.consumer.sdk.Freshchat
import com.mirovia.android.R
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** Chat with support, call or e-mail sales and support, and the FAQ and website items of the side menu. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {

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

    /**
     * Builds MainActivity from the intent returned by signing in, as the sign-in screen would hand
     * it over.
     */
    private fun signIn() = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()

    /** The activities the screen started since the last look, oldest first (Robolectric hands the newest first). */
    private fun MainActivity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList().asReversed()

    /** Picks a side-menu item and answers the intent it started that has this action. */
    private fun MainActivity.pick(item: Long, action: String): Intent {
        // Drains intents started earlier, so only those caused by this pick remain.
        started()
        drawer.setSelection(item, true)
        ShadowLooper.idleMainLooper()
        // single fails the test if no intent, or more than one, carries the action.
        return started().single { it.action == action }
    }

    @Test
    fun chatOpensTheConversationsAndTheServerKeepsTheRestoreIdTheAppReceives() {
        // The token is kept to read the owner's profile from the server below.
        val token = server.registerOwner()
        val main = signIn()
        // Lets work posted during sign-in run before the toolbar's chat action is used.
        ShadowLooper.idleMainLooper()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_chat, 0)

        assertEquals(ConversationsActivity::class.java.name, main.started().last().component?.className)
        // The chat SDK's restore id for the user. The app sends it to the server asynchronously,
        // so the check below waits for it.
        val restoreId = Freshchat.getInstance(main).user.restoreId
        awaitMain {
            JSONObject(server.call("GET", "/users/me", token = token).second).getJSONObject("data")
                .getJSONObject("freshChatTag").optString("restoreId") == restoreId
        }
    }

    @Test
    fun salesAndSupportAreCalledAndMailedAtTheNumbersAndAddressesTheCodeNames() {
        server.registerOwner()
        // The owner may not create quotations here, so adding one offers the support dialog.
        server.call("PUT", "/_stub/permissions", """{"email": "owner@shop.example", "createQuotation": false}""")
        val app = RuntimeEnvironment.getApplication()
        val dialer = ComponentName("phone.example", "phone.example.Dialer")
        // Adds a dialer that accepts ACTION_DIAL with tel data, so the app's dial intents resolve
        // to an activity.
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val main = signIn()

        assertEquals(Uri.parse("tel:02-000-0001"), main.pick(1002L, Intent.ACTION_DIAL).data)

        // Item 2 opens the quotation list, and its create action runs into the missing permission.
        main.drawer.setSelection(2L, true)
        ShadowLooper.idleMainLooper()
        shadowOf(main).clickMenuItem(R.id.action_create)
        ShadowLooper.idleMainLooper()
        val list = main.supportFragmentManager.findFragmentById(R.id.fragment)!!
        // The dialog belongs to the list fragment's child fragment manager, not to the activity's.
        val support = (list.childFragmentManager.findFragmentByTag("SupportDialogFragment") as DialogFragment).dialog!!
        support.findViewById<View>(R.id.tv_phone_number).performClick()
        support.findViewById<View>(R.id.tv_email).performClick()
        // The last two intents are the phone tap's and then the e-mail tap's, as started() lists
        // oldest first.
        val fromDialog = main.started().takeLast(2)
        // The dialog dials the number without dashes, unlike the menu item above.
        assertEquals(Uri.parse("tel:020000001"), fromDialog[0].data)
        assertArrayEquals(arrayOf("sales@example.com"), fromDialog[1].getStringArrayExtra(Intent.EXTRA_EMAIL))

        main.drawer.setSelection(1003L, true)
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.tel_support).performClick()
        main.findViewById<View>(R.id.email_support).performClick()
        // Only the two taps on the settings screen remain, since earlier intents were drained by
        // takeLast's call to started().
        val fromSettings = main.started()
        assertEquals(Uri.parse("tel:02-000-0000"), fromSettings[0].data)
        // The settings e-mail is wrapped, so the actual mail intent is read from EXTRA_INTENT.
        val mail = fromSettings[1].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertArrayEquals(arrayOf("support@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun theFaqAndWebsiteItemsOpenTheBrowserAtTheirAddresses() {
        server.registerOwner()
        val main = signIn()
        // Each item starts exactly one ACTION_VIEW intent, whose data is the address it opens.
        assertEquals(Uri.parse("https://website.example/faq"), main.pick(1014L, Intent.ACTION_VIEW).data)
        assertEquals(Uri.parse("https://website.example/"), main.pick(1015L, Intent.ACTION_VIEW).data)
    }
}
