/*
 * Shows and edits one document. It reads the document type, detail mode and model from the
 * fragment arguments and gives the model to a type-specific item handler. Every view is redrawn
 * from the handler's document. Child screens return edits through onActivityResult, and discount,
 * VAT and withholding listeners on the summary do the same. Each edit is written into the
 * handler's document, usually flagged with isReCalculate, and passed to refreshUi or
 * refreshDocument, which recalculate through DocumentAdjuster and copy the results back. Email,
 * preview, online slip and share link first save through saveDocument and register a pending
 * action that pendingActionHandle runs once the save returns. With no pending action, it finishes
 * the activity with the saved model. Dialog answers come back by tag through onPositiveClick2,
 * onNegativeClick2 and onCancelClick2.
 */
package app.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.mirovia.android.R
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DataPusherShare
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.data.document.ReceiptStatus
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.document.IBatchTaxFilingModel
import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.models.eventCRM.DocumentPayloadModel
import com.mirovia.android.models.extension.creditDays
import com.mirovia.android.models.extension.isDiscountPercentage
import com.mirovia.android.models.extension.isInlineDiscount
import com.mirovia.android.models.extension.isInlineVat
import com.mirovia.android.models.extension.isVatInclusive
import com.mirovia.android.models.extension.isWithholdingTax
import com.mirovia.android.models.extension.netAmount
import com.mirovia.android.models.extension.status
import com.mirovia.android.models.extension.withheldAmount
import com.mirovia.android.models.extension.withholdingRate
import com.mirovia.android.models.extension.withholdingTaxSelected
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.models.eventCRM.UserPayloadModel
import com.mirovia.android.models.eventCRM.UserWithHoldingTaxPayloadModel
import com.mirovia.android.models.eventCRM.WithholdingTaxPayloadModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.contact.ContactDetailActivity
import com.mirovia.android.ui.document.customView.DocumentDetailView
import com.mirovia.android.ui.document.customView.ProductView
import com.mirovia.android.ui.document.customView.SelectClientView
import com.mirovia.android.ui.document.customView.SummaryView
import com.mirovia.android.ui.document.form.DocumentInfoDetailActivity
import com.mirovia.android.ui.document.form.DocumentItemDetailActivity
import com.mirovia.android.ui.onlineSlip.OnlineSlipPreviewActivity
import com.mirovia.android.ui.shared.EditTextArea
import com.mirovia.android.ui.taxmanagement.TaxManagementBanner
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import app.base.BaseDocumentDetailFragment
import app.document.BatchTaxFilingAlertProvider
import app.document.DocumentHandler
import app.document.DocumentItemHandler
import app.document.OnlineSlipDocumentHandler
import app.document.PaymentDocumentHandler
import app.handler.BankRepository
import app.handler.Defaults
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.pricing.DocumentAdjuster
import app.autokey.AppPreferences
import app.common.DateUtils
import app.common.IntentNavigator
import app.settings.repository.SettingsRepository
import app.tracking.DocumentEventTracker
import app.utils.getDocumentHandler
import alertdialog.AlertDialogFragment
import alertdialog.ConfirmDialog
import org.koin.android.ext.android.inject
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import java.util.ArrayList

/**
 * Dialogs shown with a tag, such as "close", "email", "preview", "online_slip", "sharelink" and
 * "delete_contact_in_document", report back through the AlertDialogFragment listener methods at
 * the end of the class, which branch on that tag.
 */
class DocumentDetailFragment : BaseDocumentDetailFragment<IDocumentModel>(), AlertDialogFragment.OnDialogListener {

    companion object {
        /**
         * The "docType", "detailMode" and "model" keys must match the keys onCreateView reads. The
         * enums are stored as Serializable and the model as Parcelable, so the model type must
         * implement Parcelable.
         */
        fun newInstance (documentType: DocumentType, detailMode: DetailMode, model: IDocumentModel): DocumentDetailFragment {
            val args = Bundle()
            args.putSerializable("docType", documentType)
            args.putSerializable("detailMode", detailMode)
            args.putParcelable("model", model)

            val newIntent = DocumentDetailFragment()
            newIntent.arguments = args
            return newIntent
        }
    }

    private val meStore: ProfileProvider by inject()
    private val documentFactory: DocumentAdjuster by inject()
    private val analytics: DocumentEventTracker by inject()
    private val sharePermission: AppPreferences by inject()
    private val syncManager: RemoteConfigService by inject()
    /**
     * Stays null until a save returns a result. Once it is set, saveDocument uses
     * ServiceMode.Update even in Create mode, and the back and close paths return this model to
     * the calling activity.
     */
    private var savedDocument: IDocumentModel? = null
    /**
     * Set once in onCreateView. It is true only for a Receipt whose status is the awaiting id, and
     * it keeps withholding editable on an otherwise locked form.
     */
    private var receiptAwaiting: Boolean = false
    /**
     * Assigned in onCreateView before any view is bound. The rest of the class reads and writes
     * the document through handler.createNew(), and values set on one call's result are read back
     * from a later call.
     */
    lateinit var handler: DocumentItemHandler<IDocumentModel>
    private var rootView: View? = null
    private lateinit var taxManagementBanner: TaxManagementBanner
    private lateinit var documentInfoView: DocumentDetailView
    private lateinit var contactView: SelectClientView
    private lateinit var productView: ProductView
    private lateinit var summaryView: SummaryView
    private lateinit var remarks: EditText
    private lateinit var rootInternalNote: TextInputLayout
    private lateinit var internalNote: EditText
    private lateinit var docType: DocumentType
    private val documentService: BankRepository by inject()
    private val documentRepository: PayloadBuilder by inject()
    /**
     * The origin label passed to analytics and to the email screen. Every menu option sets it to
     * "DocDetailOptions". Before any option is picked it is empty.
     */
    private var source: String = ""
    private val shareHelper: SettingsRepository by inject()
    /**
     * Replaced in onCreateView by the "detailMode" argument. Create, Upgrade and Update are the
     * three modes the when blocks below cover.
     */
    private var mode: DetailMode = DetailMode.Create
    /**
     * Starts false. refreshCertification replaces it with the remote config flag, and
     * onOptionsSelected replaces it with whether the certification option was ticked.
     */
    private var certificationSelected: Boolean? = false
    /**
     * The position is an index into the document's item list, so removeAt throws if ProductView
     * reports a position outside it. The list is copied, shortened and assigned back. The model is
     * then flagged for recalculation with version 2, so refreshUi runs adjustDocument before
     * redrawing.
     */
    private fun confirmDeleteProduct(position: Int) {
        ConfirmDialog(context, "",getString(R.string.are_you_sure_you_delete_product),
            getString(R.string.delete),getString(R.string.cancel),DialogInterface.OnClickListener { _, _ ->
                val items = handler.createNew().items.toMutableList()
                items.removeAt(position)
                handler.createNew().items = items

                val model = handler.createNew()
                model.isReCalculate = true
                model.version = 2
                refreshUi(model)

                Snackbar.make(requireView(), getString(R.string.delete_success), Snackbar.LENGTH_LONG).show()
            }).show()
    }

