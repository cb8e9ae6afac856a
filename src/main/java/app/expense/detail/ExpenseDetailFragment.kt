/*
 * Drives the expense detail screen: a form for one expense with a square pager of attached photos,
 * a price and VAT summary, a category picker, an information panel, and save, email, preview and
 * share-link actions. ExpenseDetailFragment keeps the document in the injected
 * ExpenseDocumentHandler and reads it back through viewModel.createNew() on each access.
 * collectModelFromForm writes form values into it, and bindModel pushes it to the views. Saving
 * uploads attachments first, then goes through saveWithServiceMode or, for auto-key documents,
 * loadSavedCategory; the callbacks then either run a pending action or finish the activity with a
 * result. The top-level listener classes hold the fragment and use its public fields, so those
 * fields are state shared with them. onCreateView must run before any of them, because it loads
 * the model from the arguments and finds the views.
 */
package app.expense.detail

import alertdialog.DatePickerFragment
import alertdialog.MediaPreviewFragment
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import app.common.getScreenHeight
import com.mirovia.android.data.DetailMode
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Calendar
import kotlin.jvm.internal.Ref
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.CalculatorsVat
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.MediaPreviewType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.models.document.AttachmentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.DocumentItemModel
import com.mirovia.android.models.document.items.IExpenseItemModel
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.expense.ExpenseCategoryView
import com.mirovia.android.ui.expense.ExpenseInformationView
import com.mirovia.android.ui.expense.ExpenseSummaryView
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.EditTextArea
import com.mirovia.android.ui.shared.MediaPreviewActivity
import com.mirovia.android.ui.taxmanagement.TaxManagementBanner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import alertdialog.AlertDialogFragment
import app.tracking.DocumentEventTracker
import app.autokey.AppPreferences
import app.base.BaseDocumentDetailFragment
import app.document.list.ExpenseCategoryItem
import app.common.ImageFiles
import app.common.IntentNavigator
import app.document.ExpenseDocumentHandler
import app.document.ExpensePresenter
import app.handler.PayloadBuilder
import app.handler.PrintVatType
import app.handler.SessionManager
import app.pricing.DocumentAdjuster
import app.settings.repository.SettingsRepository
import java.util.ArrayList
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * Receives events from each MediaPreviewFragment page. A tap opens the full preview, and a cached
 * image file is written back into the model's media entry at the same index. mediaCount, read
 * through getSaveResultCount and set through setMediaIndex, counts the files stored this way. Once
 * it equals the media size, the save item is re-enabled, undoing the disabled state set by
 * updateMenuState and onCreateOptionsMenu in auto-key mode.
 */
class MediaLoadCallback(private val fragment: ExpenseDetailFragment) : MediaPreviewFragment.Listener {
    override fun onItemClick(index: Int) {
        fragment.openMediaPreviewAt(index)
    }

