/*
 * Prepares and sends a document by email or share link, and records analytics for the send.
 * Callers must assign documentHandler, documentIndex and documentType before calling sendEmail,
 * trackSendEvent or loadShareLink, because each of them reads these. The email and link requests
 * both use documentType's typeName as the service code and as the URL prefix. Results arrive
 * asynchronously through launch and are published on emailResult and shareLinkResult for the
 * screen to observe. Payment settings are fetched once at construction, so paymentInfoAvailable
 * reads false until that response arrives.
 */
package email

import androidx.lifecycle.MutableLiveData
import app.autokey.AccountManager
import app.autokey.AppPreferences
import viewmodel.BaseViewModel
import app.document.BaseDocumentSharePresenter
import app.document.DocumentHandler
import app.document.service.DocumentShareApi
import app.handler.SessionManager.Language
import app.handler.PayloadBuilder
import app.settings.repository.SettingsRepository
import app.tracking.DocumentEventTracker
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ShareAttachmentType
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.email.EmailRequestBody
import com.mirovia.android.models.document.email.EmailResponse
import com.mirovia.android.models.document.sharelink.ShareLinkRequestBody
import com.mirovia.android.models.document.sharelink.ShareLinkResponse
import com.mirovia.android.models.eventCRM.UserDocumentPayloadModel
import com.mirovia.android.models.eventCRM.UserWithHoldingTaxPayloadModel

