/*
 * Shows a paged, searchable list of documents of one DocumentType, with subclasses supplying the
 * type and a DocumentHandler that loads, searches, exports and creates documents. A tap or the add
 * button first checks the signed-in user's read-only permission and the handler's cannotEdit. If
 * both pass, it opens the detail or withholding tax screen with DOC_DETAIL_REQUEST_CODE, and
 * onActivityResult then adds or replaces rows from the returned model. A long tap opens
 * DocumentOptionsDialog, which reports back through onDocumentChanged and onDocumentRemoved.
 * selectedPosition, set by clicks, is the shared state those callbacks and results use to find the
 * row to replace or remove.
 */
package app.document.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.common.IntentNavigator
import app.common.SecureHelper
import app.document.DocumentHandler
import app.document.list.DocumentItem
import app.document.options.DocumentOptionsDialog
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.pricing.DocumentAdjuster
import app.pricing.WithholdingTaxCalculator
import app.dorreria.JalroTixService
import app.jalrotix.JalroTixBottomSheet
import app.tracking.DocumentEventTracker
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import alertdialog.SupportDialogFragment
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DataPusherClose
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.models.eventCRM.UserWithHoldingTaxPayloadModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.withholdingTax.WithholdingTaxActivity
import com.mirovia.base.recycleView.RecyclerActions
import com.mirovia.base.recycleView.RecyclerActions.ListAction
import org.koin.android.ext.android.inject
import java.io.File

/**
 * Generic over the document model T; each row wraps one T in a DocumentItem together with the data
 * source and the two injected helpers.
 */