    override fun onImageSaved(file: File, index: Int) {
        if (file != null) {
            val model: ExpenseModel = fragment.viewModel.createNew()
            // index is the pager position, so it must lie within model.media; media is asserted
            // non-null because MediaPagerAdapter only builds pages when media exists.
            val currentPath: String? = model.media!!.get(index).fileUriString
            // Only set when not already present
            if (currentPath == null || currentPath.length == 0) {
                model.media!!.get(index).fileUriString = Uri.fromFile(file).toString()
                fragment.viewModel.update(model)
                Log.d("test", "image loaded at position : " + index + ", with uri : " + model.media!!.get(index).fileUriString)
                // Counts only images whose path was empty, so an entry that already had a path
                // never adds to the count; e.g. with 3 media the third counted file brings the
                // count to 3 and the check below re-enables saving.
                fragment.setMediaIndex(fragment.getSaveResultCount() + 1)
                // Re-enable saving once every attachment has been cached
                if (fragment.getSaveResultCount() == model.media!!.size) {
                    fragment.saveMenuItem?.setEnabled(true)
                    // 0xff is full opacity, undoing the alpha of 80 used while saving was blocked.
                    fragment.saveMenuItem?.getIcon()?.setAlpha(0xff)
                }
            }
        } else {
            Snackbar.make(
                fragment.requireView(), "Cannot save media to cache due to write external storage permission.",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}

//Special listener to handle layout expand/collapse
internal class ScrollSlideListener(private val lastHeight: Ref.IntRef, private val fragment: ExpenseDetailFragment) :
    (Float, Int) -> Unit {
    /**
     * Lets an instance be passed wherever a (Float, Int) -> Unit callback is expected; it only
     * forwards to onSheetSlide.
     */
    override operator fun invoke(p1: Float, p2: Int) {
        onSheetSlide(p1, p2)
    }

    /**
     * lastHeight is a shared Ref.IntRef, so successive calls remember the category view's previous
     * height. In state 2 the first call only records the height. Later calls find how far the view
     * grew and scroll by that amount when the view's bottom plus a 24 dp margin reaches the screen
     * bottom. State 3 clears the record, so the next state-2 run starts over.
     */
    fun onSheetSlide(slideOffset: Float, state: Int) {
        when (state) {
            2 -> if (lastHeight.element == 0) {
                lastHeight.element =
                    if (fragment.categoryView == null) 0 else fragment.categoryView!!.getHeight()
            } else {
                val layoutLocation = IntArray(2)
                fragment.categoryView?.getLocationOnScreen(layoutLocation)
                // Bottom edge of the category view on screen plus a 24 dp margin; e.g. top at 1500
                // px, height 400 px and density 2 give 1500 + 400 + 48 = 1948.
                val yPosition: Int = layoutLocation[1] + (if (fragment.categoryView == null) 0 else fragment.categoryView!!
                    .getHeight()) + with(fragment) { 24.toPixels() }

                //Check if the category view will reach past the bottom of the screen
                if (yPosition >= fragment.requireActivity().getScreenHeight()) {
                    // Growth since the last call; e.g. a height going from 300 to 420 scrolls by
                    // 120 px. With no category view the delta is 0.
                    val delta: Int =
                        if (fragment.categoryView == null) 0 else fragment.categoryView!!.getHeight() - lastHeight.element
                    fragment.scrollView?.smoothScrollBy(0, delta)
                }
                lastHeight.element =
                    if (fragment.categoryView == null) 0 else fragment.categoryView!!.getHeight()
            }

            3 -> lastHeight.element = 0
        }
    }
}

/**
 * Handles a date picked for the published date of model. In Create and Upgrade mode, a month or
 * year that differs from the date currently shown asks the handler for a new serial, which
 * DocumentSerialCallback puts into the summary. In every mode the new date is then shown and
 * stored on model.
 */
class PublishedDateListener(
    private val fragment: ExpenseDetailFragment,
    private val model: ExpenseModel
) : DatePickerFragment.DateSelectedListener {
    override fun onDateSelected(date: Calendar) {
        when (fragment.detailMode) {
            DetailMode.Upgrade, DetailMode.Create -> {

                //Fetch a new document serial when the month changes.
                val savedDate = fragment.informationView?.getPublishedOn()
                // Compares against the date still shown, so this must run before setPublishedOn
                // below overwrites it. E.g. 31 Jan to 1 Feb differs in month and triggers a fetch;
                // 1 Mar to 20 Mar does not. A null saved date counts as a change.
                val isSameMonth =
                    savedDate != null && savedDate.get(Calendar.MONTH) == date.get(Calendar.MONTH) &&
                        savedDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                if (!isSameMonth) {
                    fragment.viewModel.formatDueDate(date, DocumentSerialCallback(fragment))
                }
            }

            else -> {}
        }
        fragment.informationView?.setPublishedOn(date)
        model.setPublishedDate(date)
    }

    /**
     * Puts a returned serial into the summary; a null result leaves the shown serial unchanged,
     * and e is not read.
     */
    class DocumentSerialCallback(private val fragment: ExpenseDetailFragment) :
        ResultCallback<String> {
        override fun onResult(result: String?, e: FlowException?) {
            if (result != null) {
                fragment.summaryView?.documentSerial = result
            }
        }
    }
}

/**
 * Completes the auto-key save started by loadSavedCategory. Any non-null result, true or false,
 * takes the success path: the model passed in becomes savedModel and a copy becomes recentModel.
 * With a pending action the form is rebound and the action runs; otherwise the activity finishes
 * with the mode and the first auto-key image.
 */
class SaveResultCallback(
    private val fragment: ExpenseDetailFragment,
    private val model: ExpenseModel
) : ResultCallback<Boolean?> {
    override fun onResult(b: Boolean?, e: FlowException?) {
        if (b != null) {
            fragment.savedModel = model
            // A non-null recentModel later makes saveDocument use ServiceMode.Update, and back and
            // save return it as the result.
            fragment.recentModel = model.copy() as ExpenseModel
            if (fragment.getPendingAction() != null) {
                fragment.viewModel.update(model)
                // Cleared so that bindModel below does not open the same attachment again.
                fragment.pendingUri = null
                fragment.bindModel(model)
                fragment.getPendingAction()?.run()
            } else {
                fragment.dismissProgress()
                val intent: Intent = Intent()
                intent.putExtra("mode", fragment.detailMode)
                intent.putExtra(
                    "autoKeyModel",
                    fragment.autoKeyImages!!.get(0) as Parcelable
                )
                fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                fragment.requireActivity().finish()
            }
        }
    }
}

/**
 * Hosts the form. The document lives in viewModel and is read again with createNew on each use.
 * The fields below hold the views, the save and edit state, and a snapshot of seven model values,
 * taken by onCreateView and cacheModelFields, that isModelChanged compares against to choose which
 * confirmation dialog to show. Dialog buttons come back through onPositiveClick2 and
 * onNegativeClick2, keyed by the tag passed to show2.
 */
class ExpenseDetailFragment() : BaseDocumentDetailFragment<ExpenseModel>(), AlertDialogFragment.OnDialogListener {
    companion object Factory {
        /**
         * Only the type, mode and model go into the arguments Bundle; pendingUri and isAutoKey are
         * plain fields. A camera Uri given here is opened by the first bindModel in onCreateView.
         */
        fun createNew(documentType: DocumentType, detailMode: DetailMode, model: IDocumentModel, cameraFilePath: Uri?,
                      isFromAutoKey: Boolean): ExpenseDetailFragment {
            val args = Bundle()
            args.putSerializable("docType", documentType)
            args.putSerializable("detailMode", detailMode)
            args.putParcelable("model", model)

            val fragment = ExpenseDetailFragment()
            fragment.arguments = args
            fragment.pendingUri = cameraFilePath
            fragment.isAutoKey = isFromAutoKey

            return fragment
        }

        /**
         * The same list goes into autoKeyGroup and autoKeyImages. bindModel uses autoKeyGroup once
         * to delete the scan's cached files and then nulls it; autoKeyImages stays for the save
         * path. isAutoKey hides the photo button, trims the menu and routes saving through
         * loadSavedCategory.
         */
        fun createWithAutoKey(documentType: DocumentType, detailMode: DetailMode, model: IDocumentModel, autoKeyModels: List<AutoKeyImageModel>): ExpenseDetailFragment {
            val args = Bundle()
            args.putSerializable("docType", documentType)
            args.putSerializable("detailMode", detailMode)
            args.putParcelable("model", model)

            val fragment = ExpenseDetailFragment()
            fragment.arguments = args
            fragment.autoKeyGroup = autoKeyModels
            fragment.autoKeyImages = autoKeyModels
            fragment.isAutoKey = true
            return fragment
        }
    }

    /**
     * Uri of a newly taken or picked image. bindModel opens it as an attachment, and it is cleared
     * before leaving for other screens and after saves, so a later bindModel does not open it
     * again.
     */
    var pendingUri: Uri? = null
    private var autoKeyGroup: List<AutoKeyImageModel>? = null
    var autoKeyImages: List<AutoKeyImageModel>? = null
    private var rootView: View? = null
    var scrollView: NestedScrollView? = null
    private var taxCard: CardView? = null
    private var taxBanner: TaxManagementBanner? = null
    private var mediaPager: ViewPager? = null
    private var mediaCounter: TextView? = null
    var summaryView: ExpenseSummaryView? = null
    var categoryView: ExpenseCategoryView? = null
    var informationView: ExpenseInformationView? = null
    private var fabButton: FloatingActionButton? = null

    /**
     * File name given to the camera intent. It is kept across recreation through
     * onSaveInstanceState, so the 1379 result can rebuild the same shared Uri.
     */
    private var cameraFilePath: String? = null
    var savedModel: ExpenseModel? = null
    /**
     * Set after a successful save. While non-null, saveDocument updates instead of creating, and
     * back and close return it to the caller.
     */
    var recentModel: ExpenseModel? = null
    /**
     * Count of images cached by MediaLoadCallback. It is reset to 0 in onCreateView and compared
     * with the media size to unlock saving in auto-key mode.
     */
    private var mediaCount: Int = 0
    var saveMenuItem: MenuItem? = null
    /**
     * Set by markDirty; applyVatState calls markDirty only in Update mode while this is still
     * false.
     */
    private var edited: Boolean = false
    private lateinit var docType: DocumentType
    var detailMode: DetailMode = DetailMode.Create
    /**
     * Pager page to show after rebinding. It is nullable because the preview result's Intent may
     * be null.
     */
    private var mediaPosition: Int? = 0

    /**
     * Snapshot of form values compared by isModelChanged. It is filled in onCreateView and by
     * cacheModelFields after a confirmed save.
     */
    private var cachedPrice: Double? = 0.0
    private var cachedIncludingVat: Boolean? = false
    private var cachedGrandTotalFlag: Boolean? = false
    private var cachedItemId: Long? = 0L
    private var cachedDate: Calendar? = Calendar.getInstance()
    private var cachedContactName: String? = null
    private var cachedDescription: String? = null

    /**
     * Set to "DocDetailOptions" by the menu actions and sent with their analytics events.
     */
    private var analyticsSource: String = ""
    private var isAutoKey: Boolean = false
    /**
     * Makes the next document number be fetched only once per fragment, although bindModel runs
     * many times.
     */
    private var serialLoaded: Boolean = false
    /**
     * Set when a new image arrives from the camera or gallery, so the next bindModel moves the
     * pager to the newest page.
     */
    private var pendingScrollToEnd: Boolean = false

    private val calculator: DocumentAdjuster by inject()
    private val eventTracker: DocumentEventTracker by inject()
    val viewModel: ExpenseDocumentHandler by inject(named(HandlerQualifier.Expense.value))
    private val languageProvider: AppPreferences by inject()
    private val payloadBuilder: PayloadBuilder by inject()
    private val shareHelper: SettingsRepository by inject()
    private val subscriptionRepository: RemoteConfigService by inject()

    // True when the model differs from the values cached by cacheModelFields
    private val isModelChanged: (ExpenseModel) -> Boolean = { model: ExpenseModel ->
        cachedPrice != model.items[0].price || cachedIncludingVat != model.isIncludingVat
                || cachedGrandTotalFlag != model.isVatInclusive
                || cachedItemId != (model.items[0] as DocumentItemModel).categoryId
                || cachedDate != model.documentDate
                || cachedContactName != model.contactName
                || cachedDescription != (model.items[0] as DocumentItemModel).description
    }

    /**
     * Converts dp to pixels with the display density, truncating; e.g. 24 at density 2.75 gives
     * 66.
     */
    fun Int.toPixels(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * Writes the VAT flags into the current model and lets calculator.resetDocument recompute the
     * totals. The print count is 0 when the summary is not updated and PrintedVat otherwise. Only
     * with updateSummary does it hide the keyboard (if asked), mark the first edit in Update mode
     * and refresh the summary totals. The overall summary section is expanded or collapsed to
     * match updateSummary.
     */
    private fun applyVatState(includingVat: Boolean, grandTotal: Boolean, updateSummary: Boolean, hideKeyboard: Boolean) {
        val vatModel = viewModel.createNew()
        vatModel.setVatEnabled(includingVat)
        vatModel.setVatInclusive(grandTotal)
        if (!updateSummary) {
            vatModel.setPrintCount(0)
        } else {
            vatModel.setPrintCount(PrintVatType.PrintedVat.value)
        }

        // resetDocument returns the recalculated model, which is cast to ExpenseModel.
        val vatChanged = calculator.resetDocument(vatModel) as ExpenseModel
        if (updateSummary) {
            if (hideKeyboard)
                ((activity as BaseActivity).hideKeyboard())

            if (detailMode == DetailMode.Update && !edited)
                markDirty()

            updateSummaryFromModel(vatChanged)
        }
        summaryView?.setOverallExpanded(updateSummary)
        vatChanged.setVatRegistered(true)
    }

    /**
     * Reloads the categories through ExpensePresenter, so viewModel must be of that type, then
     * records that the document has been edited.
     */
    private fun markDirty() {
        (viewModel as ExpensePresenter).loadCategories()
        edited = true
    }

    /**
     * Exports the current model as a PDF in the document language from AppPreferences; the Uri
     * arrives through callback.
     */
    private fun loadPdfUri(callback: ResultCallback<Uri>) {
        val model = viewModel.createNew()
        viewModel.exportDocumentPdf(model, languageProvider.documentType, callback)
    }

    /**
     * Auto-key save path. autoKeyImages must hold at least one image; on success the first image
     * is submitted, then SaveResultCallback keeps the model passed in, not the server result, and
     * returns that image, so the scan list drops its row.
     */
    private fun loadSavedCategory(model: ExpenseModel) {
        // The auto-key path sends the model with the VAT-registered flag off; the 7828 preview
        // result does the same before rebinding.
        model.setVatRegistered(false)
        viewModel.loadExpense(model, object : FailureCallback<ExpenseModel> {
            override fun onFailure(errorMessage: String) {
                dismissProgress()
                Snackbar.make(rootView!!, errorMessage, Snackbar.LENGTH_LONG).show()
            }

            // A null result only closes the progress indicator. With any result the first auto-key
            // image is sent to recognizeImage, and SaveResultCallback finishes the flow, so
            // progress stays shown until then.
            override fun onResult(result: ExpenseModel?, error: FlowException?) {
                if (result == null) {
                    dismissProgress()
                }
                result?.let {
                    viewModel.recognizeImage(autoKeyImages!![0], SaveResultCallback(this@ExpenseDetailFragment, model)::onResult)
                }
            }
        })
    }

    /**
     * Called when the information panel expands. Both arguments are ignored, and the scroll view
     * jumps to the bottom so the expanded panel can be seen.
     */
    private fun onSummaryScrolled(position: Float, height: Int) {
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Saves through the handler in create or update mode; a failure shows the message and keeps
     * the screen open. A result is logged as a create or update event, becomes savedModel and, as
     * a copy, recentModel. A pending action then runs against the rebound form; otherwise the
     * activity finishes and returns the mode and the saved model.
     */
    private fun saveWithServiceMode(model: ExpenseModel, mode: ServiceMode) {
        viewModel.saveWithMode(mode, model, object : FailureCallback<ExpenseModel> {
            override fun onFailure(errorMessage: String) {
                dismissProgress()
                Snackbar.make(rootView!!, errorMessage, Snackbar.LENGTH_LONG).show()
            }

            override fun onResult(result: ExpenseModel?, error: FlowException?) {
                trackServiceResult(mode, result)

                result?.let {
                    savedModel = it
                    recentModel = it.copy() as ExpenseModel
                    if (getPendingAction() != null) {
                        viewModel.update(it)
                        pendingUri = null
                        bindModel(it)
                        getPendingAction()?.run()
                    } else {
                        dismissProgress()
                        var intent = Intent()
                        intent.putExtra("mode", detailMode)
                        intent.putExtra("model", it)
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }
        })
    }

    /**
     * Pending action for preview; it checks storage permission before fetchPdfUri.
     */
    private fun handlePreviewAction() {
        requestWriteStoragePermission()
    }

    private fun sendEmailAction() {
        emailDocument()
    }

    /**
     * Pending action for share link. It shows the attachment choice, whose answer arrives in
     * onAttachmentsLoaded.
     */
    private fun runShareLinkAction() {
        showAttachmentsDialog(shareHelper, docType, viewModel)
    }

    /**
     * Combines the user payload, a payload for the current document and the source into one event
     * logged by payloadBuilder.
     */
    private fun sendDocumentEvent(eventId: Int, source: String) {
        val model = viewModel.createNew()
        val userPayload = payloadBuilder.userPayload()
        val documentPayload = payloadBuilder.documentPayloadFor(docType, model)
        val payload = UserDocumentPayloadModel.createFrom(userPayload, documentPayload, source)
        payloadBuilder.logEvent(eventId, payload)
    }

    /**
     * When the category list expands, scrolls so the category view's top lines up with the top of
     * the scroll view.
     */
    private fun setupCategoryListener() {
        var expandedScrollY = 0
        categoryView?.onCategoryExpanded = { _, _ ->
            expandedScrollY = categoryView?.top ?: 0
            scrollView?.smoothScrollTo(0, expandedScrollY)
        }
    }

    /**
     * In auto-key mode, saving stays disabled and dimmed until mediaCount equals the media size;
     * e.g. 2 of 3 images cached keeps it disabled. Outside auto-key mode, and once the counts
     * match, it is enabled at full opacity.
     */
    private fun updateMenuState() {
        val medias = (viewModel.createNew() as ExpenseModel).media?.size ?: 0
        if (mediaCount != medias && isAutoKey) {
            saveMenuItem?.let {
                it.isEnabled = false
                it.icon?.alpha = 80
            }
        } else {
            saveMenuItem?.let {
                it.isEnabled = true
                it.icon?.alpha = 255
            }
        }
    }

    private fun setupSummaryListener() {
        summaryView?.setPriceEditorActionListener { _, actionId, _ -> onEditorAction(actionId) }
    }

    /**
     * Pressing Next in the price field hides the keyboard and opens the information panel if it is
     * closed. Returning false lets the default IME handling go on.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT && !informationView?.isExpanded()!!) {
            (activity as BaseActivity).hideKeyboard()
            informationView?.setExpanded(true)
        }
        return false
    }

    /**
     * The VAT type maps to applyVatState flags: Inclusive turns VAT on and inclusive, Exclusive
     * turns VAT on and not inclusive, and any other value turns both off and collapses the
     * summary. Price edits recalculate the totals but refresh the summary only while the field has
     * focus.
     */
    private fun setupSummaryCallbacks() {
        summaryView?.setSummaryListener(object : ExpenseSummaryView.SummaryListener {
            override fun onVatTypeSelected(vatType: Int) {
                if (vatType == CalculatorsVat.Inclusive.value) {
                    applyVatState(true, true, true, false)
                } else if (vatType == CalculatorsVat.Exclusive.value) {
                    applyVatState(true, false, true, false)
                } else {
                    applyVatState(false, false, false, false)
                }
            }

            override fun onVatInputChanged(focused: Boolean, inputPrice: Double) {
                val expense: ExpenseModel = viewModel.createNew() as ExpenseModel
                expense.items[0].setPrice(inputPrice)
                // The totals are worked out from the line amount, the price the user typed.
                expense.items[0].setAmount(inputPrice)
                val priceChanged = calculator.resetDocument(expense) as ExpenseModel
                if (focused) {
                    updateSummaryFromModel(priceChanged)
                }
            }
        })
    }

    /**
     * Enables this fragment's options menu and installs the toolbar as the activity's action bar.
     * The toolbar must be in the layout and the activity must be an AppCompatActivity.
     */
    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)
        toolbar!!.title = getString(R.string.expense)
        (getActivity() as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        // The back arrow goes through the same onBackPressed logic as the system back.
        toolbar.setNavigationOnClickListener { onNavigationBack() }
    }

    private fun onNavigationBack() {
        onBackPressed()
    }

    /**
     * Bottom sheet offering camera or gallery; each choice checks permissions through the
     * permission helpers before opening.
     */
    private fun showMediaSelector() {
        val bottomSheetDialog = BottomSheet.Builder(requireActivity())
        bottomSheetDialog.sheet(R.menu.media_selector_bottom_sheet)
        bottomSheetDialog.listener(DialogInterface.OnClickListener(this::onMediaSourceSelected))
        bottomSheetDialog.show()
    }

    /**
     * Logs a create or update analytics event for a saved model; other modes and a null model log
     * nothing.
     */
    private fun trackServiceResult(mode: ServiceMode, model: ExpenseModel?) {
        if (model == null) return
        model as IDocumentModel
        when (mode) {
            ServiceMode.Create -> {
                val payload = payloadBuilder.documentPayloadFor(docType, model)
                payloadBuilder.logEvent(UserAnalyticEvents.documentCreate.value, payload)
            }
            ServiceMode.Update -> {
                val payload = payloadBuilder.documentPayloadFor(docType, model)
                payloadBuilder.logEvent(UserAnalyticEvents.documentUpdate.value, payload)
            }
            else -> {
            }
        }
    }

    /**
     * Opens the full-screen preview at position; the result comes back as request 7828 with the
     * page to return to. pendingUri is cleared first so the rebind on return does not reopen the
     * last added image.
     */
    fun openMediaPreviewAt(position: Int) {
        pendingUri = null
        val intent = Intent(getActivity(), MediaPreviewActivity::class.java)
        val attachments: ArrayList<AttachmentModel> = arrayListOf()
        intent.putExtra("position", position)
        intent.putExtra("isAutoKey", isAutoKey == true)
        intent.putParcelableArrayListExtra("attachmentList", attachments)
        startActivityForResult(intent, 7828)
    }

    /**
     * Shows the position in the pager as current and total; e.g. the second page of 3 passes 2 and
     * 3 to photo_counter. It is hidden when there is no media.
     */
    private fun updateMediaCounter() {
        val count = (viewModel.createNew() as ExpenseModel).media?.size ?: 0
        if (count == 0) {
            mediaCounter?.visibility = View.GONE
        } else {
            mediaCounter?.visibility = View.VISIBLE
            mediaCounter?.text = getString(R.string.photo_counter, (mediaPager?.currentItem ?: 0) + 1, count)
        }
    }

    /**
     * With VAT inclusive the grand total line shows subTotal, otherwise grandTotal; bindModel
     * repeats this choice inline.
     */
    private fun updateSummaryFromModel(model: ExpenseModel) {
        summaryView?.setVatValue(model.vatAmount)
        if (model.isVatInclusive) {
            summaryView?.setGrandTotal(model.subTotal)
        } else {
            summaryView?.setGrandTotal(model.grandTotal)
        }
    }

    /**
     * The dialog argument is not used; menuItem is the bottom-sheet item id.
     */
    private fun onMediaSourceSelected(dialog: DialogInterface, menuItem: Int) {
        when (menuItem) {
            R.id.media_selector_bottom_sheet_camera -> requestCameraStoragePermission()
            R.id.media_selector_bottom_sheet_gallery -> requestExternalStoragePermission()
        }
    }

    /**
     * Confirm buttons of the dialogs shown here, told apart by tag. For email, preview and share
     * link the form is saved and the snapshot refreshed; the pending action set in
     * onOptionsItemSelected then runs when the save returns. The asset and close dialogs only
     * save.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "sharelink", "preview", "email" -> {
                val model = collectModelFromForm()
                saveDocument(model)
                // The snapshot is taken as soon as saveDocument starts, not when the save returns,
                // so it holds the form as submitted.
                cacheModelFields(model)
            }
            "AssetSave", "AssetClose", "close" -> saveDocument(collectModelFromForm())
        }
    }

    override fun onCancelClick2(tag: String) {

    }

    /**
     * Discard button of the close dialogs: finishes without saving and returns the mode,
     * recentModel if any, and in Update mode the media list after prepareAttachments.
     */
    override fun onNegativeClick2(tag: String) {
        when (tag) {
            "close", "AssetClose" -> {
                val intent: Intent
                when (detailMode) {
                    DetailMode.Update -> {
                        val expenseModel: ExpenseModel = viewModel.createNew() as ExpenseModel
                        if (!expenseModel.media.isNullOrEmpty())
                            expenseModel.setMedia(viewModel.prepareAttachments(expenseModel.media!!))

                        intent = Intent()
                        intent.putExtra("mode", detailMode)
                        val media = expenseModel.media
                        if (media != null) {
                            // The cast requires media to be an ArrayList of Parcelable items.
                            intent.putParcelableArrayListExtra("media", media as ArrayList<out Parcelable>)
                        }
                    }
                    else -> {
                        intent = Intent()
                        intent.putExtra("mode", detailMode)
                    }
                }
                recentModel?.let {
                    intent.putExtra("model", it)
                }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
        }
    }

    /**
     * Auto-key screens close at once. Otherwise, when the document can be edited in Update or
     * Upgrade mode and isDeletable holds, a save prompt is shown; for assets its wording depends
     * on whether isModelChanged finds differences from the snapshot. In every other case the
     * activity finishes and returns recentModel if a save happened.
     */
    override fun onBackPressed() {
        if (isAutoKey) {
            requireActivity().finish()
            return
        }
        // This local shadows the edited field; here it holds the asset flag of the current model.
        val edited = viewModel.createNew().isAsset
        // collectModelFromForm writes the form into the current model before isModelChanged reads
        // it below.
        val model = collectModelFromForm()
        if (edited) {
            if (viewModel.canEdit(detailMode) && (detailMode == DetailMode.Update || detailMode == DetailMode.Upgrade) && viewModel.isDeletable(model)) {
                if (isModelChanged(viewModel.createNew() as ExpenseModel)) {
                    AlertDialogFragment.Builder()
                            .setTitle3(getString(R.string.asset_title_back))
                            .setMessage3(getString(R.string.asset_description_back))
                            .setPositiveButton3(R.string.save)
                            .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                            .show2(childFragmentManager, "AssetClose")
                } else {
                    AlertDialogFragment.Builder()
                            .setMessage3(getString(R.string.do_you_want_to_save))
                            .setPositiveButton3(R.string.save)
                            .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                            .show2(childFragmentManager, "AssetClose")
                }
            } else {
                if (recentModel != null) {
                    var intent = Intent()
                    intent.putExtra("mode", detailMode)
                    intent.putExtra("model", recentModel)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                }
                requireActivity().finish()
            }
        } else {
            if (viewModel.canEdit(detailMode) && (detailMode == DetailMode.Update || detailMode == DetailMode.Upgrade) && viewModel.isDeletable(model)) {
                AlertDialogFragment.Builder()
                        .setMessage3(getString(R.string.do_you_want_to_save))
                        .setPositiveButton3(R.string.save)
                        .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                        .show2(childFragmentManager, "close")
            } else {
                if (recentModel != null) {
                    var intent = Intent()
                    intent.putExtra("mode", detailMode)
                    intent.putExtra("model", recentModel)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                }
                requireActivity().finish()
            }
        }
    }

    /**
     * Read by MediaLoadCallback, together with setMediaIndex, to count cached images.
     */
    fun getSaveResultCount(): Int {
        return mediaCount
    }

    /**
     * Passes the current document id, the language and the chosen attachment types to
     * viewModel.sendEmail; onAttachmentsLoaded shares the returned string as plain text.
     */
    override fun loadAttachments(list: List<ShareAttachmentType>?, callback: ResultCallback<String>) {
        val model = viewModel.createNew() as ExpenseModel
        viewModel.sendEmail(model.id, languageProvider.documentType, list, callback)
    }

    /**
     * Shares the link text through the system chooser and clears the pending action only when a
     * result arrives. The analytics events are sent as soon as the request starts, not when it
     * finishes.
     */
    override fun onAttachmentsLoaded(list: List<ShareAttachmentType>?) {
        showProgress()
        loadAttachments(list, object : ResultCallback<String> {
            override fun onResult(result: String?, error: FlowException?) {
                dismissProgress()
                result?.let {

                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.setType("text/plain")
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, it)
                    requireContext().startActivity(Intent.createChooser(sharingIntent, "Share to..."))
                    setPendingAction(null)
                }

            }
        })
        eventTracker.trackDocument(EventTracks.ShareLinkDocument, docType)
        sendDocumentEvent(UserAnalyticEvents.documentShareLink.value, analyticsSource!!)
    }

    /**
     * One-time wiring after the views are found: the tax banner, a square media pager, the
     * summary, information and category listeners, and a read-only state when isFormLocked holds.
     * It runs before the first bindModel, which needs the pager adapter set here.
     */
    fun setupViews(model: ExpenseModel) {
        if (viewModel.isVoided()) {
            taxCard?.visibility = View.VISIBLE
            taxBanner?.setText(model.batchTaxFilingClaimDate)
        } else {
            taxCard?.visibility = View.GONE
        }
        mediaPager?.adapter = MediaPagerAdapter(childFragmentManager)
        // The pager is made square, with both sides set to the display width; e.g. 1080 x 1080 on
        // a screen 1080 px wide.
        val display = activity?.windowManager?.defaultDisplay
        var size = Point()
        display?.getSize(size)
        val width = size.x
        val height = size.x
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        mediaPager?.layoutParams = layoutParams
        mediaPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps mediaPosition in step with the pager, so rebinds return to the same page.
            override fun onPageSelected(position: Int) {
                mediaPosition = position
                updateMediaCounter()
            }
        })
        summaryView?.setToggleCheckVat(model)
        setupSummaryCallbacks()
        setupSummaryListener()
        informationView?.setListener(object : ExpenseInformationView.ExpenseInformationListener {
            override fun onRemarksClicked() {
                val intent = Intent(this@ExpenseDetailFragment.getActivity(), EditTextArea::class.java)
                intent.putExtra("toolbarTitle", this@ExpenseDetailFragment.getString(R.string.remarks))
                intent.putExtra("detail", viewModel.createNew().remarks)
                this@ExpenseDetailFragment.startActivityForResult(intent, 99)
            }

            override fun onFieldClicked(view: View, requestCode: Int) {
                // Request code 3267 opens the contact picker and 4679 the date picker; other codes
                // do nothing.
                if (requestCode != 3267) {
                    if (requestCode == 4679) {
                        val datePickerFragment = DatePickerFragment(view)
                        // The listener holds the model passed to setupViews, so the picked date is
                        // written into that instance.
                        datePickerFragment.setDateSelectedListener(PublishedDateListener(this@ExpenseDetailFragment, model))
                        val fragmentManager = this@ExpenseDetailFragment.getActivity()?.supportFragmentManager
                        datePickerFragment.show(fragmentManager!!, "DateTimePicker")
                    }
                } else {
                    // Cleared so that returning from the contact screen does not reopen the last
                    // image.
                    pendingUri = null
                    val intent = Intent(this@ExpenseDetailFragment.getActivity(), ContactActivity::class.java)
                    intent.putExtra("document_type", docType)
                    intent.putExtra("request_code", 33)
                    this@ExpenseDetailFragment.startActivityForResult(intent, 33)
                }
            }
        })
        fabButton?.setOnClickListener({ view -> showMediaSelector() })
        setupCategoryListener()
        // Locked forms keep their values, but all three views stop taking input.
        if (viewModel.isFormLocked(detailMode, model)) {
            summaryView?.setDisabled()
            categoryView?.disable()
            informationView?.disableInputs()
        }
    }

    /**
     * Refreshes the snapshot read by isModelChanged; the first item must be a DocumentItemModel.
     */
    fun cacheModelFields(model: ExpenseModel) {
        cachedPrice = model.items[0].price
        cachedIncludingVat = model.isIncludingVat
        cachedGrandTotalFlag = model.isVatInclusive
        cachedItemId = (model.items[0] as DocumentItemModel).categoryId
        cachedDate = model.documentDate
        cachedContactName = model.contactName
        cachedDescription = (model.items[0] as DocumentItemModel).description
    }

    /**
     * Pushes model and any pending side effects into the views. In order, it opens a pending
     * image, deletes the auto-key scan's cached files once, refreshes the media pager and save
     * state, fetches or shows the serial, then fills the summary, category and information views.
     * It runs on creation, after saves with a pending action and after each handled activity
     * result.
     */
    fun bindModel(model: ExpenseModel) {
        if (pendingUri != null) {
            // Adds the new image to the document; callers clear pendingUri when it must not be
            // added again.
            viewModel.openAttachment(pendingUri!!)
        }
        // A scan with children uses a folder "<name>_group" holding the parent and each child;
        // e.g. name a with child b deletes a_group/a and a_group/b. A scan without children is one
        // path. autoKeyGroup is then nulled, so this happens only once.
        if (autoKeyGroup != null && autoKeyGroup!!.isNotEmpty() && (autoKeyGroup!![0].children?.size ?: 0) > 0) {
            val folderName = autoKeyGroup!![0].name
            viewModel.deleteAttachment("${folderName}_group/$folderName")
            autoKeyGroup!![0].children?.forEach {
                viewModel.deleteAttachment("${folderName}_group/${it.name}")
            }

            autoKeyGroup = null
        } else if (autoKeyGroup != null && autoKeyGroup!!.isNotEmpty()) {
            viewModel.deleteAttachment(autoKeyGroup!![0].name)
            autoKeyGroup = null
        }

        // Read after the attachment step above, so it includes any image that step added.
        val medias = (viewModel.createNew() as ExpenseModel).media
        if (medias == null || medias.isEmpty()) {
            mediaPager?.visibility = View.GONE
            saveMenuItem?.let {
                it.isEnabled = true
                it.icon?.alpha = 255
            }
        } else {
            mediaPager?.visibility = View.VISIBLE
            // The adapter returns POSITION_NONE, so this rebuilds every page.
            mediaPager?.adapter!!.notifyDataSetChanged()
            mediaPager?.currentItem = mediaPosition ?: 0
            scrollView?.fullScroll(View.FOCUS_UP)
            updateMenuState()
            if (pendingScrollToEnd) {
                // Asks for the page at index equal to the size, one past the last; ViewPager
                // clamps it to the last page, so the newest image is shown.
                mediaPager?.setCurrentItem((viewModel.createNew() as ExpenseModel).media?.size ?: 0, true)
                pendingScrollToEnd = false
            }
        }
        updateMediaCounter()
        // New documents fetch the next number once; Update shows the model's own serial.
        when (detailMode) {
            DetailMode.Create, DetailMode.Upgrade -> {
                if (!serialLoaded) {
                    serialLoaded = true
                    viewModel.getNextDocumentNo(object : ResultCallback<String> {
                        override fun onResult(result: String?, error: FlowException?) {
                            if (result != null) {
                                summaryView?.documentSerial = result
                            }
                        }
                    })
                }
            }
            DetailMode.Update -> summaryView?.documentSerial = model.documentSerial
        }
        summaryView?.setPrice(model.items[0].price)
        summaryView?.setIncludingVat(model.isIncludingVat)
        // The two terms reduce to model.isIncludingVat, so the summary is refreshed whenever VAT
        // is on.
        val isGrandTotalChecked = (model.isIncludingVat && model.isVatInclusive) || (model.isIncludingVat && !model.isVatInclusive)
        // hideKeyboard is true here, so binding with VAT on also hides the keyboard.
        applyVatState(model.isIncludingVat, model.isVatInclusive, isGrandTotalChecked, true)
        summaryView?.setVatValue(model.vatAmount)
        if (model.isVatInclusive) {
            summaryView?.setGrandTotal(model.subTotal)
        } else {
            summaryView?.setGrandTotal(model.grandTotal)
        }
        // getCategoryItem must return an item for the category id; its name is filled from the
        // model when it is empty.
        val data = categoryView?.getCategoryItem((model.items[0] as DocumentItemModel).categoryId)!!
        if (data.name.isEmpty()) {
            // Uses the local category name for TH and the foreign one for EN.
            data.name = when (languageProvider.documentType) {
                SessionManager.Language.TH -> (model.items[0] as DocumentItemModel).categoryNameLocal ?: ""
                SessionManager.Language.EN -> (model.items[0] as DocumentItemModel).categoryNameForeign ?: ""
            }
        }
        // If the name is still empty, each language falls back from the category name to the debit
        // name; e.g. EN with no categoryNameForeign uses debitNameForeign, which must then be
        // non-null.
        if (data.name.isEmpty() && model.items.isNotEmpty()) {
            if (languageProvider.documentType == SessionManager.Language.EN && (model.items[0] as DocumentItemModel).categoryNameForeign.isNullOrEmpty()) {
                data.name = (model.items[0] as DocumentItemModel).debitNameForeign!!
            } else if (languageProvider.documentType == SessionManager.Language.EN && !(model.items[0] as DocumentItemModel).categoryNameForeign.isNullOrEmpty()) {
                data.name = (model.items[0] as DocumentItemModel).categoryNameForeign!!
            }
            if (languageProvider.documentType == SessionManager.Language.TH && (model.items[0] as DocumentItemModel).categoryNameLocal.isNullOrEmpty()) {
                data.name = (model.items[0] as DocumentItemModel).debitNameLocal!!
            } else if (languageProvider.documentType == SessionManager.Language.TH && !(model.items[0] as DocumentItemModel).categoryNameLocal.isNullOrEmpty()) {
                data.name = (model.items[0] as DocumentItemModel).categoryNameLocal!!
            }
        }
        categoryView?.setCategory(data)
        // The date comes from viewModel.getExpenseDate with the auto-key flag, not straight from
        // the model.
        informationView?.setPublishedOn(viewModel.getExpenseDate(isAutoKey, model))
        informationView?.setContactName(model.contactName ?: "")
        informationView?.setTaxID(model.taxId ?: "")
        informationView?.setAddress(model.address ?: "")
        informationView?.setBranchName(model.branchName ?: "")
        informationView?.setFromAutoKey(isAutoKey)
        informationView?.setExpenseDescription((model.items[0] as DocumentItemModel).description)
        informationView?.setProjectName(model.getName())
        informationView?.setReference(model.referenceNum)
        informationView?.setRemarks(model.remarks)
    }

    /**
     * Mode is Create for Create and Upgrade and Update for Update, and it is always Update once
     * recentModel exists, so saving a new document a second time updates it. Attachments upload
     * first. On success auto-key documents go through loadSavedCategory and others through
     * saveWithServiceMode; a null upload result shows an error dialog. Create and Update analytics
     * are tracked as soon as the save starts.
     */
    fun saveDocument(model: ExpenseModel) {

        var mode = ServiceMode.Create
        mode = when (detailMode) {
            DetailMode.Create, DetailMode.Upgrade -> ServiceMode.Create
            DetailMode.Update -> ServiceMode.Update
        }
        if (recentModel != null) {
            mode = ServiceMode.Update
        }
        showProgress()
        viewModel.uploadAttachments(model.id, model.media, object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean?, error: FlowException?) {
                result?.let {
                    if (isAutoKey) {
                        loadSavedCategory(model)
                    } else {
                        saveWithServiceMode(model, mode)
                    }
                }
                if (result == null) {
                    dismissProgress()
                    AlertDialogFragment.Builder()
                            .setMessage3(getString(R.string.unable_to_upload_image))
                            .show2(getActivity()!!.getSupportFragmentManager(), "ERROR")
                }
            }
        })
        when (detailMode) {
            DetailMode.Create -> eventTracker.trackDocument(EventTracks.CreateDocument, docType)
            DetailMode.Update -> eventTracker.trackDocument(EventTracks.UpdateDocument, docType)
            else -> {
            }
        }
    }

    /**
     * Exports the current document as a PDF, then opens it in an external viewer.
     */
    fun fetchPdfUri() {
        showProgress()
        loadPdfUri(object : ResultCallback<Uri> {
            override fun onResult(result: Uri?, error: FlowException?) {
                dismissProgress()
                // pendingAction is cleared both when a Uri arrives and when the export fails.
                if (result == null) {
                    setPendingAction(null)
                    Snackbar.make(rootView!!, error?.message ?: "", Snackbar.LENGTH_LONG).show()
                }
                result?.let {

                    val totalIntent = Intent(Intent.ACTION_VIEW)
                    totalIntent.setDataAndType(it, "application/pdf")
                    // The viewer app needs the read grant to open the content Uri.
                    totalIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    requireContext().startActivity(totalIntent)
                    setPendingAction(null)
                }

            }
        })
        eventTracker.trackDocument(EventTracks.PreViewDocument, docType)
        sendDocumentEvent(UserAnalyticEvents.documentPreview.value, analyticsSource!!)
    }

    /**
     * Clears the pending action first, since this can itself be running as that action after a
     * save. When the new email form is enabled, it opens that form with the document id and
     * serial; otherwise the handler title is shown as a snackbar.
     */
    fun emailDocument() {
        dismissProgress()
        setPendingAction(null)
        if (subscriptionRepository.isNewEmailFormEnabled()) {
            IntentNavigator.sendDocumentEmail(requireContext(), docType, viewModel.createNew().id, viewModel.createNew().documentSerial, analyticsSource)
        } else {
            showError(viewModel.title)
        }
        eventTracker.trackDocument(EventTracks.EmailDocument, docType)
        sendDocumentEvent(UserAnalyticEvents.documentSendEmail.value, analyticsSource!!)
    }

    /**
     * Shows the message under the form; used when sending by email is not available.
     */
    private fun showError(message: String) {
        Snackbar.make(rootView!!, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Sets mediaCount, which getSaveResultCount reads back.
     */
    fun setMediaIndex(nextMediaIndex: Int) {
        this@ExpenseDetailFragment.mediaCount = nextMediaIndex
    }

    /**
     * Pages are built from the current model's media on each call. getItemPosition returns
     * POSITION_NONE, so notifyDataSetChanged recreates every page and picks up added, removed or
     * reordered images.
     */
    private inner class MediaPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            val media = (viewModel.createNew() as ExpenseModel).media
            return media?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // Asserts that media is non-null; getCount returns 0 when it is null, so no page is
            // requested then.
            val media = (viewModel.createNew() as ExpenseModel).media!!
            return MediaPreviewFragment.newInstance(media[position], MediaPreviewType.Square, viewModel, position, MediaLoadCallback(this@ExpenseDetailFragment))
        }

        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Only RESULT_OK is handled. 33 is the contact screen, 99 the remarks editor, 6996 the
     * gallery, 1379 the camera and 7828 the media preview, each started from this class. All of
     * these except 99 end in bindModel so the form shows the change, and the last case deletes a
     * downloaded file named by DataPusherShare.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            33 -> {
                val contact = data!!.getParcelableExtra<Parcelable>("contact")!! as ContactModel
                viewModel.setContact(viewModel.createNew(), contact)
                bindModel(viewModel.createNew() as ExpenseModel)
            }
            99 -> {
                val result: String? = data!!.getStringExtra("detail")
                informationView?.setRemarks(result)
            }
            6996 -> {
                // A gallery pick with no data is ignored.
                if (data == null) {
                    return
                }
                pendingUri = data.data
                // The next bind jumps to the newest page only when a Uri arrived.
                pendingScrollToEnd = pendingUri != null
                bindModel(viewModel.createNew() as ExpenseModel)
            }
            1379 -> {
                // The camera wrote to the shared Uri built from cameraFilePath, so the same Uri is
                // rebuilt here instead of being read from data.
                pendingUri = ImageFiles.createSharedImageUri(getActivity(), cameraFilePath, "Ledgerly")
                pendingScrollToEnd = pendingUri != null
                bindModel(viewModel.createNew() as ExpenseModel)
            }
            7828 -> {
                // Returns to the page the preview ended on; a null data makes mediaPosition null,
                // and bindModel then uses 0.
                mediaPosition = data?.getIntExtra("position", 0)
                val model = viewModel.createNew() as ExpenseModel
                model.setVatRegistered(false)
                bindModel(model)
            }
            8953, 2534 -> {
                val shareDaoWrapper = DataPusherShare.getInstance().shareDao
                val filePath = shareDaoWrapper.fileName
                try {
                    // Deletion is best effort: any exception is logged and the screen goes on.
                    val pdfFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "ledgerly.example", filePath)
                    pdfFile.delete()
                } catch (e: Exception) {
                    Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
                }
            }
        }
    }