class SendEmailViewModel(
    private val settingsManager: AppPreferences,
    private val accountManager: AccountManager,
    private val settingsRepository: SettingsRepository,
    private val documentRepository: DocumentShareApi,
    private val eventTrackingManager: DocumentEventTracker,
    private val miroViaLogHandler: PayloadBuilder
) : BaseViewModel() {

    /**
     * Must be assigned before any send, tracking or link call; reading it earlier throws because
     * it is lateinit.
     */
    lateinit var documentHandler: DocumentHandler<IBaseDocumentModel>
    /**
     * Sent as documentId in both the email request and the share-link request.
     */
    var documentIndex: Int = 0
    var paymentInfoAvailable: Boolean = false
    var documentType: DocumentType = DocumentType.Quotation
    var documentNote = ""
    var sourceScreen = ""
    val accountEmail: String
        get() = accountManager.email
    val accountFullName: String
        get() = "${accountManager.userName} ${accountManager.userLastName}"

    val shareLinkResult: MutableLiveData<ShareLinkResponse> = MutableLiveData()
    val emailResult: MutableLiveData<EmailResponse> = MutableLiveData()

    init {
        loadPaymentInfo()
    }

    /**
     * PaymentMethod on its own does not count as an attachment. For example, [PaymentMethod] gives
     * false and [PaymentMethod, X] gives true. Any non-empty list without PaymentMethod gives
     * true, and null or empty gives false.
     */
    fun hasAttachments(customizeAttaches: List<ShareAttachmentType>?): Boolean {
        if (customizeAttaches.isNullOrEmpty()) return false
        return if (customizeAttaches.contains(ShareAttachmentType.PaymentMethod)) {
            customizeAttaches.size > 1
        } else {
            customizeAttaches.isNotEmpty()
        }
    }

    fun trackSendEvent(eventTrack: EventTracks, userAnalyticEvents: UserAnalyticEvents) {

        // The else branch casts to IDocumentModel, so a document that is neither a withholding-tax
        // model nor an IDocumentModel throws ClassCastException there.
        val document = documentHandler.createNew() as IBaseDocumentModel
        val userPayload = miroViaLogHandler.userPayload()

        // The document-type event is tracked on every call, before the user analytics event that
        // is chosen by the model's type.
        eventTrackingManager.trackDocument(eventTrack, documentType)
        if (document is IWithholdingTaxModel) {
            val withHoldingTax =
                miroViaLogHandler.withholdingTaxPayloadFor(documentType, document)
            miroViaLogHandler.logEvent(
                userAnalyticEvents.value,
                UserWithHoldingTaxPayloadModel.create(userPayload, withHoldingTax, sourceScreen)
            )
        } else {
            val docPayload =
                miroViaLogHandler.documentPayloadFor(documentType, document as IDocumentModel)
            miroViaLogHandler.logEvent(
                userAnalyticEvents.value,
                UserDocumentPayloadModel.createFrom(userPayload, docPayload, sourceScreen)
            )
        }
    }

    fun sendEmail(
        to: String,
        cc: String,
        bcc: String,
        subject: String,
        body: String,
        shareLink: String,
        attachments: List<ShareAttachmentType>
    ) {
        launch({
            // Snapshots the property when the block runs, so the request body and the service code
            // agree even if documentType is reassigned in the meantime.
            val documentType = documentType
            val shareDocumentCode = documentType.typeName
            val emailRequest = EmailRequestBody(
                fromEmail = accountManager.email,
                toEmail = to,
                ccEmail = cc,
                bccEmail = bcc,
                subject = subject,
                message = body,
                ccMySelf = false,
                documentType = documentType,
                documentId = documentIndex,
                culture = settingsManager.documentType.code,
                urlPrefix = documentType.typeName,
                shareLink = shareLink,
                false,
                false,
                false,
                false,
                false,
                false,
                false
            )
            // documentHandler.applyAttachments decides how the chosen attachments are put on the
            // request before it is posted.
            documentRepository.emailDocument(
                shareDocumentCode,
                documentHandler.applyAttachments(emailRequest, attachments)
            )
        }, {
            // The second lambda receives the service response and publishes it to observers.
            emailResult.value = it
        })
    }

    /**
     * Picks a trimmed company name by preferred language: TH tries companyName and then
     * companyNameEn, and EN tries them in the reverse order. For example, with TH, companyName "
     * " and companyNameEn "Acme", it returns "Acme". It returns an empty string when both names
     * are blank or when the setting matches neither branch.
     */
    fun resolveDocumentName(model: IBaseDocumentModel): String {
        val resolver = settingsManager.documentType
        var subject = (model.companyName ?: "").trim()
        var signName = (model.companyNameEn ?: "").trim()

        when (resolver) {
            Language.TH -> {
                if (subject.isNotEmpty()) {
                    return subject
                }
                if (signName.isNotEmpty()) {
                    return signName
                }
            }
            Language.EN -> {
                if (signName.isNotEmpty()) {
                    return signName
                }
                if (subject.isNotEmpty()) {
                    return subject
                }
            }
        }
        return ""
    }

    private fun loadPaymentInfo() {
        // Runs from init, so paymentInfoAvailable keeps its default of false until this callback
        // sets it.
        launch({
            settingsRepository.getPaymentInfoSettings()
        }, {
            // Payment info counts as available if cash, transfer, cheque or the additional
            // information remark is checked.
            paymentInfoAvailable =
                it.payment.cash.isChecked || it.payment.transfer.isChecked || it.payment.cheque.isChecked || it.additionalInformation.remark.isChecked
        })
    }

    fun loadShareLink(customizeAttaches: List<ShareAttachmentType>?) {
        // Runs without the loading indicator because showLoading is false.
        launch({

            val documentType = documentType
            val shareDocumentCode = documentType.typeName
            val linkRequest = ShareLinkRequestBody(
                culture = settingsManager.documentType.code,
                documentId = documentIndex,
                documentType = documentType,
                urlPrefix = documentType.typeName
            )

            documentRepository.shareDocumentLink(shareDocumentCode, linkRequest)

        }, {

            // Requires documentHandler to also be a BaseDocumentSharePresenter; the cast throws
            // otherwise.
            val extraQuery = (documentHandler as BaseDocumentSharePresenter).buildShareQuery(
                customizeAttaches
            )

            // Replace the link's query string with the attachment query
            if (extraQuery.isNotEmpty()) {
                // Everything after the first "?" is dropped: a link "host/path?old=1" with
                // extraQuery "att=1" becomes "host/path?att=1". A link without "?" just gains the
                // query, and an empty extraQuery leaves the link as the service returned it.
                val url = it.link.split("?")
                it.link = "${url[0]}?$extraQuery"
            }
            // The response object itself is modified before it is published.
            shareLinkResult.value = it
        }, showLoading = false)
    }
}
