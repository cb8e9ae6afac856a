/*
 * Shows a one-item action dialog for a document model. Choosing the item opens a confirmation,
 * then a loading dialog while the model is passed to ExpenseImageService.saveImage. A true result
 * calls the listener and shows a snackbar on the anchor view. newInstance must run first: it puts
 * the model in the arguments and sets the title and anchor, which live in the companion object and
 * so are shared by every instance.
 */
package app.expense.detail

import alertdialog.ConfirmDialog
import alertdialog.LoadingDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.document.ExpenseImageService
import com.mirovia.android.R
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.getKoin

class DeleteDocumentDialogFragment : DialogFragment() {

    private lateinit var model: AutoKeyImageModel
    /**
     * Kept so the async result callback can still reach a context; it is taken from the fragment
     * when the dialog is created.
     */
    private var dialogContext: Context? = null

    // Resolved from the dependency container's root scope on first use
    private val repository: ExpenseImageService by lazy {
        getKoin().get(ExpenseImageService::class, null, null)
    }

    /**
     * Builds a new list on every read, so onCreateDialog reads it once and the click handler
     * indexes that same list.
     */
    val actionItems: List<String>
        get() {
            val items: MutableList<String> = ArrayList()
            val delete = getString(R.string.delete)
            items.add(delete)
            return items
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment was not made by newInstance, since the arguments or the "model"
        // entry would be missing.
        model = requireArguments().getParcelable<Parcelable>("model") as AutoKeyImageModel
        dialogContext = context
        val actionItems = actionItems

        val builder = AlertDialog.Builder(dialogContext!!)
        builder.setTitle(dialogTitle)
        // Matches the tapped label against the delete string rather than relying on its position.
        builder.setItems(actionItems.toTypedArray()) { _, i ->
            if (actionItems[i] == getString(R.string.delete)) {
                confirmDelete(model)
            }
        }

        return builder.create()
    }

    private fun confirmDelete(model: AutoKeyImageModel) {
        // Copied to a local now because onDestroy clears the shared field, possibly before the
        // result arrives.
        val anchor = anchorView
        ConfirmDialog(dialogContext, "", getString(R.string.are_you_sure_you_delete_document),
            getString(R.string.delete), getString(R.string.cancel)) { _, _ ->
            val progress = LoadingDialog.show(dialogContext)
            repository.saveImage(model, object : ResultCallback<Boolean?> {
                override fun onResult(result: Boolean?, exception: FlowException?) {
                    progress.dismiss()
                    // A null or false result only closes the progress dialog, and any exception is
                    // dropped without a message.
                    if (result!= null) {
                        if (result) {
                            listener?.onDeleted()

                            // The anchor is taken when Delete is chosen and is set only after
                            // newInstance has run.
                            if (anchor != null) Snackbar.make(
                                anchor,
                                dialogContext!!.getString(R.string.delete_success),
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }

            })
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Since the field is shared, clearing it here also clears it for any other live instance.
        anchorView = null
    }

    /**
     * Set by the caller; when it is null, a successful result shows only the snackbar.
     */
    var listener: OnDeleteListener? = null

    interface OnDeleteListener {
        fun onDeleted()
    }

    companion object Factory {

        private var anchorView: View? = null
        /**
         * Used as the title when newInstance has not set one.
         */
        private var dialogTitle = "Actions"

        fun newInstance(
            model: AutoKeyImageModel,
            nameDocument: String,
            view: View
        ): DeleteDocumentDialogFragment {
            anchorView = view
            dialogTitle = nameDocument
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            val fragment = DeleteDocumentDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
