/*
 * Shows the user's expenses as a list grouped under month-and-year titles, and sends taps, long
 * presses and add actions to the document detail screen, an options dialog or a PDF preview. Rows
 * arrive through loadPage, which asks the injected expense handler for a page and binds the result
 * as ExpenseItem rows. Results from the detail screen, the camera and other screens come back
 * through onActivityResult, which appends new rows or moves edited ones into date order through
 * moveItemToDateOrder. selectedPosition is shared state: a click or long press sets it, and later
 * removals, changes and detail results act on that index. The "preview" dialog's positive button
 * also needs selectedExpense, which only onClick sets.
 */
package ui.autokey.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.common.AutoKeyListener
import app.common.DateUtils
import app.common.ImageFiles
import app.common.IntentNavigator
import app.common.SecureHelper
import app.document.DocumentItemHandler
import app.document.list.ExpenseItem
import app.document.options.DocumentOptionsDialog
import app.handler.ProfileProvider
import app.tracking.DocumentEventTracker
import app.ui.base.StickyHeaderController
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import alertdialog.SupportDialogFragment
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.expense.ExpenseCameraPreviewActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.base.recycleView.RecyclerActions.ListAction
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.io.File
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * Implements the options-dialog and alert-dialog listener interfaces so those child dialogs report
 * back here; onAttachFragment registers this fragment with each options dialog.
 */
