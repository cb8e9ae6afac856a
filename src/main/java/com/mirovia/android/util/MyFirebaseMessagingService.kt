/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications that open
 * NotificationDetailActivity. Freshchat pushes are handed to Freshchat. All others are parsed from
 * the JSON "payload" entry into a NotificationModel, and if that fails the push's own title and
 * body are shown instead. For a logged-in user, the unread count is fetched and stored through
 * setMaxRetries before the notification is posted, with a latch holding the receiving thread until
 * that callback runs. New tokens go to Freshchat and the repository's subscribe call, and
 * onDestroy disposes the pending fetch and subscription.
 */
package com.mirovia.android.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.autokey.AppPreferences
import app.autokey.PagingController
import app.handler.ProfileProvider
import app.handler.SessionManager.Language
import com.mirovia.android.R
import com.mirovia.android.data.NotificationType
import com.mirovia.android.models.notification.NotificationModel
import com.mirovia.android.repository.NotificationService
import com.freshchat.consumer.sdk.Freshchat
import com.mirovia.android.ui.notification.NotificationDetailActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import java.util.concurrent.CountDownLatch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Koin resolves each of these collaborators lazily, on first access.
     */
    private val notificationRepository: NotificationService by inject()
    private val notificationStore: PagingController by inject()
    private val sessionStore: ProfileProvider by inject()
    private val settingsStore: AppPreferences by inject()

    override fun onDestroy() {
        super.onDestroy()
        notificationRepository.disposeUnreadCount()
        notificationRepository.disposeSubscription()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d("test", "notification received")
        Log.d("push-noti-data", remoteMessage.data.toString())

        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(this, remoteMessage)
        } else {
            try {
                // A missing payload gives null, and Gson returns null for a null string, so
                // reading messageId then throws and the push falls into the catch branch below;
                // malformed JSON also ends up there.
                val payload: String? = remoteMessage.data["payload"] as String?
                val notification = Gson().fromJson(payload, NotificationModel::class.java)
                Log.d("test", "received messageId : ${notification.messageId}")

                // A null isTesting counts as not testing. A testing push is shown only when the
                // signed-in email contains the domain; a missing user gives "" and the push is
                // dropped.
                if (notification.isTesting == true) {
                    if (sessionStore.me?.user?.email.orEmpty().contains("@company.example")) {
                        handleNotification(notification)
                    }
                } else {
                    handleNotification(notification)
                }
            } catch (e: java.lang.Exception) {
                // system push notification
                var refreshedTitle = ""
                var refreshedContent = ""

                remoteMessage.notification?.title?.let { title ->
                    if (title.isNotEmpty()) {
                        refreshedTitle = title
                    }
                }

                remoteMessage.notification?.body?.let { body ->
                    if (body.isNotEmpty()) {
                        refreshedContent = body
                    }
                }

                // A push needs a title or a body to be shown; with title "Sale" and no body it
                // appears with empty text.
                if (refreshedTitle.isNotEmpty() || refreshedContent.isNotEmpty()) {
                    // The fallback passes the literal "messageId" as the extra for the detail
                    // screen.
                    displayNotification(
                        refreshedTitle,
                        refreshedContent,
                        "messageId",
                        1
                    )
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Freshchat.getInstance(this).setPushRegistrationToken(token)
        notificationRepository.subscribe(token)
    }

    private fun handleNotification(notification: NotificationModel) {
        var count = 0
        if (settingsStore.isUserLoggedIn) {
            // The count is set and the notification shown only inside the callback, so it reflects
            // the fetched unread number. The service stops once onMessageReceived returns, and
            // onDestroy disposes the fetch, so this worker thread waits until it is shown.
            val shown = CountDownLatch(1)
            notificationRepository.fetchUnreadCount { unreadNumber ->
                count = unreadNumber.data ?: 0
                // Here the stored value is the fetched unread count; in the logged-out branch it
                // is reset to zero.
                notificationStore.setMaxRetries(count)

                displayNotification(
                    localizedBody(notification),
                    localizedTitle(notification),
                    notification.messageId,
                    count
                )
                shown.countDown()
            }
            shown.await()
        } else {
            notificationStore.setMaxRetries(0)

            displayNotification(
                localizedBody(notification),
                localizedTitle(notification),
                notification.messageId,
                count
            )
        }

        // In the logged-in branch this runs only after the latch releases, so the label is stored
        // after the notification has been posted.
        notificationStore.setLabel(notification.messageId)
    }

    /**
     * Returns the subtitle's en field when documentType is EN, and its th field for any other
     * value; the caller shows it as the notification text.
     */
    private fun localizedTitle(notification: NotificationModel): String {
        return when (settingsStore.documentType) {
            Language.EN -> notification.subtitle.en
            else -> notification.subtitle.th
        }
    }

    /**
     * Applies the same language choice to the title field, which the caller passes as the
     * notification title.
     */
    private fun localizedBody(notification: NotificationModel): String {
        return when (settingsStore.documentType) {
            Language.EN -> notification.title.en
            else -> notification.title.th
        }
    }

    private fun displayNotification(title: String, body: String, messageId: String, count: Int) {
        val intent =
            Intent(
                this,
                NotificationDetailActivity::class.java
            )
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
        // NotificationDetailActivity instead of stacking another copy.
        intent.putExtra("messageId", messageId)
        intent.putExtra("from", NotificationType.Push.getId())
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // A time-based request code keeps a new push from reusing an earlier PendingIntent that
        // carries another messageId; FLAG_ONE_SHOT lets the intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            this,
            currentTimeId(),
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        val channelId = getString(R.string.notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setVibrate(longArrayOf(100, 200, 300, 400, 500))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
        // On Android 7.1 and below, where channels do not exist, the notification's priority is
        // set to HIGH instead of MAX.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        }

        // From Lollipop on, the small icon is the no-white logo with a white accent colour; older
        // versions use the logo in a white circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_app_logo_no_white)
            notificationBuilder.setColor(
                ContextCompat.getColor(
                    this,
                    android.R.color.white
                )
            )
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_app_logo_white_in_circle)
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Company Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )

            channel.description = "channel description"
            channel.setShowBadge(true)
            channel.canShowBadge()
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.importance = NotificationManager.IMPORTANCE_HIGH
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            notificationManager.createNotificationChannel(channel)
        }

        // Because the id is always 1, each new push replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build())
    }

    /**
     * toInt keeps only the low 32 bits of the millisecond clock, so the value wraps and can be
     * negative, but it usually differs between pushes.
     */
    private fun currentTimeId(): Int {
        return System.currentTimeMillis().toInt()
    }
}