    /**
     * Calculated values are copied back into the handler's document under different field names:
     * roundingAmount goes to netAmount and vatValue to total.
     * The grand total (subtotal) also goes to discountAmount, the total that is saved.
     * depositAmount is only overwritten when the document is approved or paid. The early return
     * skips it otherwise.
     */
    private fun copyModelFields(model: IDocumentModel) {
        handler.createNew().apply {
            name = model.name
            statusText = model.statusText
            items = model.items
            isTaxIncluded = model.isTaxIncluded
            withholdingAmount = model.withholdingAmount
            netAmount = model.roundingAmount
            customValue = model.customValue
            setTotalAmount(model.changeAmount)
            isVatInclusive = model.isVatInclusive
            withholdingTaxSelected = model.withholdingTaxSelected
            setDiscount(model.paidAmount)
            isInlineVat = model.isInlineVat
            isInlineDiscount = model.isInlineDiscount
            subtotal = model.subtotal
            setDiscountAmount(model.subtotal)
            setBalance(model.balance)
            setDeposit(model.depositValue)
            total = model.vatValue
            if (!model.isApproved && !model.isPaid) return@apply
            depositAmount = model.paidAmount
        }
    }

    /**
     * Must run after inflation and after docType is set, because the contact view is told the
     * document type here. Every lateinit view used later is assigned only here, and a null root
     * throws at the first lookup.
     */
    private fun bindViews(rootView: View?) {
        taxManagementBanner = rootView!!.findViewById(R.id.tax_management_banner)
        documentInfoView = rootView.findViewById(R.id.details)
        contactView = rootView.findViewById(R.id.contacts)
        contactView.setDocumentType(docType)
        productView = rootView.findViewById(R.id.products)

        summaryView = rootView.findViewById(R.id.summary)
        remarks = rootView.findViewById(R.id.remarks)
        rootInternalNote = rootView.findViewById(R.id.root_internal_note)
        internalNote = rootView.findViewById(R.id.internal_note)
        val addOptions = rootView.findViewById<View>(R.id.add_options) as TextView
    }

    /**
     * Payment handlers first normalize the model for the current mode. Callers must continue with
     * the returned model, not the argument. A null or empty contact name resets the contact view
     * and skips the name and icon.
     */
    private fun updateContact(documentModel: IDocumentModel): IDocumentModel {
        var normalized = documentModel
        if (handler is PaymentDocumentHandler<*>) {
            val paymentHandler = handler as PaymentDocumentHandler<IDocumentModel>
            normalized = paymentHandler.normalizeForMode(mode, normalized)
        }
        if (normalized.contactName.isNullOrEmpty()) {
            contactView.resetView()
            return normalized
        }
        contactView.isEnabled = true
        contactView.setClient_name(normalized.contactName)
        contactView.setImage(R.drawable.ic_document_contact)
        return normalized
    }

    /**
     * The withholding rate, withheld amount and payment amount are shown only when the document
     * has withholding tax. Otherwise the withholding info row follows the company preference. The
     * == true check treats a missing profile, company or preferences as false and hides the row.
     */
    private fun updateSummary(documentModel: IDocumentModel) {
        summaryView.setTotalAfterDiscount(documentModel.changeAmount)
        summaryView.updateTotalsVisibility(
                documentModel.isVatInclusive,
                documentModel.isVatIncluded,
                documentModel.paidAmount,
                documentModel.isApproved
        )

        summaryView.setGrandTotal(documentModel.subtotal)
        summaryView.setTotalExcludingVat(documentModel.balance)

        if (documentModel.isWithholdingTax) {
            summaryView.setWithHeldSelected(documentModel.withholdingRate)
            summaryView.setWithHeldAmount(documentModel.withheldAmount)
            summaryView.setPaymentAmountView(documentModel.paymentAmount)
            summaryView.setWithholdingInfoVisibility(true)
        } else {
            val shouldShowWithholdingInfo = meStore.me?.company?.preferences?.isWithholdingEnabled == true
            summaryView.setWithholdingInfoVisibility(shouldShowWithholdingInfo)
        }
    }

    /**
     * The company is applied only when creating or upgrading. Withheld and payment amounts are
     * always zeroed. Non-empty contact address lines are trimmed and joined with new lines into the
     * origin address, so " A ", null and "B" become "A\nB".
     */
    fun buildModelFromForm(): IDocumentModel {
        // Create and Upgrade stamp the signed-in company onto the document. The !! calls throw if
        // the profile or its company has not been loaded.
        val model = handler.createNew()
        when (mode) {
            DetailMode.Create, DetailMode.Upgrade -> {
                handler.setCompany(model, meStore.me!!.company!!)
            }
            else -> {}
        }
        model.apply {
            withheldAmount = 0.0
            setSubtotalAmount(0.0)

            val extra = mutableListOf<String?>()
            extra.add(contactAddress?.trim())
            extra.add(contactAddressLine2?.trim())
            extra.add(contactAddressLine3?.trim())
            val filled = extra.filter { !it.isNullOrEmpty() }
            model.setContactOriginAddress(filled.joinToString("\n"))
        }

        return model
    }

    /**
     * Used by the discount listeners. Like refreshUi, it recalculates when flagged, applies
     * updateContact and copyModelFields, and then writes the withholding rate, withheld amount and
     * payment amount onto the handler's document. It redraws only the summary, not the header,
     * product list or notes.
     */
    fun refreshDocument(model: IDocumentModel) {
        var documentModel = model
        if (documentModel.isReCalculate) {
            val resetModel = documentFactory.adjustDocument(documentModel)
            // adjustDocument runs first and resetDocument runs on its result. The flag is cleared
            // on the returned model, so a later refresh of the same model does not adjust it
            // again.
            documentModel = documentFactory.resetDocument(resetModel)
            documentModel.isReCalculate = false
        }
        documentModel = updateContact(documentModel)
        copyModelFields(documentModel)

        handler.createNew().apply {
            withholdingRate = documentModel.withholdingRate
            withheldAmount = documentModel.withheldAmount
            // paymentAmount is stored through setSubtotalAmount, the same setter
            // buildModelFromForm uses to zero it.
            setSubtotalAmount(documentModel.paymentAmount)
        }

        updateSummary(documentModel)
    }

