/*
 * Starts the AlertMessage activity with a title and message, then drops any further alerts for two
 * seconds after each one is shown.
 */
package alertdialog

import android.content.Context
import android.content.Intent
import com.mirovia.android.ui.shared.AlertMessage
import java.util.Timer
import java.util.TimerTask

class AlertMessageSender(private val context: Context) : MessageSender {

    /**
     * Written from the timer's thread and read by callers, so it is volatile.
     */
    @Volatile
    private var enabled = true

    override fun send(message: String) {
        showAlert("", message)
    }

    fun showAlert(title: String, message: String) {
        if (enabled) {
            enabled = false

            val intent = Intent(context, AlertMessage::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            // Needed to start an activity from a context that may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)

            // Allow the next alert only after two seconds
            val timer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    enabled = true
                    // Stops the timer's thread once the flag is reset.
                    timer.cancel()
                }
            }
            timer.schedule(timerTask, 2000)
        }
    }
}