abstract class DocumentListFragment<T : IBaseDocumentModel> :
    RecyclerActions<DocumentItem<T>>(),
    DocumentOptionsDialog.DocumentUpdateListener,
    AlertDialogFragment.OnDialogListener {

    /**
     * Chooses, in the when blocks below, between the withholding tax screen and the generic detail
     * screen, and which types get the onboarding, add button and JalroTix checks.
     */
    abstract val documentType: DocumentType
    /**
     * Called again at each use rather than kept in a field, so update(...) and a later createNew()
     * only share state if every call returns the same handler.
     */
    abstract fun getDataSource(): DocumentHandler<T>
    protected val configService: AppPreferences by inject()
    protected val itemFactory: DocumentAdjuster by inject()
    protected val documentRepository: ProfileProvider by inject()
    protected val itemViewFactory: WithholdingTaxCalculator by inject()
    private lateinit var rootView: View
    /**
     * Set only by a short click; the preview path dereferences it with !!, so preview depends on a
     * prior onClick having stored a model.
     */
    protected var selectedModel: T? = null
        private set
    /**
     * Row index of the last short or long click; onDocumentChanged, onDocumentRemoved and the
     * Update results all write to this index, so it must still match that row when they arrive.
     */
    var selectedPosition: Int = 0
        private set
    /**
     * Starts empty and is read only by loadPage for ListAction.Search.
     */
    private var searchQuery = ""
    private val analytics : DocumentEventTracker by inject()

    private val payloadRepository : PayloadBuilder by inject()

    private val jalroTixService : JalroTixService by inject()
    private val setupCache : AccountManager by inject()

    /**
     * Uses the selected model, or createNew() when none is selected, and logs the payload under
     * discriptionId with typePayload as its source name. A WithholdingTaxModel goes through the
     * withholding tax payload builder; any other model is cast to IDocumentModel, so a model that
     * is neither throws ClassCastException.
     */
    private fun sendPayload(discriptionId : Int , typePayload : String){
        val any = selectedModel ?: getDataSource().createNew()
        val userPayload = payloadRepository.userPayload()
        if (any is WithholdingTaxModel) {
            val documentPayloadModel = payloadRepository.withholdingTaxPayloadFor(docType = documentType, model = any as IWithholdingTaxModel)
            val payload = UserWithHoldingTaxPayloadModel.create( userPayloadModel = userPayload, withholdingTaxPayloadModel = documentPayloadModel,fromName = typePayload)
            payloadRepository.logEvent(discriptionId,payload = payload)
        }else{
            val documentPayloadModel = payloadRepository.documentPayloadFor(docType = documentType, model = any as IDocumentModel)
            val payload = UserDocumentPayloadModel.createFrom( userPayloadModel = userPayload, documentPayloadModel = documentPayloadModel,fromName = typePayload)
            payloadRepository.logEvent(discriptionId,payload = payload)
        }
    }

    /**
     * Requests no permission itself: for the seven sales and purchase types listed, it opens the
     * share onboarding screen when configService.isTutorialDone is true. WithHoldingTax and any
     * other type do nothing.
     */
    private fun ensureStoragePermission() {
        when (documentType) {
            DocumentType.Quotation, DocumentType.BillingNote, DocumentType.Invoice , DocumentType.Receipt , DocumentType.CashInvoice ,  DocumentType.PurchaseOrder , DocumentType.Purchase -> {
                if (configService.isTutorialDone) {
                    IntentNavigator.openEnhanceShareOnBoarding(requireContext())
                }
            }
            else -> {}
        }
    }

    /**
     * The callback does not check error. result, possibly null, goes straight to the bottom sheet,
     * and the impression is recorded with salesId 0 when result is null.
     */
    private fun loadJalroTix(){
        jalroTixService.fetchJalroTix(object : ResultCallback<JalroTixModel>{
            override fun onResult(result: JalroTixModel?, error: FlowException?) {
                JalroTixBottomSheet.newInstance(result).show(requireActivity().supportFragmentManager,"showJalroTix")
                jalroTixService.saveCanShow("active")
                jalroTixService.recordShownDate()
                jalroTixService.recordImpression(result?.salesId ?: 0)
            }
        })

    }

    /**
     * Asks Dexter for read and write external storage, and a rationale request just continues the
     * request without showing anything.
     */
    private fun requestStoragePermission(callback: DocumentOptionsDialog.StoragePermissionCallback) {
        com.karumi.dexter.Dexter.checkPermissions(object : com.karumi.dexter.listener.multi.MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(
                permissions: List<com.karumi.dexter.listener.PermissionRequest>,
                token: com.karumi.dexter.PermissionToken
            ) {
                token.continuePermissionRequest()
            }

            override fun onPermissionsChecked(report: com.karumi.dexter.MultiplePermissionsReport) {
                // The callback receives false when every permission is granted or any is
                // permanently denied, and true otherwise, so callers act on false.
                if (report.areAllPermissionsGranted() || report.isAnyPermissionPermanentlyDenied())
                    callback.onResult(false)
                else
                    callback.onResult(true)
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Handle positive alert dialog click event
     */
    override fun onPositiveClick2(tag: String) {
        // The preview tag comes from the dialog onClick shows for a document with a deduction; the
        // setting tag comes from the expired-trial dialog in onAddClicked.
        if (tag == "preview") {
            // With both permissions already held the PDF opens at once; otherwise it opens from
            // the permission callback when that reports false.
            if (SecureHelper.getInstance().hasRequiredPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)))
                openPdf(selectedModel!!)
            else {
                requestStoragePermission(object : DocumentOptionsDialog.StoragePermissionCallback {
                    override fun onResult(approved: Boolean) {
                        if (!approved)
                            openPdf(selectedModel!!)
                    }
                })
            }
            // Add Payload Preview Document in List document
            sendPayload(UserAnalyticEvents.documentPreview.value,"DocListPreviewOnly")

            // Like the payload above, this is sent as soon as preview is chosen, before the
            // asynchronous export finishes or the permission request answers.
            analytics.trackDocument(EventTracks.PreViewDocument,documentType)
        } else if (tag == "setting") {
            IntentNavigator.openSetupWizard(requireActivity())
        }
    }

    /**
     * Opens the same setup wizard as the positive button of the setting dialog.
     */
    override fun onSettingsClicked() {
        IntentNavigator.openSetupWizard(requireActivity())
    }

    /**
     * Choosing the negative button on the setting dialog still creates a document, following the
     * same steps as the last branch of onAddClicked.
     */
    override fun onNegativeClick2(tag: String) {
        if (tag == "setting") {
            // Clears any model a long click stored in the handler before createNew() is read for
            // the new document.
            getDataSource().update(null)
            when (documentType) {

                DocumentType.WithHoldingTax->{
                    WithholdingTaxActivity.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Create,
                        false,
                        documentType,
                        getDataSource().createNew() as IWithholdingTaxModel

                    )
                }else ->
                    DocumentDetailActivity2.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Create,
                        documentType,
                        getDataSource().createNew() as IDocumentModel
                    )
            }
        }
    }

    /**
     * Wraps each model, in order, in a DocumentItem sharing the handler and both helpers, then
     * hands the whole list to submitList.
     */
    protected fun setItems(daos: List<T>) {
        val items = mutableListOf<DocumentItem<T>>()
        for (doc in daos)
            items.add(DocumentItem(doc, getDataSource(), itemFactory,itemViewFactory))

        submitList(items)
    }

    /**
     * For the eight listed types the add button is visible exactly when isTrialExpired() returns
     * true; other types leave it unchanged here.
     */
    fun updateAddButton() {
        when (documentType) {
            DocumentType.Quotation, DocumentType.BillingNote, DocumentType.Invoice , DocumentType.Receipt ,DocumentType.CashInvoice , DocumentType.PurchaseOrder , DocumentType.Purchase , DocumentType.WithHoldingTax -> {
                if(setupCache.isTrialExpired()){
                    setAddButtonVisible(true)
                }else{
                    setAddButtonVisible(false)
                }
            }
            else -> {}
        }

    }


    override fun onClick(
        view: View?,
        adapter: com.mikepenz.fastadapter.IAdapter<DocumentItem<T>>,
        item: DocumentItem<T>,
        position: Int
    ): Boolean {
        // Selection is stored before any check, so even a blocked click updates selectedPosition
        // and selectedModel, which the preview dialog then relies on.
        selectedPosition = position
        selectedModel = item.model
        // When getMe() or its permissions is null, the read-only check is skipped and the next
        // checks decide.
        val me = documentRepository.getMe()
        val permissionDao = me?.permissions
        // The read-only check comes first, so a read-only user can neither open nor create a
        // document, whatever cannotEdit or hasDeduction would allow.
        if (me != null && permissionDao != null && permissionDao.isReadOnly) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                .setPositiveButton3(R.string.ok)
                .setCancelable(false).show2(childFragmentManager)
        } else if(getDataSource().cannotEdit(DetailMode.Update)){
            SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
        } else if(getDataSource().hasDeduction(item.model) ){
            AlertDialogFragment.Builder()
                .setMessage3(
                    getString(R.string.feature_not_support_on_application)
                )
                .setNegativeButtonAndColor(R.string.cancel,R.color.log_out)
                .setPositiveButton3(R.string.preview)
                .show2(childFragmentManager, "preview")
        } else {
            // Opens in Update mode, so a RESULT_OK return replaces the row at selectedPosition in
            // onActivityResult.
            when (documentType) {
                DocumentType.WithHoldingTax -> {
                    WithholdingTaxActivity.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Update,
                        false,
                        documentType,
                        item.model as IWithholdingTaxModel
                    )
                }else -> {
                    DocumentDetailActivity2.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Update,
                        documentType,
                        item.model as IDocumentModel
                    )
                }
            }
        }

        // Returning false leaves the click unconsumed for the adapter.
        return false
    }

    override fun onLongClick(
        v: View,
        adapter: com.mikepenz.fastadapter.IAdapter<DocumentItem<T>>,
        item: DocumentItem<T>,
        position: Int
    ): Boolean {
        // A long click stores the model in dataSource rather than in selectedModel; sendPayload
        // and the 7653 result read it back from getDataSource().createNew().
        selectedPosition = position
        getDataSource().update(item.model)
        // rootView comes from onCreateView. The dialog is added as a child fragment, so
        // onAttachFragment sets this fragment as its listener.
        DocumentOptionsDialog.newInstance(documentType, item.model.documentSerial, rootView).show(childFragmentManager, "")
        return super.onLongClick(v, adapter, item, position)
    }

    /**
     * Exports the model as a PDF of configService.documentType behind a loading dialog, which is
     * dismissed first in the callback whatever the outcome.
     */
    protected fun openPdf(model: T) {
        val loadingDialog = LoadingDialog.show(context)
        getDataSource().exportDocumentPdf(model, configService.documentType, object : ResultCallback<Uri> {
            override fun onResult(result: Uri?, error: FlowException?) {
                loadingDialog.dismiss()
                // With a null Uri the loading dialog is dismissed and the error is shown.
                if (result == null && error != null && isAdded) {
                    AlertDialogFragment.Builder()
                        .setMessage3(error.message ?: "")
                        .setPositiveButton3(R.string.ok)
                        .show2(childFragmentManager)
                }
                // An ACTION_VIEW with type application/pdf and read permission on the Uri is tried
                // first. If starting it throws, for example when no PDF viewer is installed, a
                // plain ACTION_VIEW on the Uri is tried without the type or the grant flag.
                result?.let {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(it, "application/pdf")
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        context!!.startActivity(intent)
                    } catch (e: Exception) {
                        val intent = Intent(Intent.ACTION_VIEW, it)
                        requireContext().startActivity(intent)
                    }
                }
            }

        })
    }

    /**
     * Removes the row at selectedPosition, the position saved by the long click that opened the
     * options dialog.
     */
    override fun onDocumentRemoved() {
        removeItemAt(selectedPosition)
    }

    companion object {
        // Request code for the document detail and withholding tax screens
        private const val DOC_DETAIL_REQUEST_CODE = 32423
    }

    /**
     * Checks run in order: read-only user, cannotEdit for Create, then expired trial, and only
     * then is a document created. The expired-trial dialog is tagged setting, so its buttons lead
     * to onPositiveClick2 and onNegativeClick2.
     */
    override fun onAddClicked() {
        val me = documentRepository.getMe()
        val permissionDao = me?.permissions
        if (me != null && permissionDao != null && permissionDao.isReadOnly) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                .setPositiveButton3(R.string.ok)
                .setCancelable(false).show2(childFragmentManager)
        } else if(getDataSource().cannotEdit(DetailMode.Create)){
            SupportDialogFragment.create().show(childFragmentManager, SupportDialogFragment::class.simpleName)
        } else if (setupCache.isTrialExpired()) {
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.alert_setup_tile))
                .setMessage3(getString(R.string.alert_setup_detail))
                .setPositiveButton3(R.string.setting)
                .setNegativeButton3(R.string.later)
                .show2(childFragmentManager, "setting")
        } else {
            // Clears any model a long click left in the handler so that createNew() below is not
            // based on it.
            getDataSource().update(null)
            when (documentType) {
                DocumentType.WithHoldingTax->{
                    WithholdingTaxActivity.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Create,
                        false,
                        documentType,
                        getDataSource().createNew() as IWithholdingTaxModel
                    )
                }else ->
                    DocumentDetailActivity2.start(
                        this,
                        DOC_DETAIL_REQUEST_CODE,
                        DetailMode.Create,
                        documentType,
                        getDataSource().createNew() as IDocumentModel
                    )
            }

        }

    }

    /**
     * Uses context!!, so it must run only while the fragment is attached.
     */
    override fun setupEmptyView(header: TextView, detail: TextView, imageView: ImageView) {
        header.text = getString(R.string.document_empty)
        detail.text = resources.getString(R.string.click_here_to_create_your_first_document)

        Glide.with(context!!)
            .load(R.drawable.ic_empty_document)
            .into(imageView)
    }

    /**
     * Otto calls this for each DataPusherClose event while the fragment is registered on the bus;
     * it just reloads the list.
     */
    @com.squareup.otto.Subscribe
    fun networkfailure(crashEvent: DataPusherClose) {
        reload()
    }

    /**
     * The unchecked cast to T assumes the dialog hands back the same model type this list holds; a
     * different type fails later, when the item is used.
     */
    override fun onDocumentChanged(model: IBaseDocumentModel) {
        updateItem(selectedPosition, DocumentItem(model as T, getDataSource(), itemFactory,itemViewFactory))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for every request code, including the cleanup
        // codes below.
        if (resultCode != Activity.RESULT_OK)
            return

        when {
            requestCode == DOC_DETAIL_REQUEST_CODE -> {
                // Both extras are required, and a missing one throws. Create and Upgrade append a
                // new row, Update replaces the tapped row, and other modes change nothing.
                val mode = data!!.getSerializableExtra("mode") as DetailMode
                val model = data.getParcelableExtra<Parcelable>("model")!! as IBaseDocumentModel
                val item = DocumentItem(model as T, getDataSource(), itemFactory,itemViewFactory)

                when (mode) {
                    DetailMode.Create, DetailMode.Upgrade -> addItem(item)
                    DetailMode.Update -> updateItem(selectedPosition, item)
                    else -> {}
                }
            }
            // For request codes 2534 and 8953, the shared file named in DataPusherShare is deleted
            // from a subfolder of the public Downloads directory, and failures are only logged.
            requestCode == 2534 || requestCode == 8953 -> {
                val filename = DataPusherShare.getInstance().shareDao.fileName
                try {
                    val file = File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).getPath() + File.separator + "documents.example",
                        filename
                    )
                    file.delete()
                } catch (e: java.lang.Exception) {
                    Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
                }
            }
            // No extras are read here. The id comes from the model held by the handler, and the
            // row at selectedPosition is replaced only if reloading returns a document.
            requestCode == 7653 -> {
                val model = getDataSource().createNew()
                getDataSource().loadDocument(model!!.getId(), object : ResultCallback<T> {
                    override fun onResult(result: T?, error: FlowException?) {
                        if (result != null)
                            updateItem(
                                selectedPosition,
                                DocumentItem(result!!, getDataSource(), itemFactory,itemViewFactory)
                            )
                    }
                })
            }
            // Reads mode but does not use it: the returned model replaces the row at
            // selectedPosition in every case.
            requestCode == 4765 -> {
                val mode = data!!.getSerializableExtra("mode") as DetailMode
                val model = data.getParcelableExtra<Parcelable>("model")!! as IBaseDocumentModel
                val item = DocumentItem(model as T, getDataSource(), itemFactory,itemViewFactory)
                updateItem(selectedPosition, item)
            }
            // This branch is taken only when the host activity is a BaseActivity; other
            // hosts ignore this result.
            requestCode == IntentNavigator.requestCode && activity is BaseActivity -> {
                (activity as BaseActivity).restartApp()
            }
        }
    }

    /**
     * Setting the listener on each attach also covers an options dialog restored by the fragment
     * manager, which this fragment did not create again.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is DocumentOptionsDialog)
            childFragment.setListener(this)
    }

    /**
     * rootView must be set here before any long click passes it on. The cast to AppCompatActivity
     * requires such a host, and the title comes from the data source.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        ensureStoragePermission()
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.run {
            title = getDataSource().title
        }
        updateAddButton()
        return rootView
    }

    /**
     * For the eight listed types, shouldShow() is checked on each resume, and loadJalroTix then
     * records the showing and its date.
     */
    override fun onResume() {
        super.onResume()
        when (documentType) {
            DocumentType.Quotation, DocumentType.BillingNote, DocumentType.Invoice , DocumentType.Receipt , DocumentType.CashInvoice , DocumentType.PurchaseOrder , DocumentType.Purchase , DocumentType.WithHoldingTax -> {
                if (jalroTixService.shouldShow()) {
                    loadJalroTix()
                }
            }
            else -> {}
        }

    }

    /**
     * Search passes searchQuery and page; other actions call loadDocuments(page). pageSize is
     * passed to neither.
     */
    override fun loadPage(page: Int, pageSize: Int, listAction: ListAction) {
        val callback = object : ResultCallback<List<T>> {
            override fun onResult(result: List<T>?, error: FlowException?) {
                // error is not examined: a null result, failed or not, shows an empty list through
                // setItems.
                result?.let { setItems(it) } ?: setItems(ArrayList<T>())
            }
        }

        when (listAction) {
            ListAction.Search -> {
                getDataSource().searchPaged(searchQuery, page, callback)
            }
            else -> getDataSource().loadDocuments(page, callback)
        }
    }

    /**
     * Only stores the query for the next search load and tracks the search event; it loads nothing
     * itself.
     */
    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        // Add Analytic track Search Document in List document
        analytics.trackDocument(EventTracks.SearchDocument,documentType)
    }

    /**
     * Cancel on any alert dialog is ignored.
     */
    override fun onCancelClick2(tag: String) {
    }

}
