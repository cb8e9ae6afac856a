/*
 * Shows an AlertDialog with up to three buttons whose labels and colors are resource ids, and
 * reports clicks, cancel and dismissal to a listener along with a tag. Builder and newInstance
 * pack every setting into the arguments Bundle. onAttach reads the settings back, turns the color
 * ids into color values and finds the listener among the host activity's fragments. onCreateDialog
 * then builds the dialog from those fields, so it relies on onAttach having run first.
 */
package alertdialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import app.expense.detail.ExpenseFragment
import ids.BankViewIds
import androidx.core.content.ContextCompat

@Suppress("DEPRECATION")
class AlertDialogFragment : DialogFragment() {

    /**
     * Passed back in every listener call so one listener can tell dialogs apart; it is empty when
     * shown through showWithCallback or show2 without a tag.
     */
    private var tag: String = ""

    lateinit var title: CharSequence
    lateinit var message: CharSequence

    /**
     * Button fields hold string and color resource ids; a label id of 0 means the button gets no
     * label.
     */
    var positiveButton: Int = 0
    var positiveColor: Int = 0
    /**
     * Color value resolved from positiveColor in onAttach and applied to the button once the
     * dialog shows.
     */
    private var positiveTextColor: Int = 0

    var negativeButton: Int = 0
    var negativeColor: Int = 0
    private var negativeTextColor: Int = 0

    var naturalButton: Int = 0
    var naturalColor: Int = 0
    private var naturalTextColor: Int = 0

    /**
     * The fragment's own cancel flag, read by the back-key handler and by
     * setCanceledOnTouchOutside.
     */
    private var cancelable: Boolean = true

    private var listener: OnDialogListener? = null
    private var dismissCallback: DismissCallback? = null

    /**
     * Copies every argument into the fields, falling back to the same defaults the Builder uses
     * when a key is missing; a null bundle sets nothing.
     */
    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            tag = it.getString("key_tag") ?: ""
            title = it.getCharSequence("key_title") ?: ""
            message = it.getCharSequence("key_message") ?: ""
            positiveButton = it.getInt("key_positive", R.string.ok)
            positiveColor = it.getInt("key_positive_color", R.color.primary)

            negativeButton = it.getInt("key_negative", 0)
            negativeColor = it.getInt("key_negative_color", R.color.primary)

            naturalButton = it.getInt("key_natural", 0)
            // This key must stay spelled exactly as in newInstance, or the neutral color falls
            // back to primary.
            naturalColor = it.getInt("kay_natural_color", R.color.primary)