    /**
     * Auto-key mode keeps only the save item by removing the options entry. Editable documents
     * keep the options without settings and share online slip; otherwise nothing is inflated. In
     * auto-key mode save starts disabled and dimmed while the pager is visible, until
     * MediaLoadCallback has counted every cached image.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (isAutoKey == true) {
            inflater.inflate(R.menu.save_and_more_menu, menu)
            menu.removeItem(R.id.option_icon)
            saveMenuItem = menu.findItem(R.id.save_icon)
        } else if (viewModel.canEdit(detailMode) == true) {
            inflater.inflate(R.menu.save_and_more_menu, menu)
            menu.findItem(R.id.option_icon).subMenu.removeItem(R.id.option_settings)
            saveMenuItem = menu.findItem(R.id.save_icon)
            menu.findItem(R.id.option_icon).subMenu.removeItem(R.id.option_share_online_slip)
        }
        if (isAutoKey == true && mediaPager?.visibility == View.VISIBLE) {
            saveMenuItem?.let {
                it.isEnabled = false
                it.icon?.alpha = 80
            }
        } else {
            saveMenuItem?.let {
                it.isEnabled = true
                it.icon?.alpha = 255
            }
        }
    }

    /**
     * Reads the arguments and loads the model into the handler before any view setup, since
     * setupViews and bindModel both read it back. After binding, the snapshot for isModelChanged
     * is taken and markDirty runs, which sets edited to true.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the soft keyboard closed when the screen opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        rootView = inflater.inflate(R.layout.fragment_expense_detail, container, false)
        val arguments = requireArguments()
        // Restores the camera file name if the fragment was recreated while the camera was open.
        savedInstanceState?.getString("cameraFilePath")?.let { cameraFilePath = it }
        docType = arguments.getSerializable("docType") as DocumentType
        detailMode = arguments.getSerializable("detailMode") as DetailMode
        viewModel.update(arguments.getParcelable("model"))
        setupToolbar(rootView?.findViewById(R.id.toolbar))
        scrollView = rootView?.findViewById(com.facebook.login.R.id.scrollView)
        taxCard = rootView?.findViewById(R.id.tax_filing_card_view)
        taxBanner = rootView?.findViewById(R.id.tax_management_banner)
        mediaPager = rootView?.findViewById(R.id.expense_top_view_pager)
        // Keeps up to ten pages on each side of the current one alive, so swiping back does not
        // rebuild them.
        mediaPager?.offscreenPageLimit = 10
        // Reset so the cached-image count starts over for each new view.
        mediaCount = 0
        mediaCounter = rootView?.findViewById(R.id.totalMediaTextView)
        summaryView = rootView?.findViewById(R.id.expense_summary_view)
        categoryView = rootView?.findViewById(R.id.expense_category_view)
        informationView = rootView?.findViewById(R.id.expense_information_view)

        categoryView?.setListener(object : ExpenseCategoryView.CategorySelectionListener {
            override fun onCategorySelected(item: ExpenseCategoryItem) {
                viewModel.setDataListener(item)
            }
        })
        informationView?.setExpansionUpdateListener { position, height -> onSummaryScrolled(position, height) }
        fabButton = rootView?.findViewById(R.id.fab)
        if (isAutoKey) {
            fabButton?.visibility = View.GONE
        } else {
            fabButton?.visibility = View.VISIBLE
        }
        setupViews(viewModel.createNew() as ExpenseModel)
        bindModel(viewModel.createNew() as ExpenseModel)
        val model = viewModel.createNew() as ExpenseModel
        // Same seven values as cacheModelFields, taken after setupViews and bindModel have run.
        cachedPrice = model.items[0].price
        cachedIncludingVat = model.isIncludingVat
        cachedGrandTotalFlag = model.isVatInclusive
        cachedItemId = (model.items[0] as DocumentItemModel).categoryId
        cachedDate = model.documentDate
        cachedContactName = model.contactName
        cachedDescription = (model.items[0] as DocumentItemModel).description
        markDirty()

        return rootView
    }

    override fun onDestroy() {
        ImageFiles.clearSavedImages()
        super.onDestroy()
    }

    /**
     * Only the camera file name is saved; the model comes back from the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("cameraFilePath", cameraFilePath)
    }

    /**
     * Email, preview and share link each store their action as the pending action first. In Update
     * mode a document that is not deletable runs the action at once. Otherwise a confirmation
     * dialog, an asset warning when the form differs from the snapshot, leads to onPositiveClick2,
     * which saves and then runs the action. In Create or Upgrade mode the form is saved at once
     * and the save callback runs the action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        var optionSelected = true
        when (item.itemId) {
            R.id.option_email -> {
                analyticsSource = "DocDetailOptions"
                setPendingAction(Runnable { sendEmailAction() })
                if (detailMode == DetailMode.Update) {

                    if (!viewModel.isDeletable(collectModelFromForm())) {
                        emailDocument()
                    } else {
                        if (viewModel.createNew().isAsset) {
                            if (isModelChanged(viewModel.createNew() as ExpenseModel)) {
                                AlertDialogFragment.Builder()
                                        .setTitle3(getString(R.string.asset_email))
                                        .setMessage3(getString(R.string.asset_description_save))
                                        .setPositiveButton3(R.string.confirm)
                                        .setNegativeButton3(R.string.cancel)
                                        .show2(childFragmentManager, "email")
                            } else {
                                showSaveConfirm(getString(R.string.alert_save_and_email), "email")
                            }
                        } else {
                            showSaveConfirm(getString(R.string.alert_save_and_email), "email")
                        }

                    }
                } else {
                    saveDocument(collectModelFromForm())
                }
            }
            R.id.option_preview -> {
                analyticsSource = "DocDetailOptions"
                setPendingAction(Runnable { handlePreviewAction() })
                if (detailMode == DetailMode.Update) {
                    if (!viewModel.isDeletable(collectModelFromForm())) {
                        requestWriteStoragePermission()
                    } else {
                        if (viewModel.createNew().isAsset) {
                            if (isModelChanged(viewModel.createNew() as ExpenseModel)) {
                                AlertDialogFragment.Builder()
                                        .setTitle3(getString(R.string.asset_preview))
                                        .setMessage3(getString(R.string.asset_description_save))
                                        .setPositiveButton3(R.string.confirm)
                                        .setNegativeButton3(R.string.cancel)
                                        .show2(childFragmentManager, "preview")
                            } else {
                                showSaveConfirm(getString(R.string.alert_save_and_preview), "preview")
                            }
                        } else {
                            showSaveConfirm(getString(R.string.alert_save_and_preview), "preview")
                        }
                    }
                } else {
                    saveDocument(collectModelFromForm())
                }
            }
            R.id.option_sharelink -> {
                analyticsSource = "DocDetailOptions"
                setPendingAction(Runnable { runShareLinkAction() })
                if (detailMode == DetailMode.Update) {
                    if (!viewModel.isDeletable(collectModelFromForm())) {
                        showAttachmentsDialog(shareHelper, docType, viewModel)
                    } else {
                        if (viewModel.createNew().isAsset) {
                            if (isModelChanged(viewModel.createNew() as ExpenseModel)) {
                                AlertDialogFragment.Builder()
                                        .setTitle3(getString(R.string.asset_share_link))
                                        .setMessage3(getString(R.string.asset_description_save))
                                        .setPositiveButton3(R.string.confirm)
                                        .setNegativeButton3(R.string.cancel)
                                        .show2(childFragmentManager, "sharelink")
                            } else {
                                showSaveConfirm(getString(R.string.alert_save_and_share_link), "sharelink")
                            }
                        } else {
                            showSaveConfirm(getString(R.string.alert_save_and_share_link), "sharelink")
                        }
                    }
                } else {
                    saveDocument(collectModelFromForm())
                }

            }
            R.id.save_icon -> {
                val isModel = viewModel.createNew().isAsset
                val model = collectModelFromForm()
                // A missing date blocks saving and shows an error dialog.
                if (informationView?.getDateString() == null) {
                    AlertDialogFragment.Builder()
                            .setMessage3(getString(R.string.error_date_empty))
                            .setPositiveButton3(R.string.ok)
                            .show2(childFragmentManager)
                } else if (isModel) {
                    // Assets that can be edited and deleted in Update or Upgrade mode ask for
                    // confirmation only when the form differs from the snapshot. Assets outside
                    // these conditions close without saving and return recentModel if there is
                    // one.
                    if (viewModel.canEdit(detailMode) && (detailMode == DetailMode.Update || detailMode == DetailMode.Upgrade) && viewModel.isDeletable(model)) {
                        if (isModelChanged(viewModel.createNew() as ExpenseModel)) {
                            AlertDialogFragment.Builder()
                                    .setTitle3(getString(R.string.asset_title_save))
                                    .setMessage3(getString(R.string.asset_description_save))
                                    .setPositiveButton3(R.string.confirm)
                                    .setNegativeButton3(R.string.cancel)
                                    .show2(childFragmentManager, "AssetSave")
                        } else {
                            saveDocument(collectModelFromForm())
                        }

                    } else {
                        if (recentModel != null) {
                            var intent = Intent()
                            intent.putExtra("mode", detailMode)
                            intent.putExtra("model", recentModel)
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                        }

                        requireActivity().finish()
                    }

                } else {
                    saveDocument(collectModelFromForm())
                }
            }
            else -> optionSelected = super.onOptionsItemSelected(item)
        }
        return optionSelected
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the code and results to the permission helper extension, which runs the action
        // that asked for them.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the camera, gallery, contact, remarks and
        // preview screens.
        viewModel.reset()
    }

    /**
     * Generic confirm and cancel dialog; the tag decides what onPositiveClick2 does.
     */
    fun showSaveConfirm(msg: String, tag: String) {
        AlertDialogFragment.Builder()
                .setMessage3(msg)
                .setPositiveButton3(R.string.confirm)
                .setNegativeButtonAndColor(R.string.cancel, R.color.log_out)
                .show2(childFragmentManager, tag)
    }

