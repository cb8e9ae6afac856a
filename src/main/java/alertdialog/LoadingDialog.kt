package alertdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Progress dialog shown while a request runs. It cannot be cancelled; callers dismiss it when the
 * result arrives.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        private const val TAG = "loading_dialog"

        /**
         * Shows a new dialog on the activity the context belongs to and returns it for dismissing.
         */
        @JvmStatic
        fun show(context: Context?): LoadingDialog {
            val dialog = LoadingDialog()
            (context as? FragmentActivity)?.supportFragmentManager?.let {
                dialog.show(it, TAG)
            }
            return dialog
        }
    }
}
