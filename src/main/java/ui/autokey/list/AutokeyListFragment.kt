/*
 * Shows scanned images as AutoKeyImageItem rows in a sticky-header list and turns a tapped image
 * into an expense in the detail editor. loadPage re-reads repository.hasPendingImages() each time.
 * It then shows either raw image records or image/OCR pairs. While pending images exist,
 * onCreateView subscribes to scanStore so each emitted image refreshes its own row. Editor results
 * come back through onActivityResult: request code 32423 removes the edited image's row, and
 * CODE_AUTOKEY_SCAN adds the images returned by the camera preview. Every path that opens the
 * editor first checks for a read-only profile and then expenseStore.cannotEdit.
 */
package ui.autokey.list

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.AutoKeyImageStore
import app.common.AutoKeyListener
import app.common.IntentNavigator
import app.common.SecureHelper
import app.document.ExpenseImageService
import app.document.DocumentItemHandler
import app.document.list.AutoKeyImageItem
import app.document.list.ItemSelectionListener
import app.document.options.DocumentOptionsDialog
import app.expense.detail.DeleteDocumentDialogFragment
import app.handler.ProfileProvider
import app.tracking.DocumentEventTracker
import app.ui.base.StickyHeaderController
import alertdialog.AlertDialogFragment
import alertdialog.SupportDialogFragment
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.OCRStatus
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.autokey.OCRModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.expense.ExpenseCameraPreviewActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.base.recycleView.RecyclerActions
import com.mikepenz.fastadapter.IAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import java.io.File

/**
 * Implements the delete, alert-dialog and selection callbacks so child dialogs and list items can
 * report back here; the delete dialog gets its listener in onAttachFragment.
 */