    /**
     * isReCalculate is used as a "needs recalculation" flag. Callers set it after changing the
     * model, and then adjustDocument runs, followed by resetDocument as in refreshDocument, and the
     * flag is cleared. Without the flag the model only goes through resetDocument. Callers that
     * skip setting it get no adjustDocument pass.
     */
    fun refreshUi(model: IDocumentModel) {
        val calculated: IDocumentModel
        if (model.isReCalculate) {
            calculated = documentFactory.resetDocument(documentFactory.adjustDocument(model))
            calculated.isReCalculate = false
        } else {
            calculated = documentFactory.resetDocument(model)
        }
        // The contact-normalized model, not calculated, is the one copied into the handler and
        // drawn below.
        val documentModel = updateContact(calculated)
        copyModelFields(documentModel)

        // A new document that has not been saved asks the handler for the next number
        // asynchronously. A null result leaves the serial view unchanged. After the first save,
        // and in Update mode, the serial comes from the model.
        when (mode) {
            DetailMode.Create, DetailMode.Upgrade -> {
                if (savedDocument == null) {
                    handler.getNextDocumentNo(object : ResultCallback<String> {
                        override fun onResult(result: String?, mException: FlowException?) {
                            if (result != null) {
                                documentInfoView.setDocumentSerial(result)
                            }
                        }
                    })
                } else {
                    documentInfoView.setDocumentSerial(documentModel.documentSerial)
                }
            }
            DetailMode.Update -> {
                documentInfoView.setDocumentSerial(documentModel.documentSerial)
            }
        }

        documentInfoView.setProject_name(documentModel.name)
        documentInfoView.setStatus(handler.getStatusModel(documentModel.statusText))
        documentInfoView.setDocument_type(handler.title)
        documentInfoView.updateCredit(documentModel.creditType, documentModel.creditDays)
        documentInfoView.setDate(DateUtils.formatDate(documentModel.documentDate.time))
        if (documentModel.isVatInclusive) {
            documentInfoView.setStatusVatInclusive(getString(R.string.VAT_inclusive))
        } else {
            documentInfoView.setStatusVatInclusive(getString(R.string.VAT_Exclusive))
        }

        // Cumulative documents skip the product list and every summary amount below. Only the
        // header, remarks and internal notes are redrawn for them.
        if (documentModel !is ICumulativeModel || !documentModel.isCumulative) {
            // The product view receives a copy of the item list, so its later changes to the list
            // it holds do not reach the model's own list.
            productView.showProductItems(ArrayList(documentModel.items).toList(), documentModel.isApproved, documentModel.isPaid)
            summaryView.setTotal(documentModel.vatAmount)
            // Editable discount values are shown only while the document is neither paid nor
            // approved. Otherwise the inline discount from customValue is shown, and a null value
            // shows as 0.0.
            if (!documentModel.isPaid && !documentModel.isApproved) {
                summaryView.updateDiscountValues(documentModel.withholdingAmount, documentModel.roundingAmount)
            } else {
                summaryView.setDiscountInline(documentModel.customValue ?: 0.0)
            }
            updateSummary(documentModel)

            // Approved documents relabel the totals, show the exempt amount from depositValue,
            // take the grand total from vatValue and the pre-VAT total from subtotal, and hide
            // withholding info. updateSummary above has just set these rows from other fields, and
            // these calls overwrite them.
            if (documentModel.isApproved) {
                summaryView.setTextTotalExcludingVat(true)
                summaryView.setLayoutExemptAmountVisibility(true)
                summaryView.setTextGrandTotal(true)
                summaryView.setExemptAmount(documentModel.depositValue ?: 0.0)
                summaryView.setGrandTotal(documentModel.vatValue)
                summaryView.setTotalExcludingVat(documentModel.subtotal)
                summaryView.setDiscountEnable(false)
                summaryView.setWithholdingInfoVisibility(false)
            } else {
                summaryView.setTextTotalExcludingVat(false)
                summaryView.setLayoutExemptAmountVisibility(false)
                summaryView.setTextGrandTotal(false)
                summaryView.setGrandTotal(documentModel.subtotal)
                summaryView.setTotalExcludingVat(documentModel.balance)
                summaryView.setDiscountNormalGroupVisibility(true)
                summaryView.setDiscountEnable(true)
            }

            // The discount enable state is set several times, and the last call wins. For an
            // approved, unpaid document with no items on an unlocked form, the approved branch
            // disables the discount, this else enables it again, and the final check leaves it
            // enabled. A paid document stays disabled.
            if (documentModel.isPaid) {
                summaryView.setInlineDiscountVisibility(true)
                summaryView.setDiscountEnable(false)
            } else {
                if (documentModel.roundingAmount != 0.0 || documentModel.withholdingAmount != 0.0) {
                    summaryView.setDiscountNormalGroupVisibility(true)
                }
                summaryView.setDiscountEnable(true)
            }

            // This check runs last. A locked form, or a document for which hasItems is true,
            // always ends with the discount disabled, whatever the branches above decided.
            if (handler.isFormLocked(mode, documentModel)) {
                summaryView.setDiscountEnable(false)
            } else if (handler.hasItems(documentModel)) {
                summaryView.setDiscountEnable(false)
            }
        }

        // Remarks and internal notes are rewritten from the model on every refresh, so text typed
        // straight into these fields and not yet stored in the document is replaced.
        remarks.setText(documentModel.remarks)
        internalNote.setText(documentModel.internalNotes)
    }

    /**
     * Builds the model from the current form and hands it to saveDocument, which checks for
     * negative totals before saving.
     */
    fun saveCurrentDocument() {
        saveDocument(buildModelFromForm())
    }