class ExpenseListFragment : StickyHeaderController<ExpenseItem>(),
        DocumentOptionsDialog.DocumentUpdateListener, AlertDialogFragment.OnDialogListener {

    /**
     * Receives each image model from the camera result; while null, those results are dropped
     * without error.
     */
    private var listener: AutoKeyListener? = null
    /**
     * Index of the last clicked or long-pressed row, 0 before any tap; onDocumentRemoved,
     * onDocumentChanged and detail-screen results all act on it.
     */
    private var selectedPosition: Int = 0
    /**
     * Assigned in onCreateView and passed to DocumentOptionsDialog on long press, so it must be
     * set before any row can be long-pressed.
     */
    private lateinit var mRootView: View

    /**
     * Expense handler resolved under the Expense qualifier; it loads pages, decides edit rights,
     * holds the current document and exports PDFs.
     */
    private val expenseService: DocumentItemHandler<ExpenseModel> by inject(named(HandlerQualifier.Expense.value))

    private val documentTracker: DocumentEventTracker by inject()

    /**
     * Passed into every ExpenseItem; its documentType also selects the PDF export format in
     * sharePdf.
     */
    val taxService: AppPreferences by inject()

    private val sessionManager: ProfileProvider by inject()

    private val repository: RemoteConfigService by inject()

    private val settingsService: AccountManager by inject()

    /**
     * Written by onSearchQueryChanged and read only when loadPage runs with the Search action.
     */
    private var searchQuery: String = ""
    private val documentType: DocumentType = DocumentType.Expense
    /**
     * Request 1379 acts only while this is non-empty, and clears it once used.
     */
    private var pendingFileName: String = ""

    /**
     * Takes the month from characters 3–4 of the formatted date; if those are "03", month is 3 and
     * index 2. Returns "" when the fragment has no context or the array is empty; a non-numeric
     * month throws NumberFormatException.
     */
    private fun formatMonthName(model: ExpenseModel): String {
        val months: Array<String>? = this.context?.resources?.getStringArray(R.array.months_full)
        val formattedDate = DateUtils.formatCalendar(model.publishedOn)
        val month = formattedDate.substring(3, 5).toInt()
        // Keeps the index within 0..11: month 12 gives 11, month 13 wraps to 0, and 0 or below
        // gives 0.
        var index = if (month > 0) (month - 1) % 12 else 0
        return if (months == null || months.isEmpty()) "" else months[index]
    }

    private fun buildSectionTitle(model: ExpenseModel): String {
        // Joins the month name with the Calendar.YEAR value, e.g. a March 2024 expense gives
        // "March 2024" if the array holds that name.
        return formatMonthName(model) + " " + model.publishedOn.get(Calendar.YEAR)
    }

    /**
     * Requests both storage permissions; the callback gets true only when some permission was
     * refused and none is permanently denied, and false both when all are granted and when any is
     * permanently denied.
     */
    private fun requestStoragePermission(callback: DocumentOptionsDialog.StoragePermissionCallback) {
        Dexter.checkPermissions(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                val denied = !report.areAllPermissionsGranted() && !report.isAnyPermissionPermanentlyDenied
                callback.onResult(denied)
            }

            override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                // Continuing without a rationale lets the system prompt appear straight away.
                token.continuePermissionRequest()
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Only the "preview" tag is handled; positive clicks from other dialogs do nothing.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "preview" -> {
                // With both permissions already held the PDF is exported at once; otherwise the
                // export waits for the permission callback.
                if (SecureHelper.getInstance().hasRequiredPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    // Relies on onClick having set selectedExpense before the "preview" dialog
                    // was shown; a null value throws.
                    sharePdf(selectedExpense!!)
                } else {
                    requestStoragePermission(object : DocumentOptionsDialog.StoragePermissionCallback {
                        override fun onResult(permissionChangesNeverAsked: Boolean) {
                            // Runs when the callback's flag is false, which covers the cases
                            // described at requestStoragePermission.
                            if (!permissionChangesNeverAsked) {
                                sharePdf(selectedExpense!!)
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onNegativeClick2(tag: String) {}

    override fun onCancelClick2(tag: String) {}

    /**
     * Builds one row per model in input order and passes them all to replaceItems; an empty input
     * passes an empty list.
     */
    protected fun bindExpenses(daos: List<ExpenseModel>) {
        val rows: MutableList<ExpenseItem> = ArrayList<ExpenseItem>()
        for (dao: ExpenseModel in daos) {
            val header = buildSectionTitle(dao)
            // Looked up again for each row with the current user's id, which is null when no
            // profile is loaded.
            val isOwner = repository.isAutokeyEnabled(sessionManager.me?.user?.id)
            rows.add(ExpenseItem(header, dao, isOwner, expenseService, taxService))
        }

        replaceItems(rows)
    }

    fun showPermissionDenied() {
        Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT).show()
    }

    fun showNeverAskAgain() {
        Toast.makeText(activity, "Never asked again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the position and model before any branch so the preview dialog and later activity
     * results can use them. Read-only users get a non-cancelable notice; otherwise blocked edits
     * show the support dialog, models with a deduction get the preview offer, and the rest open
     * the detail screen.
     */
    override fun onClick(view: View?, adapter: com.mikepenz.fastadapter.IAdapter<ExpenseItem>, item: ExpenseItem, position: Int): Boolean {
        selectedPosition = position
        selectedExpense = item.model

        if (sessionManager.me?.permissions?.isReadOnly == true) {
            AlertDialogFragment.Builder().setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(childFragmentManager)
        } else {
            val mode = DetailMode.Update
            // When cannotEdit returns true, the support dialog is shown and the document is not
            // opened.
            if (expenseService.cannotEdit(mode)) {
                SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
            } else {
                if (expenseService.hasDeduction(item.model)) {
                    AlertDialogFragment.Builder()
                            .setMessage3(getString(R.string.feature_not_support_on_application))
                            .setNegativeButtonAndColor(R.string.cancel,R.color.log_out)
                            .setPositiveButton3(R.string.preview)
                            .show2(childFragmentManager,"preview")
                } else {
                    // 32423: document detail screen
                    DocumentDetailActivity2.start(this, 32423, mode, documentType, item.model)
                }

            }
        }

        // Returning false leaves the adapter free to continue its own click handling.
        return false
    }

    /**
     * Makes this model the handler's current document before the options dialog opens; the
     * dialog's later callbacks then act on selectedPosition.
     */
    override fun onLongClick(v: View, adapter: com.mikepenz.fastadapter.IAdapter<ExpenseItem>, item: ExpenseItem, position: Int): Boolean {

        selectedPosition = position
        expenseService.update(item.model)
        DocumentOptionsDialog.newInstance(documentType, item.model.documentSerial, mRootView).show(childFragmentManager, "")

        return super.onLongClick(v, adapter, item, position)
    }

    /**
     * Set only in onClick.
     */
    var selectedExpense: ExpenseModel? = null
        private set

    /**
     * Shows a loading dialog, exports the model as a PDF in the preferences' document type, and
     * opens the returned Uri in a PDF viewer.
     */
    protected fun sharePdf(model: ExpenseModel) {
        val loading = LoadingDialog.show(context)

        expenseService.exportDocumentPdf(model, taxService.documentType, object : ResultCallback<Uri> {
            override fun onResult(file: Uri?, error: FlowException?) {
                // Dismissed before the result is checked, so the loading dialog also closes on
                // errors; an error is shown in a dialog.
                loading.dismiss()

                // An error is shown only when there is no file, an error is present and the
                // fragment is still attached; a null file with a null error shows nothing.
                if (file == null && error != null && isAdded) {
                    AlertDialogFragment.Builder()
                        .setMessage3(error.message ?: "")
                        .setPositiveButton3(R.string.ok)
                        .show2(childFragmentManager)
                }
                if (file != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(file, "application/pdf")
                    // Assigning replaces any earlier flags and lets the viewer read the exported
                    // Uri.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // Skipped if the fragment is detached by the time the export returns.
                    context?.startActivity(intent)
                }
            }
        })
    }

    fun setListener(listener: AutoKeyListener) {
        this.listener = listener
    }

    /**
     * Removes the row at the last tapped or long-pressed position.
     */
    override fun onDocumentRemoved() {
        removeItemAt(selectedPosition)
    }

    /**
     * Same read-only and cannotEdit checks as onClick but in Create mode; update(null) clears the
     * handler's current document before createNew builds the blank expense.
     */
    override fun onAddClicked() {
        if (sessionManager.me?.permissions?.isReadOnly == true) {
            AlertDialogFragment.Builder().setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(childFragmentManager)
        } else {
            val mode = DetailMode.Create
            if (expenseService.cannotEdit(mode)) {
                SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
            } else {
                expenseService.update(null)
                DocumentDetailActivity2.start(this, 32423,
                        mode, documentType, expenseService.createNew())
            }
        }
    }

    fun reloadList() {
        reload()
    }

    /**
     * Fills the empty-state header, the detail text in a fixed blue and the image shown when no
     * rows are loaded.
     */
    override fun setupEmptyView(header: TextView, detail: TextView, imageView: ImageView) {
        header.text = getString(R.string.autokey_empty_state_header)
        detail.text = resources.getString(R.string.expense_empty_state_detail)
        detail.setTextColor(Color.parseColor("#2898cb"))

        Glide.with(requireContext()).load(R.drawable.ic_doc_empty).into(imageView)
    }

    /**
     * Opens the camera preview once the camera and storage permissions are held.
     */
    fun openCamera() {
        PermissionResultHandler.openCamera(this)
    }

    /**
     * Forwards to setUserVisibleHint.
     */
    fun setFragmentVisible(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)
    }

    /**
     * Its result comes back in onActivityResult under request code 1849.
     */
    fun openCameraPreview() {
        // 1849: camera preview screen
        startActivityForResult(Intent(requireActivity(), ExpenseCameraPreviewActivity::class.java), 1849)
    }

    /**
     * Repeats onAddClicked's checks and create flow.
     */
    fun onAddButtonClicked() {
        if (sessionManager.me?.permissions?.isReadOnly == true) {
            AlertDialogFragment.Builder().setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(childFragmentManager)
        } else {
            val mode = DetailMode.Create
            if (expenseService.cannotEdit(mode)) {
                SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
            } else {
                expenseService.update(null)
                DocumentDetailActivity2.start(this, 32423, mode, documentType, expenseService.createNew())
            }
        }
    }

    /**
     * Forwards to showLoading.
     */
    fun setLoading(loading: Boolean) {
        super.showLoading(loading)
    }

    /**
     * Keeps the list newest first. Neighbour indices are clamped, so at either end the comparison
     * uses the row currently stored at position itself. The item stays only if the row before is
     * not older and the row after is not newer.
     */
    protected fun moveItemToDateOrder(position: Int, item: ExpenseItem) {
        var postionBefore = position - 1
        if (postionBefore < 0) postionBefore = 0
        var positionTarget = position + 1
        // With rows dated 10, 8 and 5 and the middle one changed to 12, the row before (10) is
        // older than 12, so moveDate is true.
        if (positionTarget > itemCount() - 1) positionTarget = itemCount() - 1
        val publishedOn = item.model.publishedOn
        // the item no longer sits between its neighbours by date
        val moveDate = !(getItemAt(postionBefore)!!.model.publishedOn.compareTo(publishedOn) >= 0 &&
                getItemAt(positionTarget)!!.model.publishedOn.compareTo(publishedOn) <= 0)

        // Compares Calendar.MONTH only, so the same month in different years counts as equal.
        var moveMonthTo = item.model.publishedOn.get(Calendar.MONTH)
        val moveMonth = !(getItemAt(postionBefore)!!.model.publishedOn.get(Calendar.MONTH) == moveMonthTo &&
                getItemAt(positionTarget)!!.model.publishedOn.get(Calendar.MONTH) == moveMonthTo)

        // A date move removes the row and searches the remaining rows; a month change only removes
        // and reinserts at the same index instead of updating in place.
        if (moveDate) {
            removeItemAt(position)
            val newPosition = indexOfFirstItem {
                // Finds the first row that is older, or has the same date and a serial not above
                // the item's; with equal dates, serials 7 and 5 and an item serial of 6, the item
                // lands before the 5.
                publishedOn.compareTo(it.model.publishedOn) > 0 ||
                        publishedOn == it.model.publishedOn && item.model.documentSerial >= it.model.documentSerial
            }

            // The insert runs 500 ms after the removal, at the index computed now; an expense
            // older than every row goes last.
            val insertAt = if (newPosition != -1) newPosition else itemCount()
            Handler().postDelayed({ insertItem(insertAt, item) }, 500)
        } else if (moveMonth) {
            removeItemAt(position)
            insertItem(position, item)
        } else {
            // Same order and same month as both neighbours, so replacing the row in place is enough.
            super.updateItem(position, item)
        }
    }

    /**
     * Called by the options dialog after an edit; a fresh row is built and repositioned at
     * selectedPosition, and any non-expense model throws ClassCastException.
     */
    override fun onDocumentChanged(model: IBaseDocumentModel) {
        if (model is ExpenseModel) {
            this.moveItemToDateOrder(selectedPosition, ExpenseItem(buildSectionTitle(model), model, repository.isAutokeyEnabled(sessionManager.me?.user?.id), expenseService, taxService))
        } else {
            throw ClassCastException("cannot update model (not expense model).")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 32423) {
            // A detail-screen result must carry an Intent with a "mode" extra; a missing Intent
            // throws here.
            val mode = data!!.getSerializableExtra("mode") as DetailMode
            val updatedDoc = data.getParcelableExtra<ExpenseModel>("model")
            val ocrMediaId = data.getParcelableArrayListExtra<AttachmentModel>("media")

            var item: ExpenseItem? = null
            if (updatedDoc != null) {
                item = ExpenseItem(buildSectionTitle(updatedDoc), updatedDoc, repository.isAutokeyEnabled(sessionManager.me?.user?.id), expenseService, taxService)
            }

            when (mode) {
                // New and upgraded expenses are added with addItem rather than by
                // moveItemToDateOrder.
                DetailMode.Create, DetailMode.Upgrade -> if (item != null) {
                    addItem(item)
                }
                DetailMode.Update -> if (item != null) {
                    moveItemToDateOrder(selectedPosition, item)
                } else if (ocrMediaId != null) {
                    val current = getItemAt(selectedPosition) as ExpenseItem?

                    if (current != null) {
                        current.model.media = ocrMediaId
                        moveItemToDateOrder(selectedPosition, current)
                    }
                }
                else -> {}
            }
        } else if (requestCode == 2534 || requestCode == 8953) {
            // remove the shared PDF once the e-mail screen returns
            val fileName: String = DataPusherShare.getInstance().shareDao.getFileName()

            try {
                // Builds a folder path inside the public Downloads directory; any exception is
                // logged and not rethrown, and the boolean result of delete is not checked.
                val fullPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path +
                        File.separator + "SampleLedger.example"
                val file = File(fullPath, fileName)
                file.delete()
            } catch (e: java.lang.Exception) {
                Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
            }
        } else if (requestCode == 1379) {
            if (pendingFileName.length > 0) {
                // Builds a shared image Uri from the pending name, clears the name, and opens a
                // new expense in Create mode with that photo.
                val finalURI: Uri = ImageFiles.createSharedImageUri(activity, pendingFileName, "SampleLedger")
                pendingFileName = ""
                expenseService.update(null)
                DocumentDetailActivity2.startWithPhoto(this, 32423,
                        DetailMode.Create, documentType, expenseService.createNew(), finalURI, false)
            }
        } else if (requestCode == 1849) {
            // The camera returns the receipts it uploaded as a list; each is handed to the listener.
            val models = data?.getParcelableArrayListExtra<AutoKeyImageModel>("autoKeyImageModel")
            // Each returned model is passed to the listener with true; a missing list or a null
            // listener passes nothing.
            models?.forEach { model ->
                listener?.onResult(true, model)
            }
        } else if (requestCode == 4765) {
            // Handled like an Update result that carries a model: the new row replaces the one at
            // selectedPosition in date order.
            val updated = data?.getParcelableExtra<ExpenseModel>("model")
            if (updated != null) {
                val item = ExpenseItem(buildSectionTitle(updated), updated, repository.isAutokeyEnabled(sessionManager.me?.user?.id), expenseService, taxService)
                this.moveItemToDateOrder(selectedPosition, item)
            }
        } else if (requestCode == IntentNavigator.requestCode) {
            when {
                // Restarts only when the host is a BaseActivity; otherwise nothing
                // happens.
                activity is BaseActivity -> {
                    (activity as BaseActivity).restartApp()
                }
            }
        }
    }

    /**
     * Each DocumentOptionsDialog attached as a child gets this fragment as its listener, including
     * dialogs the fragment manager re-creates.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is DocumentOptionsDialog) {
            val dialog: DocumentOptionsDialog = childFragment
            dialog.setListener(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        setHasOptionsMenu(true)
        super.onCreateOptionsMenu(menu, inflater)
        // Search stays off for this list.
        enableSearch(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept for the options dialog; the parent view is assumed non-null.
        mRootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // Initialises remote config before any rows are built, since building a row asks it
        // whether autokey is enabled.
        repository.initRemoteConfig()
        setHeaderView(null)
        setRefreshEnabled(false)

        // The cast assumes the host is an AppCompatActivity and throws otherwise; the title comes
        // from the expense handler.
        var supportActionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = expenseService.title
        }

        return mRootView
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded to PermissionResultHandler, the same helper openCamera uses, so camera
        // permission answers reach it.
        PermissionResultHandler.handleResult(this, requestCode, grantResults)
    }

    /**
     * Search pages use the stored query and every other action loads plain documents; pageSize is
     * not passed on. Null data, with or without an error, binds an empty list, so a failed load
     * shows the empty state.
     */
    override fun loadPage(page: Int, pageSize: Int, action: ListAction) {
        var callback = object : ResultCallback<List<ExpenseModel>> {
            override fun onResult(data: List<ExpenseModel>?, error: FlowException?) {
                if (data == null) {
                    bindExpenses(ArrayList<ExpenseModel>())
                } else {
                    bindExpenses(data)
                }
            }
        }

        when (action) {
            ListAction.Search -> {
                expenseService.searchPaged(searchQuery, page, callback)
            }
            else -> {
                expenseService.loadDocuments(page, callback)
            }
        }
    }

    /**
     * Stores the query and records a search event; the search itself runs on the next loadPage
     * with the Search action.
     */
    override fun onSearchQueryChanged(query: String) {
        this.searchQuery = query
        this.documentTracker.trackDocument(EventTracks.SearchDocument, this.documentType)
    }

    override fun onListReset() {}
}