class AutokeyListFragment : StickyHeaderController<AutoKeyImageItem>(),
    DeleteDocumentDialogFragment.OnDeleteListener,
    AlertDialogFragment.OnDialogListener,
    ItemSelectionListener {

    /**
     * Row index recorded by onClick and onLongClick and read by onDeleted. It starts at 0, so a
     * delete reported before any click removes the first row.
     */
    private var selectedPosition = 0
    /**
     * Receives onDismissed only when the editor returns RESULT_OK under request code 32423; stays
     * null unless setListener is called.
     */
    private var listener: AutoKeyListener? = null
    /**
     * Assigned in onCreateView and passed to DeleteDocumentDialogFragment in onLongClick, so the
     * view must exist before a long click is handled.
     */
    private lateinit var mRootView: View
    /**
     * Null until onCreateView or loadPage sets it; onClick unwraps it with !!, so it
     * must be set before any click reaches a Pending item.
     */
    private var pendingImages: Boolean? = null

    /**
     * Koin resolves each injected dependency lazily, on first access.
     */
    private val repository by inject<ExpenseImageService>()
    /**
     * Resolved by the qualifier name HandlerQualifier.Expense.value, so a definition must be
     * registered under exactly that name.
     */
    private val expenseStore by inject<DocumentItemHandler<ExpenseModel>>(named(HandlerQualifier.Expense.value))
    private val analytics by inject<DocumentEventTracker>()
    /**
     * Public, and handed to every AutoKeyImageItem this fragment builds.
     */
    val ocrHelper by inject<AppPreferences>()
    private val meModelStore by inject<ProfileProvider>()
    private val scanStore by inject<AutoKeyImageStore>()
    private val accountManager by inject<AccountManager>()

    /**
     * Fixed to Expense; used both when starting the editor and when tracking search events.
     */
    private val documentType = DocumentType.Expense

    /**
     * Calls getString on every read, so it works only while the fragment is attached to a context.
     */
    private val headerString: String
        get() = getString(R.string.autokey_header)

    /**
     * Starts a GlobalScope coroutine that asks the repository for the image's current data. In the
     * callback it builds an item from the loaded model, or from the passed model marked Failed
     * when nothing came back. It then inserts that item at pos rather than appending it.
     */
    private fun fetchAutoKeyValue(model: AutoKeyImageModel, pos: Int) = GlobalScope.async {
        var result = model
        repository.loadImage(model.id, object : ResultCallback<AutoKeyImageModel?> {
            override fun onResult(data: AutoKeyImageModel?, error: FlowException?) {
                if (data == null) {
                    // This mutates the caller's model object, and the row is still inserted, so a
                    // failed load stays visible with Failed status.
                    result.status = OCRStatus.Failed
                } else {
                    result = data
                }
                val item = AutoKeyImageItem(headerString, result, null, repository, this@AutokeyListFragment, ocrHelper)
                insertItemAt(pos, item)
            }
        })
    }

    /**
     * Finds the row whose image id equals model.id, reloads that image and replaces the row in
     * place. Rows with no matching id trigger no request.
     */
    private fun refreshAutoKey(model: AutoKeyImageModel) {
        var found = -1
        // takeIf skips the scan entirely when the list is empty.
        itemCount().takeIf { it > 0 }?.let {
            (0 until it).forEach { i ->
                if ((itemAdapter.getAdapterItem(i) as AutoKeyImageItem).autoKeyImage.id == model.id) {
                    // The scan never stops early, so the last matching row wins: if rows 1 and 3
                    // both carry the id, found ends as 3.
                    found = i
                }
            }
        }
        if (found != -1) {
            repository.loadImage(model.id, object : ResultCallback<AutoKeyImageModel?> {
                override fun onResult(data: AutoKeyImageModel?, error: FlowException?) {
                    if (data == null) {
                        model.status = OCRStatus.Failed
                    } else {
                        // Only status, tags and children are copied onto the existing model; all
                        // its other fields keep their list values.
                        model.status = data.status
                        model.tags = data.tags
                        model.children = data.children
                    }
                    val item = AutoKeyImageItem(headerString, model, null, repository, this@AutokeyListFragment, ocrHelper)
                    replaceItemAt(found, item)
                }
            })
        }
    }

    /**
     * Checks read and write external-storage permissions together through Dexter. The callback
     * gets true only when every permission is granted and none is permanently denied.
     */
    private fun requestStoragePermission(callback: DocumentOptionsDialog.StoragePermissionCallback) {
        com.karumi.dexter.Dexter.checkPermissions(object : com.karumi.dexter.listener.multi.MultiplePermissionsListener {
            override fun onPermissionsChecked(report: com.karumi.dexter.MultiplePermissionsReport) {
                // For example, one permission granted and one denied gives false, and both granted
                // but one marked permanently denied also gives false.
                if (!report.areAllPermissionsGranted() || report.isAnyPermissionPermanentlyDenied()) {
                    callback.onResult(false)
                } else {
                    callback.onResult(true)
                }
            }

            override fun onPermissionRationaleShouldBeShown(permissions: List<com.karumi.dexter.listener.PermissionRequest>, token: com.karumi.dexter.PermissionToken) {
                // Continues the request straight away without showing any rationale to the user.
                token.continuePermissionRequest()
            }
        },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Selecting a row removes it from the list; deselecting does nothing.
     */
    override fun onSelectionChanged(position: Int, selected: Boolean) {
        if (selected) {
            removeItemAt(position)
        }
    }

    /**
     * Only the "preview" tag is handled. Missing storage permissions are requested, but the result
     * goes to a no-op callback, so nothing here follows a grant.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "preview" -> {
                if (!SecureHelper.getInstance().hasRequiredPermissions(arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ))) {
                    requestStoragePermission(EmptyPermissionListener())
                }
            }
        }
    }

    /**
     * Callback that ignores the permission result.
     */
    private class EmptyPermissionListener : DocumentOptionsDialog.StoragePermissionCallback {
        override fun onResult(granted: Boolean) {
        }
    }

    /**
     * Replaces all rows with items that carry no OCR data, since the third argument is null.
     */
    fun showAutoKeyList(results: List<AutoKeyImageModel>) {
        val list = results.mapTo(ArrayList<AutoKeyImageItem>()) {
            AutoKeyImageItem(headerString, it, null, repository, this, ocrHelper)
        }
        setItems(list)
    }

    /**
     * Replaces all rows with one item per pair. Each pair must carry a non-null OCR model, because
     * the !! throws NullPointerException otherwise; an empty list simply clears the rows.
     */
    fun showOcrResults(results: List<Pair<AutoKeyImageModel, OCRModel?>>) {
        val list = results.mapTo(ArrayList<AutoKeyImageItem>()) {
            AutoKeyImageItem(headerString, it.first, it.second!!, repository, this, ocrHelper)
        }
        setItems(list)
    }

    /**
     * Removes the row recorded in selectedPosition by the last click or long click.
     */
    override fun onDeleted() {
        removeItemAt(selectedPosition)
    }

    /**
     * After the same profile and cannotEdit checks, clears the store's current model. It then
     * opens the editor in Create mode with a freshly created model under request code 32423, which
     * onActivityResult handles.
     */
    override fun onAddClicked() {
        val profile = meModelStore.getMe()
        // Read-only profiles get an alert instead of the editor, the same check used in
        // onClick and openExpenseCreation.
        if (profile?.permissions?.isReadOnly == true) {
            val message = getString(R.string.no_mobile_permission_please_use_web)
            AlertDialogFragment.Builder()
                    .setMessage3(message)
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(childFragmentManager)
        } else {
            val mode = DetailMode.Create
            // When cannotEdit returns true the support dialog is shown and the editor is not opened.
            if (expenseStore.cannotEdit(mode)) {
                SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
            } else {
                expenseStore.update(null)
                DocumentDetailActivity2.start(
                        fragment = this,
                        requestCode = 32423,
                        detailMode = mode,
                        documentType = documentType,
                        model = expenseStore.createNew()
                )
            }
        }
    }

    /**
     * Shows a short toast with fixed English text.
     */
    fun showPermissionDenied() {
        Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT).show()
    }

    /**
     * Fills the empty-state view: header and detail strings, a fixed detail text colour, and the
     * icon loaded through Glide.
     */
    override fun setupEmptyView(header: TextView, detail: TextView, icon: ImageView) {
        header.text = getString(R.string.autokey_empty_state_header)
        detail.text = resources.getString(R.string.autokey_empty_state_detail)
        detail.setTextColor(Color.parseColor("#2898cb"))
        Glide.with(requireContext()).load(R.drawable.ic_scanner_empty).into(icon)
    }

    /**
     * Shows a short toast with fixed English text.
     */
    fun showNeverAskAgain() {
        Toast.makeText(activity, "Never asked again", Toast.LENGTH_SHORT).show()
    }


    /**
     * Pending images are ignored while pendingImages is true, and true is returned so the click
     * counts as consumed. Every other item records its position, passes the read-only and
     * cannotEdit checks, and then becomes an expense. That expense is built from the item's OCR
     * model and image and opened in Create mode under 32423, with the image attached.
     */
    override fun onClick(view: View?, adapter: IAdapter<AutoKeyImageItem>, item: AutoKeyImageItem, position: Int): Boolean {
        if (item.autoKeyImage.status == OCRStatus.Pending && pendingImages!!) {
            return true
        } else {
            selectedPosition = position
            val profile = meModelStore.getMe()
            if (profile?.permissions?.isReadOnly == true) {
                val message = getString(R.string.no_mobile_permission_please_use_web)
                AlertDialogFragment.Builder()
                        .setMessage3(message)
                        .setPositiveButton3(R.string.ok)
                        .setCancelable(false)
                        .show2(childFragmentManager)
            } else {
                val detailMode = DetailMode.Update
                if (expenseStore.cannotEdit(detailMode)) {
                    SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
                } else {
                    // buildExpense must return a model here, because the !! on the next call
                    // throws when it returns null.
                    val model = repository.buildExpense(item.createOcrModelFromImage(), item.autoKeyImage)
                    DocumentDetailActivity2.startWithAutoKeys(
                            fragment = this,
                            requestCode = 32423,
                            detailMode = DetailMode.Create,
                            documentType = documentType,
                            model = model!!,
                            autoKeyModels = arrayListOf(item.autoKeyImage)
                    )
                }
            }
            // Returning false leaves the click unconsumed, so the adapter's remaining click
            // handling still runs.
            return false
        }

    }

    /**
     * Records the position, and offers the delete dialog only while repository.isUploading is
     * true. The dialog is labelled with the OCR tag's company, or "-" when there is none. The
     * result of super decides whether the long click is consumed.
     */
    override fun onLongClick(v: View, adapter: IAdapter<AutoKeyImageItem>, item: AutoKeyImageItem, i: Int): Boolean {
        selectedPosition = i
        if (repository.isUploading) {
            DeleteDocumentDialogFragment
                    .newInstance(item.autoKeyImage, item.createOcrModelFromImage().tag?.company ?: "-", mRootView)
                    .show(childFragmentManager, "")
        }
        return super.onLongClick(v, adapter, item, i)
    }

    /**
     * Takes the header text from the supplied Context instead of headerString and appends the new
     * item at the end of the list.
     */
    fun addAutoKeyItem(mContext: Context, autoKeyImageModel: AutoKeyImageModel) {
        val item = AutoKeyImageItem(
                mContext.getString(R.string.autokey_header),
                autoKeyImageModel,
                null,
                repository,
                this,
                ocrHelper)
        print(item)
        addItem(item)
    }

    fun setListener(listener: AutoKeyListener) {
        this.listener = listener
    }

    /**
     * The images picked in the preview come back to onActivityResult under CODE_AUTOKEY_SCAN.
     */
    fun openCameraPreview() {
        val intent = Intent(requireActivity(), ExpenseCameraPreviewActivity::class.java)
        startActivityForResult(intent, CODE_AUTOKEY_SCAN)
    }

    /**
     * Uses the same read-only and cannotEdit checks as onAddClicked, but hands the actual creation
     * to ExpenseHelper.
     */
    fun openExpenseCreation() {
        val profile = meModelStore.getMe()
        if (profile?.permissions?.isReadOnly == true) {
            val message = getString(R.string.no_mobile_permission_please_use_web)
            AlertDialogFragment.Builder()
                    .setMessage3(message)
                    .setPositiveButton3(R.string.ok)
                    .setCancelable(false)
                    .show2(childFragmentManager)
        } else if (expenseStore.cannotEdit(DetailMode.Create)) {
            SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
        } else {
            ExpenseHelper.openCreation(this)
        }
    }

    /**
     * Forwards visibility straight to setUserVisibleHint.
     */
    fun setFragmentVisible(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; any other result code is ignored for every request code.
        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {
                    // Notifies the listener, then removes the first row whose image id matches the
                    // returned model. The return leaves onActivityResult entirely, so later rows
                    // with the same id stay.
                    32423 -> {
                        listener?.onDismissed()
                        val model = data?.getParcelableExtra<AutoKeyImageModel?>("autoKeyModel")
                        model?.let { autoKeyImage ->
                            val size = itemCount()
                            if (size > 0) {
                                (0 until size).forEach {
                                    val h = getItemAt(it)
                                    if (h?.autoKeyImage?.id == autoKeyImage.id) {
                                        removeItemAt(it)
                                        return
                                    }
                                }
                            }
                        }

                    }
                    // Deletes the shared file from Downloads/MiroVia.com. A missing file makes
                    // delete return false rather than throw; other exceptions are only logged.
                    2534, 8953 -> {
                        // The file name comes from the shared-data singleton's DAO, so it must
                        // already be set when this result arrives.
                        val fileName = DataPusherShare.getInstance().getShareDao().fileName
                        try {
                            val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
                                    + File.separator + "MiroVia.com", fileName)
                            //delete this pdf file
                            path.delete()
                        } catch (e: Exception) {
                            Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
                        }
                    }
                    // Null entries are dropped first. Each Success image is fetched and inserted
                    // at its index in the returned list, while every other image is appended at
                    // the end. For example, [Success, Pending, Success] inserts rows at positions
                    // 0 and 2 and appends the Pending one.
                    CODE_AUTOKEY_SCAN -> {
                        val models = data?.getParcelableArrayListExtra<AutoKeyImageModel>(
                                EXTRA_AUTOKEY_IMAGE_MODEL
                        )
                        models?.let { it.filterNotNull() }?.let { it.toMutableList() }?.let { imgList ->
                            imgList.forEachIndexed { index, autoKeyImageModel ->
                                if (autoKeyImageModel.status == OCRStatus.Success) {
                                    // runBlocking blocks the calling thread until the deferred
                                    // from fetchAutoKeyValue completes.
                                    runBlocking {
                                        fetchAutoKeyValue(autoKeyImageModel, index).await()
                                    }
                                } else {
                                    addItem(AutoKeyImageItem(headerString,
                                            autoKeyImageModel,
                                            null,
                                            repository,
                                            this@AutokeyListFragment,
                                            ocrHelper))
                                }
                            }
                        }
                    }

                    // This request code is matched but triggers no action.
                    4765 -> {
                    }

                    // Restarts the app only when the host activity is a BaseActivity; otherwise
                    // nothing happens.
                    IntentNavigator.requestCode -> {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).restartApp()
                        }
                    }
                }

            }
        }
    }

    /**
     * Sets this fragment as the listener on each DeleteDocumentDialogFragment that attaches to the
     * child fragment manager, so onDeleted is called after a deletion.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is DeleteDocumentDialogFragment -> {
                childFragment.listener = this
            }
        }
    }


    /**
     * Search visibility is set before the superclass builds the menu, and the add action is hidden
     * after it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        setSearchVisible(false)
        super.onCreateOptionsMenu(menu, inflater)
        setAddVisible(false)
    }

    /**
     * Requires the superclass to return a view and the host to be an AppCompatActivity. The
     * action-bar title comes from expenseStore. pendingImages is set here, and when it is true
     * each image emitted by scanStore goes to refreshAutoKey.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = super.onCreateView(inflater, container, savedInstanceState)!!
        (activity as AppCompatActivity).supportActionBar?.let {
            it.title = expenseStore.title
        }
        setHeaderView(null)
        pendingImages = repository.hasPendingImages()
        if (pendingImages!!) {
            scanStore.observeImages {
                refreshAutoKey(it)
            }
        }
        return mRootView
    }

    /**
     * Clears the repository's images and the scan store before the superclass tears the fragment
     * down.
     */
    override fun onDestroy() {
        repository.clearImages()
        scanStore.clear()
        super.onDestroy()
    }

    /**
     * Passes the permission results on to ExpenseHelper after the superclass has handled them.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ExpenseHelper.onPermissionResult(this, requestCode, grantResults)
    }

    /**
     * Re-reads pendingImages on every call and passes only the page number on; pageSize and action
     * are not used. Null data from either source shows an empty list.
     */
    override fun loadPage(page: Int, pageSize: Int, action: RecyclerActions.ListAction) {
        pendingImages = repository.hasPendingImages()
        if (pendingImages!!) {
            repository.loadImages(page, object : ResultCallback<MutableList<AutoKeyImageModel>?> {
                override fun onResult(data: MutableList<AutoKeyImageModel>?, error: FlowException?) {
                    data?.let {
                        showAutoKeyList(it)
                    } ?: showOcrResults(ArrayList())

                }
            })
        } else {
            repository.loadOcrResults(page, object : ResultCallback<MutableList<Pair<AutoKeyImageModel?, OCRModel?>?>?> {
                override fun onResult(data: MutableList<Pair<AutoKeyImageModel?, OCRModel?>?>?, error: FlowException?) {
                    data?.let {
                        // The cast checks no elements, so showOcrResults relies on every pair, its
                        // image and its OCR model being non-null.
                        @Suppress("UNCHECKED_CAST")
                        showOcrResults(it as List<Pair<AutoKeyImageModel, OCRModel?>>)
                    } ?: showOcrResults(ArrayList())
                }
            })
        }
    }

    /**
     * Only records a search event; the query itself is not applied to the list.
     */
    override fun onSearchQueryChanged(query: String) {
        analytics.trackDocument(EventTracks.SearchDocument, documentType)
    }

    /**
     * Intentionally empty; this interface callback needs no action here.
     */
    override fun onSearchClosed() {
    }

    /**
     * Intentionally empty; this interface callback needs no action here.
     */
    override fun onNegativeClick2(tag: String) {
    }

    /**
     * Intentionally empty; this interface callback needs no action here.
     */
    override fun onCancelClick2(tag: String) {
    }

    /**
     * Request code and extra key for the camera-preview round trip, which openCameraPreview starts
     * and onActivityResult reads.
     */
    companion object {
        private const val CODE_AUTOKEY_SCAN = 1849
        private const val EXTRA_AUTOKEY_IMAGE_MODEL = "autoKeyImageModel"
    }
}