            cancelable = it.getBoolean("key_cancelable", true)
        }
    }

    override fun isCancelable(): Boolean {
        return cancelable
    }

    /**
     * Only stores the flag: back-key handling reads it on each key event, but touch-outside uses
     * the value taken when the dialog is created.
     */
    override fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must run before the color lookups below, since the arguments supply the color resource
        // ids.
        readArguments(arguments)

        positiveTextColor = ContextCompat.getColor(context, positiveColor)
        negativeTextColor = ContextCompat.getColor(context, negativeColor)
        naturalTextColor = ContextCompat.getColor(context, naturalColor)

        // For any other tag, the listener is searched among the activity's fragments, with the
        // activity as a fallback; for this tag only the context can be the listener. The cast
        // requires the context to be a BaseActivity.
        if (tag != "confirm_in_app_purchase") {
            val baseActivity = context as BaseActivity
            val fragments = baseActivity.supportFragmentManager.fragments
            for (fragment in fragments) {
                // Fragments are checked in list order, so a later match replaces an earlier one.
                when (fragment) {
                    is ExpenseFragment -> {
                        // The index counts back from the end of the child list by the pager's
                        // current item. With 3 children and currentItem 0 it picks index 2; with
                        // currentItem 2 it picks index 0. The pager is looked up in the view of
                        // the activity's second fragment.
                        val childFragments = fragment.childFragmentManager.fragments
                        // Child fragment belonging to the page the pager currently shows
                        childFragments[fragment.childFragmentManager.fragments.size - (baseActivity.supportFragmentManager.fragments[1].view?.findViewById<ViewPager>(BankViewIds.viewPager)!!.currentItem) - 1]
                            .apply {
                                if (this is OnDialogListener) {
                                    listener = this
                                }
                            }
                    }
                    is OnDialogListener -> {
                        listener = fragment
                    }
                }
            }

            // The activity becomes the listener only when no fragment matched.
            if (listener == null && context is OnDialogListener) {
                listener = context
            }
        } else if (context is OnDialogListener) {
            listener = context
        }
    }

    /**
     * Runs when the dialog is cancelled, such as by back or a touch outside, and not on button
     * clicks.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancelClick2(tag)
    }

    /**
     * Built from the fields filled in onAttach. Each button click forwards the tag to the
     * listener, and with a null listener a click only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ ->
                listener?.onPositiveClick2(tag)
            }.setNegativeButton(if (negativeButton == 0) "" else getString(negativeButton)) { _, _ ->
                listener?.onNegativeClick2(tag)
            }.setNeutralButton(if (naturalButton == 0) "" else getString(naturalButton)) { _, _ ->
                if (listener is OnNewDialogListener) {
                    (listener as OnNewDialogListener?)?.onNaturalClick2(tag)
                }
            }.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Back key events while cancelable return false, so default handling can close
                    // the dialog, and onCancel reports the cancel. Every other key event, including
                    // back when not cancelable, is consumed.
                    if (isCancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                        // Not consumed
                        return false
                    }
                    // Consumed
                    return true
                }
            }).create()

        // Buttons exist only once the dialog is shown.
        dialog.setOnShowListener {
            // The colors resolved in onAttach are applied to all three buttons, whether or not
            // they have a label.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveTextColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeTextColor)
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(naturalTextColor)
        }
        // The flag is read once here, so later setCancelable calls do not change touch-outside
        // behaviour for this dialog.
        dialog.setCanceledOnTouchOutside(cancelable)
        return dialog
    }

    /**
     * When the host is a BaseAlertActivity, it is finished once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (context is BaseAlertActivity) {
            (context as BaseAlertActivity).finish()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including button clicks and cancel; the callback is only set
        // through showWithCallback.
        dismissCallback?.onDismissed()
    }

    interface OnDialogListener {
        fun onPositiveClick2(tag: String)
        fun onCancelClick2(tag: String)
        fun onNegativeClick2(tag: String)
    }

    /**
     * Only listeners of this subtype receive neutral-button clicks; a plain OnDialogListener never
     * hears about them.
     */
    interface OnNewDialogListener : OnDialogListener {
        fun onNaturalClick2(tag: String)
    }

    /**
     * Collects settings with the same defaults that readArguments uses, and creates the fragment
     * through newInstance when shown.
     */
    class Builder {
        private var title: CharSequence = ""
        private var message: CharSequence = ""

        private var positiveButton: Int = R.string.ok

        private var positiveColor: Int = R.color.primary

        private var negativeButton: Int = 0

        private var negativeColor: Int = R.color.primary

        private var naturalButton: Int = 0

        private var naturalColor: Int = R.color.primary

        private var cancelable: Boolean = true

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setMessage3(message: CharSequence): Builder {
            this.message = message
            return this
        }

        fun setNaturalButton(naturalButton: Int): Builder {
            this.naturalButton = naturalButton
            return this
        }

        fun setNegativeButton3(negativeButton: Int): Builder {
            this.negativeButton = negativeButton
            return this
        }

        fun setNegativeButtonAndColor(negativeButton: Int, negativeColor: Int): Builder {
            this.negativeButton = negativeButton
            this.negativeColor = negativeColor
            return this
        }

        fun setPositiveButton3(positiveButton: Int): Builder {
            this.positiveButton = positiveButton
            return this
        }

        fun setPositiveButtonAndColor(positiveButton: Int, positiveColor: Int): Builder {
            this.positiveButton = positiveButton
            this.positiveColor = positiveColor
            return this
        }

        fun setTitle3(title: CharSequence): Builder {
            this.title = title
            return this
        }

        /**
         * The tag goes into the arguments for listener calls, while the fragment is added to the
         * manager under an empty tag.
         */
        fun show2(manager: FragmentManager, tag: String = "") {
            newInstance(
                    tag, title, message, positiveButton, negativeButton, naturalButton, positiveColor, negativeColor, naturalColor, cancelable
            ).show(manager, "")
        }

        /**
         * Shows with an empty dialog tag and sets the dismiss callback on the instance itself
         * rather than in the arguments.
         */
        fun showWithCallback(manager: FragmentManager, callback: DismissCallback? = null) {
            val dialog = newInstance(
                    "", title, message, positiveButton, negativeButton, naturalButton, positiveColor, negativeColor, naturalColor, cancelable
            )
            dialog.dismissCallback = callback
            dialog.show(manager, "")
        }
    }

    interface DismissCallback {
        fun onDismissed()
    }

    companion object {

        /**
         * Stores every setting in the arguments Bundle so readArguments can restore them in
         * onAttach.
         */
        fun newInstance(
                tag: String,
                title: CharSequence,
                message: CharSequence,
                positiveButton: Int,
                negativeButton: Int,
                naturalButton: Int,
                positiveColor: Int,
                negativeColor: Int,
                naturalColor: Int,
                cancelable: Boolean
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()

            val args = Bundle()
            args.putString("key_tag", tag)
            args.putCharSequence("key_title", title)
            args.putCharSequence("key_message", message)
            args.putInt("key_positive", positiveButton)
            args.putInt("key_positive_color", positiveColor)
            args.putInt("key_negative", negativeButton)
            args.putInt("key_negative_color", negativeColor)

            args.putInt("key_natural", naturalButton)
            args.putInt("kay_natural_color", naturalColor)

            args.putBoolean("key_cancelable", cancelable)
            fragment.arguments = args

            return fragment
        }
    }
}
