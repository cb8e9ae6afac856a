/*
 * Shares presenter logic for one kind of business document, and each subclass picks the kind
 * through getDocumentType(). Reads and writes go to the injected DocumentService, and results come
 * back asynchronously through ResultCallback objects. The Provider holds the current document:
 * update() replaces it, and both createNew() and getStatusActions() read it. Permission checks are
 * rebuilt from the profile settings on every call, so they follow the current profile. Email
 * sharing first asks the service for a link and then rewrites its query from the chosen attachment
 * types. PDF export streams the server response into a file under Downloads.
 */
package app.document

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import app.common.SecureHelper
import app.handler.BaseProfilePresenter
import app.handler.DocumentPermissionFactory
import app.handler.ProfileProvider
import app.handler.SessionManager
import app.document.draft.Provider
import app.document.service.DocumentService
import com.mirovia.android.R
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ServiceMode
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.contact.DocumentContactModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import okhttp3.ResponseBody
import com.google.gson.JsonObject
import java.io.File

/**
 * Shared presenter for one document type: email links, attachment choices, PDF export, status
 * actions and contact or company copying. Subclasses fix getDocumentType().
 */
abstract class BaseDocumentSharePresenter<T : IBaseDocumentModel>(private val context: Context,
                                                                  currentProfile: ProfileProvider,
                                                                  @get:JvmName("documentService") protected val service: DocumentService<T>,
                                                                  private val currentObject: Provider<T>,
                                                                  documentPreference: DocumentTypeNames) : BaseProfilePresenter<T>(currentProfile), DocumentHandler<T> {
    /**
     * Exposed to Java subclasses through the getter name profileProvider, so the signed-in user
     * and company settings can be read outside this class.
     */
    @get:JvmName("profileProvider") protected val profile = currentProfile
    abstract override fun getDocumentType(): DocumentType
    /**
     * Resolves display names for document types, both for the title and for the "create X" labels
     * of upgrade actions.
     */
    @get:JvmName("documentPreference") protected val preference = documentPreference
    /**
     * Shared page size for searchPaged and loadDocuments, so both listings request pages of 20
     * items.
     */
    private val pageSize = 20

    /**
     * The context the presenter was built with; subclasses may return their own.
     */
    open fun getContext(): Context = context

    /**
     * Recomputed on each read from the subclass's document type, so a change in the preference
     * names shows up without rebuilding the presenter.
     */
    override val title: String
        get() = preference.getDocumentTypeName(getDocumentType())


    /**
     * The upgrade branch only runs for actions that none of the nine fixed status cases match. For
     * example, with UpgradeToInvoice and Approved in the map and a model that has a deduction,
     * only the Approved entry is returned.
     */
    override fun getStatusActions(model: T): List<DocumentStatusActionModel> {
        val result = arrayListOf<DocumentStatusActionModel>()

        // The actions come from the keys of createNew().getActions(), not from the model
        // passed in. The model only decides whether the upgrade actions are offered. Null keys are
        // skipped.
        val all = createNew().getActions()
        for (action in all) {
            val actionItem = action.key ?: continue
            when (actionItem) {
                DocumentStatusActions.ReceiptPayment -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.receive_payment)))
                DocumentStatusActions.voidd -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.void2)))
                DocumentStatusActions.rejected -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.rejected)))
                DocumentStatusActions.Approved -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.approved)))
                DocumentStatusActions.Reset -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.reset_status)))
                DocumentStatusActions.Received -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.received_status)))
                DocumentStatusActions.Processed -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.issued)))
                DocumentStatusActions.invoiceDelivered -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.invoice_delivered)))
                DocumentStatusActions.approvedAndProcessed -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.issued)))
                else -> {
                    if (!hasDeduction(model)) {
                        when (actionItem) {
                            DocumentStatusActions.UpgradeToPurchase -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.Purchase)))
                            DocumentStatusActions.UpgradeToPurchaseOrder -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.PurchaseOrder)))
                            DocumentStatusActions.UpgradeToCashInvoice -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.CashInvoice)))
                            DocumentStatusActions.UpgradeToReceipt -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.Receipt)))
                            DocumentStatusActions.UpgradeToInvoice -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.Invoice)))
                            DocumentStatusActions.UpgradeToBillingNote -> result.add(DocumentStatusActionModel(actionItem, context.getString(R.string.create) + " " + preference.getDocumentTypeName(DocumentType.BillingNote)))
                            else -> {
                            }
                        }
                    }
                }
            }

        }

        return result
    }

    /**
     * Built fresh on every call, so every permission method reads the current profile settings.
     */
    open fun getDocumentPermissions(): DocumentPermissionFactory.DocumentPermissionChecker {
        return profile.settings.createChecker(getDocumentType())
    }


    /**
     * The service call uses buildShareParams, which carries only the document id and culture. The
     * attachment choice is applied afterwards to the returned link.
     */
    override fun sendEmail(id: Int, language: SessionManager.Language, attachments: List<ShareAttachmentType>?, callback: ResultCallback<String>) {
        service.getNextDocumentSerial(buildShareParams(id, language), object : ResultCallback<String> {
            override fun onResult(result: String?, exception: FlowException?) {
                if (exception == null) {
                    var next = result
                    var query = buildShareQuery(attachments)
                    if (!query.isEmpty()) {
                        // Keeps the part of the link before the first "?" and appends the new
                        // query. For example, "share/42?x=1" with Original and Copy becomes
                        // "share/42?DoOriginal=1&DoCopies=1". A null result with no exception
                        // throws here.
                        next = "${next!!.split("?")[0]}?${query}"
                    }
                    callback.onResult(next, null)
                } else {
                    callback.onResult(null, exception)
                }
            }
        })
    }

    /**
     * Only Original, Copy and PaymentMethod add a parameter. A list holding only other types gives
     * "", and sendEmail then leaves the link unchanged. A type listed twice adds its parameter
     * twice.
     */
    public open fun buildShareQuery(list: List<ShareAttachmentType>?): String {
        if (list == null || list.count() == 0) {
            return ""
        }
        var share = ""
        for (model in list) {
            when (model) {
                ShareAttachmentType.Original -> {
                    share += "DoOriginal=1&"
                }
                ShareAttachmentType.Copy -> {
                    share += "DoCopies=1&"
                }
                ShareAttachmentType.PaymentMethod -> {
                    share += "IsIncludePaymentDetail=1&"
                }
                else -> {
                }
            }
        }
        // Removes the trailing "&" left by the last appended parameter. On an empty string it
        // returns "".
        return share.dropLast(1)
    }

    /**
     * Subclasses can override this to add keys to the serial request. The base sends documentId
     * and culture, the language's code.
     */
    protected open fun buildShareParams(id: Int, language: SessionManager.Language): JsonObject {
        val params = JsonObject()
        params.addProperty("documentId", id)
        params.addProperty("culture", language.code)
        return params
    }

    /**
     * Passes the callback straight to the service's getLastDocumentSerial.
     */
    override fun getNextDocumentNo(callback: ResultCallback<String>) {
        service.getLastDocumentSerial(callback)
    }

    /**
     * Returns whatever object the provider currently holds, so the result depends on the last
     * update() call.
     */
    override fun createNew(): T {
        return currentObject.get()
    }

    override fun getEmailAttachments(onlyOriginal: Boolean): List<ShareAttachmentType> {

        var list = when (getDocumentType()) {
            DocumentType.Quotation -> {
                arrayListOf(ShareAttachmentType.Original, ShareAttachmentType.PaymentMethod)
            }
            DocumentType.Invoice -> {
                // With no profile or company, the defaults are false for single format and true
                // for VAT. A missing profile therefore gets the five-item tax invoice and receipt
                // list.
                val isThai = profile.me?.company?.preferences?.isSingleInvoiceFormat ?: false
                val isVat = profile.me?.company?.isVat ?: true
                if (isThai) {
                    arrayListOf(ShareAttachmentType.Original, ShareAttachmentType.Copy, ShareAttachmentType.PaymentMethod)
                } else if (isVat) {
                    arrayListOf(ShareAttachmentType.TaxInvoiceOriginal, ShareAttachmentType.TaxInvoiceCopy, ShareAttachmentType.ReceiptOriginal, ShareAttachmentType.ReceiptCopy, ShareAttachmentType.PaymentMethod)
                } else {
                    arrayListOf(ShareAttachmentType.InvoiceOriginal, ShareAttachmentType.InvoiceCopy, ShareAttachmentType.ReceiptOriginal, ShareAttachmentType.ReceiptCopy, ShareAttachmentType.PaymentMethod)
                }
            }
            DocumentType.CashInvoice -> {
                // Defaults to true, so without company preferences a cash invoice offers only
                // Original.
                val isThai = profile.me?.company?.preferences?.isCashInvoiceOriginalOnly ?: true
                if (!isThai) {
                    arrayListOf(ShareAttachmentType.Original, ShareAttachmentType.Copy, ShareAttachmentType.PaymentMethod)
                } else {
                    arrayListOf(ShareAttachmentType.Original)
                }
            }
            DocumentType.BillingNote, DocumentType.Receipt -> {
                arrayListOf(ShareAttachmentType.Original, ShareAttachmentType.Copy, ShareAttachmentType.PaymentMethod)
            }
            DocumentType.Purchase, DocumentType.PurchaseOrder, DocumentType.Expense, DocumentType.WithHoldingTax -> {
                arrayListOf(ShareAttachmentType.Original)
            }
            else -> arrayListOf<ShareAttachmentType>()
        }

        // Keep only the original formats
        if (onlyOriginal) {
            val result = arrayListOf<ShareAttachmentType>()
            list.forEach {
                // For example, a VAT invoice list of five types reduces to TaxInvoiceOriginal and
                // ReceiptOriginal.
                if (it == ShareAttachmentType.Original || it == ShareAttachmentType.InvoiceOriginal || it == ShareAttachmentType.TaxInvoiceOriginal || it == ShareAttachmentType.ReceiptOriginal) {
                    result.add(it)
                }
            }
            return result
        } else {
            return (list)
        }

    }

    /**
     * Only three types set flags, and the invoice, tax invoice and receipt variants leave the body
     * unchanged. Flags are only set to true, never cleared, so any flag already true on the body
     * stays true.
     */
    override fun applyAttachments(model: EmailRequestBody, list: List<ShareAttachmentType>): EmailRequestBody {
        for (item in list) {
            when (item) {
                ShareAttachmentType.Original -> {
                    model.doOriginal = true
                }
                ShareAttachmentType.Copy -> {
                    model.doCopies = true
                }
                ShareAttachmentType.PaymentMethod -> {
                    model.isIncludePaymentDetail = true
                }
                else -> {
                }
            }
        }
        return model
    }

    override fun performStatusAction(action: DocumentStatusActions, model: T, listener: DocumentActionListener) {
        when (action) {
            // Only these eight actions reach the server. Upgrade actions and ReceiptPayment fall
            // through to the empty branch and do nothing here.
            DocumentStatusActions.Approved, DocumentStatusActions.Processed, DocumentStatusActions.voidd, DocumentStatusActions.Received, DocumentStatusActions.Reset,
            DocumentStatusActions.rejected, DocumentStatusActions.invoiceDelivered, DocumentStatusActions.approvedAndProcessed -> {
                service.updateDocumentStatus(model.getId(), action, object : ResultCallback<T> {
                    override fun onResult(result: T?, exception: FlowException?) {
                        // Only the result goes to the listener; the FlowException is not passed
                        // on.
                        listener.onDocumentUpdated(result)
                    }
                })
            }
            else -> {
            }
        }
    }

    override fun exists(model: T): Boolean {
        // Both the profile's edit permission and the model's own delete flag must allow it.
        return getDocumentPermissions().canEdit() && model.isAllowDelete()
    }

    override fun searchPaged(query: String, index: Int, callback: ResultCallback<List<T>>) {
        // index is passed through as the page position, with the fixed page size.
        service.searchDocuments(query, index, pageSize, callback)
    }

    override fun getLocalizedName(language: SessionManager.Language): String {
        // The language parameter is not used. The name comes from the provider's current object,
        // with null treated as "" and surrounding spaces removed.
        val title = currentObject.get().getShippingAddress() ?: ""
        return title.trim()
    }

    override fun isFormLocked(mode: DetailMode, model: T): Boolean {
        // Only status 0 or 1 leaves the form editable. For example, statusId 1 gives false, while
        // 2 or 15 gives true.
        return isUpgradeCode(model.statusId) || !(model.statusId == 1 || model.statusId == 0)
    }

    private fun isUpgradeCode(status: Int): Boolean {
        return status in 11..19
    }

    override fun saveWithMode(mode: ServiceMode, model: T, callback: FailureCallback<T>) {
        val error = validateDocument(model)
        // Validation runs before any network call. A non-empty message ends the save through
        // onFailure, and the service is never reached.
        if (error.length > 0) {
            callback.onFailure(error)
            return
        }

        if (mode == ServiceMode.Create) {
            // New documents are forced to status 1, which isFormLocked treats as editable.
            model.statusId = 1
        }
        service.save(mode, model, object : ResultCallback<T> {
            override fun onResult(result: T?, exception: FlowException?) {
                callback.onResult(result, exception)
            }
        })
    }

    protected open fun validateDocument(model: T): String {
        // An empty string means valid. A contact id of 0 or a null or empty contact name
        // yields the contact prompt.
        return if (model.getContactId() == 0 || model.getShippingAddress().isNullOrEmpty()) {
            context.getString(R.string.please_select_contact)
        } else {
            ""
        }
    }

    /**
     * Copies each field of the contact model onto the document, overwriting whatever contact data
     * it held.
     */
    override fun setBillingContact(document: T, documentContact: DocumentContactModel) {
        document.setContactGroup(documentContact.contactGroup);
        document.setCustomerCode(documentContact.code)
        document.setBillingAddress(documentContact.name)
        document.setCustomerName(documentContact.address)
        document.setContactAddressLine2(documentContact.addressLine2)
        document.setContactAddressLine3(documentContact.addressLine3)
        document.setContactTaxId(documentContact.taxId)
        document.setDocumentPrefix(documentContact.branch)
        document.setDocumentLink(documentContact.contactPerson)
        document.setSignerTitle(documentContact.email)
        document.setTaxId(documentContact.mobile)
        document.setApprover(documentContact.zipCode)
    }

    override fun getContact(document: T): DocumentContactModel {
        val baseContact = DocumentContactModel()
        baseContact.contactGroup = document.getContactGroup()
        baseContact.code = document.getContactCode()
        // The non-null assertion throws if the document has no value here. validateDocument also
        // rejects a null or empty value before saving.
        baseContact.name = document.getShippingAddress()!!
        baseContact.address = document.getContactAddress()
        baseContact.addressLine2 = document.getContactAddressLine2()
        baseContact.addressLine3 = document.getContactAddressLine3()
        baseContact.taxId = document.getContactTaxId()
        baseContact.branch = document.getContactBranch()
        baseContact.contactPerson = document.getContactPerson()
        baseContact.email = document.getContactEmail()
        baseContact.mobile = document.getContactNumber()
        baseContact.zipCode = document.getContactZipCode()
        return baseContact
    }


    override fun canDelete(model: T): Boolean {
        // True only when the update-mode permission holds and at least one status action is
        // offered for this model.
        return canEdit(DetailMode.Update) && getStatusActions(model).count() > 0
    }

    override fun canEdit(model: T): Boolean {
        // A model with a deduction can never be edited, whatever the profile permits.
        return getDocumentPermissions().canCreate() && !hasDeduction(model)
    }

    override fun canEdit(mode: DetailMode): Boolean {
        // Because this when is an expression over DetailMode, adding a new mode needs a new branch
        // here. Upgrade is always allowed without checking permissions.
        return when (mode) {
            DetailMode.Update -> {
                getDocumentPermissions().canDelete()
            }
            DetailMode.Create -> {
                getDocumentPermissions().canCreate()
            }
            DetailMode.Upgrade -> {
                true
            }
        }
    }

    /**
     * A mode the user may not edit is view-only.
     */
    override fun cannotEdit(mode: DetailMode): Boolean = !canEdit(mode)

    override fun loadDocuments(page: Int, callback: ResultCallback<List<T>>) {
        service.fetchPage(page, pageSize, callback)
    }

    override fun deleteById(id: Int, callback: ResultCallback<Boolean>) {

        // The Boolean result and any error go straight to the caller's callback.
        service.deleteById(id, callback)
    }

    override fun loadDocument(id: Int, callback: ResultCallback<T>) {
        service.getDocument(id, callback)
    }

    override fun update(model: T?) {
        // Replaces the provider's current object. Later createNew(), getStatusActions() and
        // getLocalizedName() calls read this value.
        currentObject.setValue(model)
    }


    override fun setCompany(document: T, company: CompanyModel) {
        document.setBranchId(company.id)
        document.setSignerName(company.nameLocal)
        document.setCustomerPhone(company.nameForeign)
        document.setCustomField(company.addressLocal)
        document.setSignatureImage(company.addressLocalLine2)
        document.setCustomerNote(company.addressLocalLine3)
        document.setAuthor(company.addressForeign)
        document.setSubject(company.addressForeignLine2)
        document.setReferenceNumber(company.addressForeignLine3)
        document.setCurrencyCode(company.taxId)
        // Joins branch code and branch name with a space, then trims. For example, "00001" and
        // "HQ" give "00001 HQ", and an empty code gives "HQ".
        document.setCustomerBranch(((if (company.branchCode.isNullOrEmpty()) "" else company.branchCode) + " " + (if (company.branch.isNullOrEmpty()) "" else company.branch)).trim())
        document.setPaymentNote(company.branchForeign)
        document.setCustomerLabel(company.websites)
        document.setPaymentMethod(company.phone1)
        document.setShippingAddress(company.phone2)
        document.setCustomerTaxId(company.fax)
    }

    override fun setContact(document: T, contact: ContactModel) {
        document.setCustomerCode(contact.code)
        document.setDueDays(contact.id)
        document.setContactGroup(contact.contactGroup)
        document.setBillingAddress(contact.name)
        document.setDocumentLink(contact.contactPerson)
        document.setCustomerName(contact.addressLocal)
        // Address lines 2 and 3 are blanked so values from a previously set contact do
        // not remain.
        document.setContactAddressLine2("")
        document.setContactAddressLine3("")
        // Reads the document's contact address at this point in the sequence, after the setters
        // above have run, so reordering these calls changes what gets copied.
        document.setContactOriginAddress(document.getContactAddress())
        document.setContactTaxId(contact.taxId)
        // Here the branch comes first and the code second, the reverse of setCompany. For example,
        // "HQ" and "00001" give "HQ 00001".
        document.setDocumentPrefix(((if (contact.branch.isNullOrEmpty()) "" else contact.branch) + " " + (if (contact.branchCode.isNullOrEmpty()) "" else contact.branchCode)).trim())
        document.setSignerTitle(contact.email)
        document.setTaxId(contact.mobile)
        document.setTerms(contact.shippingAddress)
        document.setCustomerCompany(contact.office)
        document.setDescription(contact.fax)
        document.setApprover(contact.zipCode)
    }

    /**
     * The export request always asks for both the original and the copies, whatever the email
     * attachment choice was.
     */
    protected open fun buildPdfParams(model: T, language: SessionManager.Language): JsonObject {
        val params = JsonObject()
        params.addProperty("documentId", model.id)
        params.addProperty("culture", language.code)
        params.addProperty("doCopies", true)
        params.addProperty("doOriginal", true)
        return params
    }

    /**
     * Builds the document id, culture and the given bankId into one JSON request body.
     */
    protected open fun buildBankParams(model: T, language: SessionManager.Language, bankId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("documentId", model.id)
        params.addProperty("culture", language.code)
        params.addProperty("bankId", bankId)
        return params
    }

    override fun exportDocumentPdf(model: T, language: SessionManager.Language, callback: ResultCallback<Uri>) {
        // Throws if no profile is loaded. A null company puts the text "null" into the name, for
        // example "null_INV-7".
        var finName = "${profile.me!!.company?.nameLocal}_${model.documentSerial}"

        val params = buildPdfParams(model, language)
        // The name is built and sanitized before the request, so the callback writes to a fixed
        // file name.
        finName = SecureHelper.sanitizeName("$finName.pdf")

        service.exportDocument(model, params, object : ResultCallback<ResponseBody> {
            override fun onResult(result: ResponseBody?, exception: FlowException?) {
                // A null result passes the exception to the callback. use closes the body after
                // the file is written.
                if (result == null) {
                    callback.onResult(null, exception)
                    return
                }
                result.use(block = {
                    val uri = writePdfToDownloads(result, finName)
                    callback.onResult(uri, null)
                })
            }
        })
    }

    /**
     * Any exception, from storage access to FileProvider, is logged and turned into a null Uri.
     * The caller then gets a null Uri with a null exception.
     */
    private fun writePdfToDownloads(body: ResponseBody, fileName: String): Uri? {
        try {
            // A fixed folder under the public Downloads directory holds the exports.
            val root = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + File.separator + "PdfExports.example")
            if (root.isDirectory) {
                // Each export deletes the folder and everything in it, so only the most recent PDF
                // is kept there.
                root.deleteRecursively()
            }
            if (!root.exists()) {
                root.mkdirs()
            }
            val pdf = File(root, fileName)
            // Reads the whole response body into memory before writing, so a large PDF is held
            // fully in memory.
            pdf.writeBytes(body.bytes())
            // The authority string must match a FileProvider declared in the app manifest,
            // otherwise getUriForFile throws and the method returns null.
            return FileProvider.getUriForFile(context, "com.mirovia.android.provider", pdf)
        } catch (e: Exception) {
            Log.e("download PDF", "save PDf Exception :" + e.message)
            return null
        }

    }


}
