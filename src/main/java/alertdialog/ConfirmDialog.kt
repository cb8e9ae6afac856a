package alertdialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * Two-button confirmation. The listener runs for the positive button; the negative button, when
 * given, only closes the dialog.
 */
class ConfirmDialog(
    context: Context?,
    title: String?,
    message: String?,
    positiveText: String?,
    negativeText: String?,
    listener: DialogInterface.OnClickListener? = null
) : AlertDialog(context!!) {

    init {
        setTitle(title)
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText, listener)
        if (negativeText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, null as DialogInterface.OnClickListener?)
        }
    }

    fun showDialog() {
        show()
    }
}