    /**
     * Cancelled results are ignored. Each branch reads its extra with !!, so an OK result without
     * the expected extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // The result of openDocumentInfo. Its header fields are copied onto the handler's
            // document, and that document's items take the new inline discount type. The returned
            // document is then price-adjusted, flagged and passed to refreshUi, whose
            // copyModelFields writes its values back into the handler.
            11 -> {
                val document = data!!.getParcelableExtra<Parcelable>("document")!! as IDocumentModel
                val current = handler.createNew().apply {
                    creditDays = document.creditDays
                    creditType = document.creditType
                    documentDate = document.documentDate
                    dueDate = document.dueDate
                    name = document.name
                    documentNumber = document.documentNumber
                    documentCode = document.documentCode
                    isVatInclusive = document.isVatInclusive
                    isInlineVat = document.isInlineVat
                    isInlineDiscount = document.isInlineDiscount
                    inlineDiscountType = document.inlineDiscountType
                }

                current.items.forEach {
                    it.inlineDiscountType = document.inlineDiscountType
                }

                val globalSetting = meStore.me!!.companyGlobalSetting
                if (globalSetting.isNewPriceModel) {
                    document.items.forEach {
                        // Under the company's new price model, each item's unit price switches between
                        // its two stored prices to follow isVatInclusive. With price 100 and the
                        // VAT-inclusive price 107, a unit price of 100 becomes 107 when isVatInclusive
                        // is true, and a unit price of 107 becomes 100 when it is false. Any other
                        // unit price is left unchanged.
                        if (document.isVatInclusive && it.amount == it.price) {
                            it.amount = it.discountAmount
                        } else if (!document.isVatInclusive && it.amount == it.discountAmount) {
                            it.amount = it.price
                        }
                    }
                }

                // A VAT-inclusive document is marked VAT included, and printCount is set from the
                // default VAT rate. toInt drops the fraction, so a rate of 7.5 would be stored as
                // 7.
                if (document.isVatInclusive) {
                    document.apply {
                        isVatIncluded = true
                        printCount = Defaults.vatRate().toInt()
                    }
                }

                document.isReCalculate = true
                refreshUi(document)
            }
            // The result of the item editor. The price switch runs on the handler document's
            // items, the handler is told about the edited item, and matching items are replaced.
            // The model is not flagged, so refreshUi runs only resetDocument on it.
            77 -> {
                val item = data!!.getParcelableExtra<Parcelable>("productItem")!! as IDocumentItemModel
                val model = handler.createNew()

                val globalSetting = meStore.me!!.companyGlobalSetting
                if (globalSetting.isNewPriceModel) {
                    model.items.forEach {
                        if (model.isVatInclusive && it.amount == it.price) {
                            it.amount = it.discountAmount
                        } else if (!model.isVatInclusive && it.amount == it.discountAmount) {
                            it.amount = it.price
                        }
                    }
                }

                handler.updateItem(handler.createNew(), item, DocumentStateSetter(model))
                // Every item that matches both no and id is replaced by the edited item.
                for ((index, _) in model.items.withIndex()) {
                    if (model.items[index].no == item.no && model.items[index].id == item.id) {
                        model.items[index] = item
                    }
                }

                refreshUi(model)
            }
            // The product picker opened by openProductPicker with code 55. The handler adds the
            // product to its document. The price switch, recalculation flag, version 2 and
            // VAT-inclusive defaults are then applied to that same document before it is redrawn.
            55 -> {
                val product = data!!.getParcelableExtra<Parcelable>("product")!! as ProductModel
                handler.setProduct(handler.createNew(), product)

                val model = handler.createNew()
                val globalSetting = meStore.me!!.companyGlobalSetting
                if (globalSetting.isNewPriceModel) {
                    model.items.forEach {
                        if (model.isVatInclusive && it.amount == it.price) {
                            it.amount = it.discountAmount
                        } else if (!model.isVatInclusive && it.amount == it.discountAmount) {
                            it.amount = it.price
                        }
                    }
                }

                model.apply {
                    isReCalculate = true
                    version = 2

                    if (isVatInclusive) {
                        isVatIncluded = true
                        printCount = Defaults.vatRate().toInt()
                    }
                }

                refreshUi(model)
            }
            // Code 34 comes from ContactDetailActivity and sets the billing contact. Code 33 below
            // comes from ContactActivity and sets the contact. Both cast the handler to
            // DocumentHandler, so a handler of another type throws ClassCastException here.
            34 -> {
                val contact = data!!.getParcelableExtra<Parcelable>("model")!! as DocumentContactModel
                (handler as DocumentHandler<IDocumentModel>).setBillingContact(handler.createNew(), contact)
                refreshUi(handler.createNew())
            }
            33 -> {
                val contactModel = data!!.getParcelableExtra<Parcelable>("contact")!! as ContactModel
                (handler as DocumentHandler<IDocumentModel>).setContact(handler.createNew(), contactModel)
                refreshUi(handler.createNew())
            }
            // Both codes delete the file whose name the share DAO holds from the app's folder
            // under public Downloads. A missing file makes delete return false, and any exception
            // is only logged.
            2534, 8953 -> {
                val fileName = DataPusherShare.getInstance().shareDao.getFileName()
                try {
                    val fileOnStorage = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "MiroVia.com", fileName)
                    fileOnStorage.delete()
                } catch (e: Exception) {
                    Log.e("catch", "deleteContact pdf after send e-mail :" + e.message)
                }
            }
            // Both editors return their text under "detail". Code 99 sets the remarks and code 101
            // the internal notes, and the document is redrawn without recalculation.
            99 -> {
                val remarks = data!!.getStringExtra("detail")
                handler.createNew().remarks = remarks
                refreshUi(handler.createNew())
            }
            101 -> {
                val internalNote = data!!.getStringExtra("detail")
                handler.createNew().internalNotes = internalNote
                refreshUi(handler.createNew())
            }
        }
    }

    /**
     * The save-and-more menu is added only when the handler allows editing in this mode. The
     * online slip share item is removed unless the handler supports online slips for this document
     * type.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (handler.canEdit(mode)) {
            inflater.inflate(R.menu.save_and_more_menu, menu)

            val supportedOnlineSlip = handler is OnlineSlipDocumentHandler<*> && (handler as OnlineSlipDocumentHandler<*>).isSupported(docType)
            if (!supportedOnlineSlip) {
                menu.findItem(R.id.option_icon).subMenu.removeItem(R.id.option_share_online_slip)
            }
        }
    }

    /**
     * The order is required. docType and mode are read before the handler is chosen. The handler
     * receives the model before anything reads it. receiptAwaiting is computed and the views are
     * bound before bindDocumentDetails and refreshUi use them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = requireArguments()
        docType = args.getSerializable("docType") as DocumentType
        mode = args.getSerializable("detailMode") as DetailMode
        handler = getDocumentHandler(docType) as DocumentItemHandler<IDocumentModel>
        handler.update(args.getParcelable<Parcelable>("model") as IDocumentModel?)

        rootView = inflater.inflate(R.layout.fragment_document_detail, container, false)
        setupToolbar(rootView?.findViewById(R.id.toolbar))

        receiptAwaiting = handler.createNew().status == ReceiptStatus.awaiting.id && docType == DocumentType.Receipt

        bindViews(rootView)
        bindDocumentDetails(handler.createNew())
        refreshUi(handler.createNew())
        refreshCertification()

        return rootView
    }

    /**
     * The tax management banner is shown only when the handler provides batch tax filing alerts,
     * reports the document as voided, and the model carries a tax filing date. Otherwise the
     * banner is hidden.
     */
    fun bindDocumentDetails(model: IDocumentModel) {
        if ((handler is BatchTaxFilingAlertProvider) && (handler as BatchTaxFilingAlertProvider).isVoided() &&
            model is IBatchTaxFilingModel) {
            taxManagementBanner.visibility = View.VISIBLE
            taxManagementBanner.setText(model.taxFilingDate)
        } else {
            taxManagementBanner.visibility = View.GONE
        }

        // A locked form disables withholding as well as editing. An unlocked form for which
        // hasItems is true disables only editing.
        if (handler.isFormLocked(mode, model)) {
            disableWithholding()
        } else if (handler.hasItems(model)) {
            disableEditing()
        }

        val isFormLocked = handler.isFormLocked(mode, model)
        bindListeners(isFormLocked)

        // A locked form blocks adding items and makes the summary view-only. An awaiting receipt
        // still gets the withholding control enabled. Only an unlocked form enables the remarks
        // and internal note fields here.
        if (isFormLocked) {
            productView.setAddItems(false)
            summaryView.setViewOnly(true)

            if (receiptAwaiting) {
                summaryView.enableWithHeld()
            }
        } else {
            remarks.isEnabled = true
            internalNote.isEnabled = true
        }

        // For sell-group documents of a company without VAT, a new document shows the VAT controls
        // only if it is approved. An existing one hides them only when it has no VAT included and
        // otherwise leaves them as they are.
        if (docType.isSellGroup) {
            val company = meStore.me!!.company!!
            if (!company.isVat) {
                when (mode) {
                    DetailMode.Create -> {
                        summaryView.setVatVisibility(model.isApproved)
                        documentInfoView.setVisibilityVatInclusive(model.isApproved)
                    }
                    DetailMode.Upgrade, DetailMode.Update -> {
                        if (!model.isVatIncluded) {
                            summaryView.setVatVisibility(false)
                            documentInfoView.setVisibilityVatInclusive(false)
                        }
                    }
                }
            }
        }

        if (model is ICumulativeModel) {
            if (model.isCumulative) {
                summaryView.setBatchVisibility(true)
            }
        }

        // The internal note row, the discount group and the withholding group are only ever made
        // visible here, never hidden. Each stays as the layout set it unless its data is present.
        if (!model.internalNotes.isNullOrEmpty()) rootInternalNote.visibility = View.VISIBLE
        if (model.roundingAmount != 0.0 || model.withholdingAmount != 0.0) {
            summaryView.setDiscountNormalGroupVisibility(true)
        }
        if (model.isWithholdingTax) summaryView.setWithholdingGroupVisibility(true)
    }