    /**
     * Does nothing when no app can take pictures. The new file name is kept in cameraFilePath so
     * the 1379 result can rebuild the same Uri.
     */
    fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(getActivity()?.getPackageManager()!!) != null) {
            cameraFilePath = ImageFiles.generateImageFileName()
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFiles.createSharedImageUri(getContext(), cameraFilePath, "Ledgerly"))
            startActivityForResult(intent, 1379)
        }
    }

    /**
     * Any image type may be picked; the chosen Uri comes back as request 6996.
     */
    fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 6996)
    }

    /**
     * Copies the information panel into the current model and returns it. Date and contact name
     * are asserted non-null, so the panel must have them. Price, VAT and category are not read
     * here; applyVatState, onVatInputChanged and the category listener set them on the model.
     */
    fun collectModelFromForm(): ExpenseModel {
        val model = viewModel.createNew() as ExpenseModel
        model.setDocumentDate(informationView?.getPublishedOn()!!)
        model.setContactName(informationView?.getContactName()!!)
        model.setTaxId(informationView?.getTaxID())
        model.setAddress(informationView?.getAddress())
        model.setBranchName(informationView?.getBranchName())
        (model.items[0] as IExpenseItemModel).setDescription(informationView?.getExpenseDescription())
        model.setProjectName(informationView?.getProjectName())
        model.setReference(informationView?.getReference())
        model.setRemarks(informationView?.getRemarks())
        return model
    }

}
