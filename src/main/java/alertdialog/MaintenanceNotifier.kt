/*
 * Launches a maintenance screen at most once until dismiss, and closes it by broadcasting that
 * screen's close action. While the flag is true a launch is allowed, so isShowing reports its
 * inverse.
 */
package alertdialog

import android.content.Context
import android.content.Intent
import com.mirovia.android.ui.shared.MaintenanceActivity

class MaintenanceNotifier(private val context: Context) : DismissableStringCallback {
    private var shown = true

    override fun accept(message: String) {
        showMaintenance("", message)
    }

    override fun isShowing(): Boolean {
        return !shown
    }

    fun showMaintenance(title: String, message: String) {
        if (shown) {
            shown = false
            val intent = Intent(context, MaintenanceActivity::class.java).apply {
                putExtra("title", title)
                putExtra("message", message)
                // Starting an activity from a non-activity Context requires
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun dismiss() {
        shown = true
        context.sendBroadcast(Intent(MaintenanceActivity.getCloseAction()))
    }
}