    /**
     * On an unlocked form, the contact opens the picker or editor and a long press offers
     * deletion. A locked Upgrade of an Invoice gets the same listeners only if it references a
     * Billing Note. Without one, it gets no contact listeners at all. Every other locked form
     * opens only the contact update screen.
     */
    private fun bindListeners(isFormLocked: Boolean) {
        if (!isFormLocked || (mode == DetailMode.Upgrade && docType == DocumentType.Invoice)) {
            val existingReference = handler.createNew().documentReferences?.firstOrNull { it.referenceDocumentType == DocumentType.BillingNote }
            if (!isFormLocked || existingReference != null) {
                contactView.setOnClickListener { openContact(isFormLocked, it) }
                contactView.setOnLongClickListener { onContactLongClick(it) }
            }
        } else {
            contactView.setOnClickListener { openContactUpdate(isFormLocked, it) }
        }

        documentInfoView.setOnClickListener { view: View -> openDocumentInfo(view) }

        productView.setOnEvenListener(object : ProductView.ProductItemListener {

            override fun computeInlineAmount(item: IDocumentItemModel): Double {
                return documentFactory.getItemRate(2, item)
            }

            // The item editor is editable only when the form is unlocked and the product view
            // reports the row as enabled.
            override fun onItemClicked(item: IDocumentItemModel, position: Int, enabled: Boolean) {
                val isEditable =
                    if ((handler as DocumentHandler<IDocumentModel>).isFormLocked(mode, handler.createNew())) false else enabled
                handler.deleteItem(item)
                DocumentItemDetailActivity.start(this@DocumentDetailFragment, docType, item, mode, isEditable)
                sharePermission.setUserEmail(CreatedFrom.document.value)
            }

            // Long presses are ignored on a locked form. Otherwise deletion goes through the
            // confirmation dialog.
            override fun onItemLongClicked(item: IDocumentItemModel, position: Int) {
                if ((handler as DocumentHandler<IDocumentModel>).isFormLocked(mode, handler.createNew())) return
                handler.deleteItem(item)
                confirmDeleteProduct(position)
            }
        })

        internalNote.setOnClickListener { view: View -> openInternalNoteEditor(view) }
        remarks.setOnClickListener { view: View -> openRemarksEditor(view) }

        // The product picker and the VAT, percentage and discount listeners are attached only to
        // an unlocked form, so a locked form never recalculates from these controls.
        if (!isFormLocked) {
            productView.setOnClickListener { openProductPicker(it) }

            summaryView.setOnVatCheckedChangeListener(object : SummaryView.OnCheckedValueChangeListener {
                override fun onCheckedValueChange(isChecked: Boolean) {
                    val model = handler.createNew()
                    model.apply {
                        isVatIncluded = isChecked
                        isReCalculate = true
                    }

                    refreshUi(model)
                }
            })

            // A percentage discount is stored in withholdingAmount with isDiscountPercentage set.
            // After refreshDocument recalculates, the handler's document is read again so the
            // summary shows the computed percentage and amount.
            summaryView.setOnPercentageChangeListener(object : SummaryView.OnValueChangeListener {
                override fun onValueChange(value: Double) {
                    val model = handler.createNew()
                    model.apply {
                        isDiscountPercentage = true
                        withholdingAmount = value
                        isReCalculate = true
                    }

                    refreshDocument(model)

                    val updatedModel = handler.createNew()
                    summaryView.updateDiscountValues(updatedModel.withholdingAmount, updatedModel.roundingAmount)
                }
            })

            // A fixed discount is stored in netAmount, and the percentage is reset to 0. A paid
            // document keeps its discount fields unchanged but is still recalculated and redrawn.
            summaryView.setOnDiscountValueChangeListener(object : SummaryView.OnValueChangeListener {
                override fun onValueChange(value: Double) {
                    val model = handler.createNew()
                    if (!model.isPaid) {
                        model.isDiscountPercentage = false
                        model.withholdingAmount = 0.0
                        model.netAmount = value
                    }
                    model.isReCalculate = true

                    refreshDocument(model)

                    val updatedModel = handler.createNew()
                    summaryView.updateDiscountValues(updatedModel.withholdingAmount, updatedModel.roundingAmount)
                }
            })
        }

        // Withholding changes are accepted on an unlocked form, or on a locked one when the
        // document is an awaiting receipt. Each change recalculates through refreshUi.
        if (!isFormLocked || receiptAwaiting) {
            summaryView.setOnWithHeldChangeListener(object : SummaryView.OnWithHeldChangeListener {
                override fun onWithHeldChange(isSelected: Boolean, rate: Float) {
                    val model = handler.createNew()
                    model.apply {
                        withholdingTaxSelected = isSelected
                        withholdingRate = rate
                        isReCalculate = true
                    }

                    refreshUi(model)
                }
            })
        }
    }

    /**
     * The current internal notes are passed in as "detail". The edited text comes back under
     * request code 101.
     */
    private fun openInternalNoteEditor(view: View) {
        val intent = Intent(activity, EditTextArea::class.java)
        intent.putExtra("toolbarTitle", getString(R.string.internal_note))
        intent.putExtra("detail", handler.createNew().internalNotes)

        startActivityForResult(intent, 101)
    }

    /**
     * The current remarks are passed in as "detail". The edited text comes back under request code
     * 99.
     */
    private fun openRemarksEditor(view: View) {
        val intent = Intent(activity, EditTextArea::class.java)
        intent.putExtra("toolbarTitle", getString(R.string.remarks))
        intent.putExtra("detail", handler.createNew().remarks)

        startActivityForResult(intent, 99)
    }

    /**
     * The count limit blocks the picker once a document has 100 or more items. With 99 items the
     * picker still opens, so the 100th item can be added.
     */
    private fun openProductPicker(view: View) {
        if (handler.createNew().items.count() > 99) {
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.error_product_more_100_title))
                .setMessage3(getString(R.string.error_product_more_100_detail))
                .show2(requireFragmentManager())
        } else {
            IntentNavigator.openProduct(this, docType, handler.createNew().isVatInclusive, 55)
            analytics.trackEvent(EventTracks.ViewProduct)
            sharePermission.setUserEmail(CreatedFrom.document.value)
        }
    }

    /**
     * A dirty contact view opens the existing contact for editing, and its result comes back as
     * 34. Otherwise the contact list opens with code 33, passed both as the request code and as an
     * extra.
     */
    private fun openContact(isFormLocked: Boolean, view: View) {
        sharePermission.deviceToken = CreatedFrom.document.value
        val isContactObjectDirty = contactView.isDirty
        if (isContactObjectDirty) {
            ContactDetailActivity.startForDocumentContact(this,
                34,
                DetailMode.Update,
                docType,
                isFormLocked,
                (handler as DocumentHandler<IDocumentModel>).getContact(handler.createNew()))
        } else {
            val intent = Intent(activity, ContactActivity::class.java)
            intent.putExtra("document_type", docType)
            intent.putExtra("request_code", 33)
            startActivityForResult(intent, 33)
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows. The confirmation is tagged
     * "delete_contact_in_document" and handled in onPositiveClick2.
     */
    private fun onContactLongClick(v: View?): Boolean {
        AlertDialogFragment.Builder()
            .setMessage3(getString(R.string.are_you_sure_you_want_to_delete_contact))
            .setPositiveButtonAndColor(R.string.delete, R.color.negative_stock)
            .setNegativeButtonAndColor(R.string.cancel, R.color.primary)
            .show2(requireFragmentManager(), "delete_contact_in_document")
        return true
    }

    /**
     * Used on locked forms. It always opens the current contact in Update mode with the locked
     * flag, and its result returns under code 34.
     */
    private fun openContactUpdate(isFormLocked: Boolean, view: View) {
        ContactDetailActivity.startForDocumentContact(this,
            34,
            DetailMode.Update,
            docType,
            isFormLocked,
            (handler as DocumentHandler<IDocumentModel>).getContact(handler.createNew()))
    }

    /**
     * Passes the mode and document type. The edited header comes back under code 11 as a
     * "document" extra.
     */
    private fun openDocumentInfo(view: View) {
        val intent = Intent(activity, DocumentInfoDetailActivity::class.java)
        intent.putExtra("detailMode", mode)
        intent.putExtra("document_type", docType)
        startActivityForResult(intent, 11)
    }

    @SuppressLint("PrivateResource")
    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)
        toolbar!!.title = ""
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { view: View? -> onBackPressed() }
    }

    /**
     * An editable document in Update or Upgrade mode that the handler reports as deletable asks
     * whether to save, under the "close" tag, and returns without finishing. Otherwise the
     * activity finishes and returns the saved model only if a save has succeeded.
     */
    override fun onBackPressed() {
        val model = buildModelFromForm()

        if (handler.canEdit(mode) && (mode == DetailMode.Update || mode == DetailMode.Upgrade) && handler.isDeletable(
                model
            )
        ) {
            AlertDialogFragment.Builder()
                .setMessage3(getString(R.string.do_you_want_to_save))
                .setPositiveButton3(R.string.save)
                .setNegativeButtonAndColor(R.string.don_to_save, R.color.log_out)
                .show2(childFragmentManager, "close")
            return
        }

        if (savedDocument != null) {
            val data = Intent()
            data.putExtra("mode", mode)
            data.putExtra("model", savedDocument as Parcelable?)
            requireActivity().setResult(Activity.RESULT_OK, data)
        }
        requireActivity().finish()
    }

    @SuppressLint("PrivateResource")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.option_email -> {
                source = "DocDetailOptions"
                setPendingAction { emailDocument() }

                if (mode == DetailMode.Update) {
                    if (handler.isDeletable(buildModelFromForm())) {
                        showConfirmDialog(getString(R.string.alert_save_and_email), "email")
                    } else {
                        emailDocument()
                    }
                } else saveDocument(buildModelFromForm())

                true
            }
            R.id.option_preview -> {
                source = "DocDetailOptions"
                setPendingAction { previewWithPermission() }

                if (mode == DetailMode.Update) {
                    if (handler.isDeletable(buildModelFromForm())) {
                        showConfirmDialog(getString(R.string.alert_save_and_preview), "preview")
                    } else {
                        previewWithPermission()
                    }
                } else {
                    saveDocument(buildModelFromForm())
                }

                true
            }
            R.id.option_share_online_slip -> {
                source = "DocDetailOptions"
                setPendingAction { previewOnlineSlip() }

                if (mode == DetailMode.Update) {
                    if (handler.isDeletable(buildModelFromForm())) {
                        showConfirmDialog(getString(R.string.alert_save_and_share_online_slip), "online_slip")
                    } else previewOnlineSlip()
                } else saveDocument(buildModelFromForm())
                true
            }
            R.id.option_sharelink -> {
                source = "DocDetailOptions"
                setPendingAction { shareLink() }

                if (mode == DetailMode.Update) {
                    if (handler.isDeletable(buildModelFromForm())) {
                        showConfirmDialog(getString(R.string.alert_save_and_share_link), "sharelink")
                    } else {
                        // Runs the same dialog shareLink shows, without saving first.
                        showAttachmentsDialog(shareHelper, docType, handler)
                    }
                } else {
                    saveDocument(buildModelFromForm())
                }
                true
            }
            // Saving from the icon registers no pending action of its own.
            R.id.save_icon -> {
                saveDocument(buildModelFromForm())
                true
            }
            R.id.option_settings -> {
                addOptionsMenu()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the attachment choice. The picked attachments arrive through onAttachmentsLoaded.
     */
    private fun shareLink() {
        showAttachmentsDialog(shareHelper, docType, handler)
    }

    /**
     * Only asks for storage permission. The answer arrives through onRequestPermissionsResult and
     * handlePermissionResult.
     */
    private fun previewWithPermission() {
        requestStoragePermission()
    }
    /**
     * In both outcomes the progress is dismissed and the pending action cleared. An empty list, or
     * a null result from a failed load, shows the online slip explanation dialog. Otherwise the
     * preview opens with the current document and the bank list.
     */
    private fun loadBankAccounts() {
        documentService.loadMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(result: List<MyBankModel>?, mException: FlowException?) {
                dismissProgress()
                setPendingAction(null)
                if (result.isNullOrEmpty()) {
                    showOnlineSlipShare()
                } else {
                    val item = handler.createNew()
                    val intent = Intent(requireContext(), OnlineSlipPreviewActivity::class.java)
                    intent.putExtra("docType", docType)
                    intent.putExtra("documentModel", item)
                    intent.putParcelableArrayListExtra("bankModel", result as ArrayList<out Parcelable>)
                    intent.putExtra("fromName", source)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Exports the handler's current document using the document type stored in preferences, and
     * passes the resulting Uri to the callback.
     */
    private fun requestPdf(callback: ResultCallback<Uri>) {
        val item = handler.createNew()

        handler.exportDocumentPdf(item, sharePermission.documentType, callback)
    }

    /**
     * Remote config is initialised before the certification flag is read.
     */
    private fun refreshCertification() {
        syncManager.initRemoteConfig()
        certificationSelected = syncManager.isCertificationOfPaymentEnabled()
    }

    private fun showOnlineSlipShare() {
        val shouldSetupBank = sharePermission.isBankMenuVisible
        // shouldSetupBank together with isReadOnlyUser shows an info-only dialog. shouldSetupBank
        // alone offers to open bank setup, but only from the positive button. Without
        // shouldSetupBank, the no-permission dialog is shown.
        if (shouldSetupBank) {
            val isReadOnlyUser = sharePermission.isReadOnlyUser
            if (isReadOnlyUser) {
                ConfirmDialog(requireContext(),
                    requireContext().getString(R.string.alert_cannot_share_online_slip_no_edit_bank_permission_title),
                    requireContext().getString(R.string.alert_cannot_share_online_slip_no_edit_bank_permission_detail),
                    requireContext().getString(R.string.ok),
                    null).show()
            } else
                ConfirmDialog(
                    requireContext(),
                    requireContext().getString(R.string.cannot_share_online_slip_title),
                    requireContext().getString(R.string.cannot_share_online_slip_detail),
                    requireContext().getString(R.string.create_bank_account),
                    requireContext().getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            // Only the positive button opens bank setup, without the flag set.
                            // Cancel just closes the dialog.
                            IntentNavigator.openMyBank(requireContext(), false)
                    }).show()
        } else ConfirmDialog(
            requireContext(),
            requireContext().getString(R.string.cannot_share_online_slip_title_no_permission),
            requireContext().getString(R.string.cannot_share_online_slip_detail_no_permission),
            requireContext().getString(R.string.ok),
            null).show()
    }

    /**
     * Locks the contact, product updates and additions, and the summary discount and VAT controls.
     * Withholding is left enabled.
     */
    private fun disableEditing() {
        contactView.isEnabled = false
        productView.setUpdate(false)
        productView.setAddItems(false)

        summaryView.setDiscountEnable(false)
        summaryView.setVatEnable(false)
    }

    /**
     * Adds the withholding lock to the editing locks, for locked forms.
     */
    private fun disableWithholding() {
        disableEditing()
        summaryView.setWithholdingTaxEnable(false)
    }

    /**
     * The bank list loads asynchronously, while both analytics events are logged at once, whatever
     * the load returns.
     */
    private fun previewOnlineSlip() {
        loadBankAccounts()
        analytics.trackDocument(EventTracks.AdvancePreviewSlipDocument, docType)
        trackDocumentEvent(UserAnalyticEvents.documentPreviewOnlineSlip.value, source)
    }

    /**
     * Documents that implement IWithholdingTaxModel send a withholding payload. All others send a
     * document payload. Both carry the user payload and the source label under the same event id.
     */
    private fun trackDocumentEvent(eventName: Int, type: String) {
        val model = handler.createNew()
        val user: UserPayloadModel = documentRepository.userPayload()
        if (model is IWithholdingTaxModel) {
            val data: WithholdingTaxPayloadModel = documentRepository.withholdingTaxPayloadFor(docType, model)
            val payload = UserWithHoldingTaxPayloadModel.create(user, data, type)
            documentRepository.logEvent(eventName, payload)
        } else {
            val data: DocumentPayloadModel = documentRepository.documentPayloadFor(docType, model)
            val payload = UserDocumentPayloadModel.createFrom(user, data, type)
            documentRepository.logEvent(eventName, payload)
        }
    }

    /**
     * Upgrade logs neither event, so only Create and Update reach the event log.
     */
    private fun trackCreateOrUpdate(mode: DetailMode, model: IDocumentModel) {
        when (mode) {
            DetailMode.Create -> {
                val data = documentRepository.documentPayloadFor(docType, model)
                documentRepository.logEvent(UserAnalyticEvents.documentCreate.value, data)
            }
            DetailMode.Update -> {
                val data = documentRepository.documentPayloadFor(docType, model)
                documentRepository.logEvent(UserAnalyticEvents.documentUpdate.value, data)
            }
            else -> {}
        }
    }

    /**
     * Builds the multi-choice options list from the string array. Items are removed by their
     * display text, checked items are marked by index, and on a locked form some indices are
     * disabled.
     */
    private fun addOptionsMenu() {
        val addOptionsArray = ArrayList(listOf(*resources.getStringArray(R.array.add_options)))
        val indices = ArrayList<Int>()
        val checkIndices = ArrayList<Int>()

        val certification = getString(R.string.certification)

        // The certification option stays only for Purchase documents whose certification flag is
        // not false. Every other type loses it.
        if (docType == DocumentType.Purchase) {
            if (certificationSelected == false) {
                addOptionsArray.remove(certification)
            }
        } else {
            addOptionsArray.remove(certification)
        }

        // New documents follow the company preference. Existing ones keep the option when they
        // already carry withholding tax, even if the preference is now off.
        val withholdingEnabled = when (mode) {
            DetailMode.Create ->
                meStore.me!!.company!!.preferences.isWithholdingEnabled
            DetailMode.Upgrade,
            DetailMode.Update ->
                if (handler.createNew().isWithholdingTax) true else meStore.me!!.company!!.preferences.isWithholdingEnabled
        }
        // Approved documents never offer the withholding option.
        if (!withholdingEnabled || handler.createNew().isApproved) {
            addOptionsArray.remove(getString(R.string.withholding_tax))
        }

        if (summaryView.isWithholdingGroupShown()) {
            checkIndices.add(addOptionsArray.indexOfFirst { it.contains(getString(R.string.withholding_tax)) })
        }
        if (rootInternalNote.isShown) {
            checkIndices.add(addOptionsArray.indexOfFirst { it.contains(getString(R.string.internal_note)) })
        }
        if (handler.createNew().isShowSignatureOrStamp) {
            checkIndices.add(addOptionsArray.indexOfFirst { it.contains(getString(R.string.signature)) })
        }
        if (certificationSelected == false) {
            checkIndices.add(addOptionsArray.indexOfFirst { it.contains(certification) })
        }

        // On a locked form, every option except internal note and signature is disabled.
        // Withholding stays enabled only for an awaiting receipt.
        if ((handler as DocumentHandler<IDocumentModel>).isFormLocked(mode, handler.createNew())) {
            addOptionsArray.forEachIndexed { index, option ->
                val internalNote = getString(R.string.internal_note)
                val signature = getString(R.string.signature)
                val withholdingTax = getString(R.string.withholding_tax)

                when (option) {
                    internalNote, signature -> {
                        //Nothing
                    }
                    withholdingTax -> {
                        if (!receiptAwaiting) {
                            indices.add(index)
                        }
                    }
                    else -> indices.add(index)
                }
            }
        }

        MaterialDialog.Builder(requireContext())
            .title(R.string.add_options)
            .items(addOptionsArray)
            .itemsDisabledIndices(*indices.toTypedArray())
            .itemsCallbackMultiChoice(checkIndices.toTypedArray()) { dialog, which, texts -> onOptionsSelected(dialog, which, texts) }
            .positiveText(R.string.choose)
            .show()
    }

    /**
     * Ticking withholding when the group is hidden selects it at a rate of 3 without a
     * recalculation flag. Unticking it clears the rate, recalculates and hides the group. Ticking
     * it while the group is already shown changes nothing.
     */
    private fun onOptionsSelected(dialog: MaterialDialog, which: Array<Int>, texts: Array<CharSequence>): Boolean {
        if (texts.contains(getString(R.string.withholding_tax))) {
            if (!summaryView.isWithholdingGroupShown()) {
                val model = handler.createNew()
                model.apply {
                    withholdingTaxSelected = true
                    withholdingRate = 3F
                }

                refreshUi(model)
                summaryView.setWithholdingGroupVisibility(true)
            }
        } else {
            val model = handler.createNew()
            model.apply {
                withholdingTaxSelected = false
                withholdingRate = 0F
                isReCalculate = true
            }

            refreshUi(model)
            summaryView.setWithholdingGroupVisibility(false)
        }

        // Unticking the internal note hides the row and clears its field.
        if (texts.contains(getString(R.string.internal_note))) {
            rootInternalNote.visibility = View.VISIBLE
        } else {
            rootInternalNote.visibility = View.GONE
            internalNote.setText("")
        }


        // The signature flag is written straight onto the handler's document, and the
        // certification choice onto the fragment field. Returning true lets the dialog accept the
        // selection.
        handler.createNew().isShowSignatureOrStamp = texts.contains(getString(R.string.signature))
        certificationSelected = texts.contains(getString(R.string.certification))

        return true
    }

    fun emailDocument() {
        // The pending action is cleared before sending so that it runs only once. Without the
        // in-app email form the generic composer is used.
        dismissProgress()
        setPendingAction(null)

        if (syncManager.isNewEmailFormEnabled()) {
            IntentNavigator.sendDocumentEmail(requireContext(),
                docType,
                handler.createNew().id,
                handler.createNew().documentSerial,
                source
            )
        } else fetchAndShow(handler.title)


        // Both analytics events are logged on either email route.
        analytics.trackDocument(EventTracks.EmailDocument, docType)
        trackDocumentEvent(UserAnalyticEvents.documentSendEmail.value, source)
    }

    /**
     * The tag both identifies the dialog and selects the branch in onPositiveClick2 and
     * onNegativeClick2.
     */
    fun showConfirmDialog(msg: String, tag: String) {
        AlertDialogFragment.Builder()
            .setMessage3(msg)
            .setPositiveButton3(R.string.confirm)
            .setNegativeButtonAndColor(R.string.cancel, R.color.log_out)
            .show2(childFragmentManager, tag)
    }

    /**
     * For the four share tags, a confirm saves the form and registers the matching action again,
     * so pendingActionHandle can run it once the save returns.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "preview" -> {
                saveCurrentDocument()
                setPendingAction { previewWithPermission() }
            }
            "email" -> {
                saveCurrentDocument()
                setPendingAction { emailDocument() }
            }
            "online_slip" -> {
                saveCurrentDocument()
                setPendingAction { previewOnlineSlip() }
            }
            "sharelink" -> {
                saveCurrentDocument()
                setPendingAction { shareLink() }
            }
            "close" -> {
                val model = buildModelFromForm()
                val items = model.items.filter { it.amount < 0 }
                if (model.subtotal < 0 || items.isNotEmpty()) AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.alert_grand_total_0_title))
                    .setMessage3(getString(R.string.alert_grand_total_0_detail))
                    .show2(requireFragmentManager())
                else saveDocument(model)
            }
            "delete_contact_in_document" -> {
                // The contact is cleared by setting an empty ContactModel on a model built from
                // the form. That model is then redrawn without recalculation.
                val model = buildModelFromForm()
                handler.setContact(model, ContactModel())

                refreshUi(model)
            }
        }
    }

    /**
     * Cancelling the close dialog behaves like choosing not to save. The activity finishes,
     * returning the saved model if one exists, and the pending action is cleared.
     */
    override fun onCancelClick2(tag: String) {
        if (tag == "close") {
            if (savedDocument != null) {
                val data = Intent()
                data.putExtra("mode", mode)
                data.putExtra("model", savedDocument as Parcelable?)
                requireActivity().setResult(Activity.RESULT_OK, data)
            }
            requireActivity().finish()
            setPendingAction(null)
        }
    }

    override fun onNegativeClick2(tag: String) {
        when (tag) {
            "close" -> {
                if (savedDocument != null) {
                    val data = Intent()
                    data.putExtra("mode", mode)
                    data.putExtra("model", savedDocument as Parcelable?)
                    requireActivity().setResult(Activity.RESULT_OK, data)
                }
                requireActivity().finish()
                setPendingAction(null)
            }
            "preview", "email", "online_slip", "sharelink" -> {
                setPendingAction(null)
            }
        }
    }

    /**
     * Create and Upgrade map to a create call, and Update to an update call. After a successful
     * save, savedDocument switches every later save to update.
     */
    fun saveDocument(model: IDocumentModel) {
        val serviceMode: ServiceMode = when (mode) {
            DetailMode.Create,
            DetailMode.Upgrade -> ServiceMode.Create
            DetailMode.Update -> ServiceMode.Update
        }
        val savedMode =
            if (savedDocument != null) {
                ServiceMode.Update
            } else {
                serviceMode
            }
        // A negative subtotal or any item with a negative amount blocks the save with an alert.
        // Zero passes, so a subtotal of 0 with items priced 0 is saved, while a subtotal of -5 or
        // one item at -1 is refused.
        val items = model.items.filter { it.amount < 0 }
        if (model.subtotal < 0 || items.isNotEmpty()) AlertDialogFragment.Builder()
            .setTitle3(getString(R.string.alert_grand_total_0_title))
            .setMessage3(getString(R.string.alert_grand_total_0_detail))
            .show2(requireFragmentManager())
        else {
            // Approved documents drop their discount and all withholding fields. Paid documents
            // drop only the document discount. All others drop the inline discount and reset every
            // item's inline discount to a zero percentage.
            if (model.isApproved) {
                model.netAmount = 0.0
                model.withholdingAmount = 0.0
                model.withholdingTaxSelected = false
                model.withholdingRate = 0.0F
                model.withheldAmount = 0.0
                model.setSubtotalAmount(0.0)
            } else if (model.isPaid) {
                model.netAmount = 0.0
                model.withholdingAmount = 0.0
            } else {
                model.customValue = 0.0
                model.items.forEach {
                    it.inlineDiscountType = InlineDiscountTypes.Percent
                    it.discountAmount = 0.0
                    it.setDiscountValue(0.0)
                }
            }

            // A failure dismisses the progress and shows its message. A non-null result is
            // remembered, logged and handed to pendingActionHandle. A null result goes to neither
            // branch.
            showProgress()
            handler.saveWithMode(savedMode, model, object : FailureCallback<IDocumentModel> {
                override fun onFailure(message: String) {
                    dismissProgress()
                    val snackbar = Snackbar.make(rootView!!, message, Snackbar.LENGTH_LONG)
                    snackbar.show()
                }

                override fun onResult(result: IDocumentModel?, mException: FlowException?) {
                    if (result != null) {
                        run {
                            savedDocument = result
                            trackCreateOrUpdate(mode, result)
                            pendingActionHandle(result)
                        }
                    }
                }
            })

            // These events are logged once the save request is sent, before its result arrives,
            // and Upgrade logs none.
            when (mode) {
                DetailMode.Create -> {
                    analytics.trackDocument(EventTracks.CreateDocument, docType)
                }
                DetailMode.Update -> {
                    analytics.trackDocument(EventTracks.UpdateDocument, docType)
                }
                else -> {}
            }
        }
    }

    /**
     * With a pending action, the handler is reloaded with the saved document and the form redrawn,
     * so the action uses the saved id and serial. The action is not cleared here. emailDocument,
     * loadBankAccounts, previewDocument and onAttachmentsLoaded clear it themselves. With no
     * action, it finishes with the saved model.
     */
    private fun pendingActionHandle(document: IDocumentModel) {
        if (getPendingAction() != null) {
            handler.update(document)
            refreshUi(document)

            val action: Runnable? = getPendingAction()
            action?.run()
        } else {
            dismissProgress()
            val data = Intent()
            data.putExtra("mode", mode)
            data.putExtra("model", document as Parcelable?)
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        }
    }

    /**
     * The returned text is shared as plain text through a chooser. The pending action is cleared
     * only when text arrives. The analytics events are logged at once, before the load completes.
     */
    override fun onAttachmentsLoaded(attachments: List<ShareAttachmentType>?) {
        showProgress()

        loadAttachments(attachments, object : ResultCallback<String> {
            override fun onResult(result: String?, mException: FlowException?) {
                dismissProgress()

                if (result != null) {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, result)
                    }
                    requireContext().startActivity(Intent.createChooser(shareIntent, "Share to..."))

                    setPendingAction(null)
                }
            }
        })

        analytics.trackDocument(EventTracks.ShareLinkDocument, docType)
        trackDocumentEvent(UserAnalyticEvents.documentShareLink.value, source)
    }

    /**
     * The base class turns the permission answer into its next step.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * Sends by document id with the stored document type. The callback's string is the text
     * onAttachmentsLoaded shares.
     */
    override fun loadAttachments(attachments: List<ShareAttachmentType>?, callback: ResultCallback<String>) {
        val item = handler.createNew()

        handler.sendEmail(item.id, sharePermission.documentType, attachments, callback)
    }

    /**
     * Exports the current document as a PDF and opens it in a viewer with read access granted to
     * the Uri. A failed export shows the exception message, or an empty message when there is
     * none.
     */
    fun previewDocument() {
        showProgress()
        requestPdf(object : ResultCallback<Uri> {
            override fun onResult(result: Uri?, mException: FlowException?) {
                dismissProgress()
                // pendingAction is cleared both when a Uri arrives and when the export fails.
                if (result == null) {
                    setPendingAction(null)
                    Snackbar.make(rootView!!, mException?.message ?: "", Snackbar.LENGTH_LONG).show()
                }
                if (result != null) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(result, "application/pdf")
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    val context = requireContext()
                    context.startActivity(intent)

                    setPendingAction(null)
                }
            }
        })

        analytics.trackDocument(EventTracks.PreViewDocument, docType)
        trackDocumentEvent(UserAnalyticEvents.documentPreview.value, source)
    }

}
