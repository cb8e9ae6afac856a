/*
 * Builds the payload models that go with analytics events and sends events to the collect service.
 * Most builders work only from their arguments, the current profile, or both. documentPayloadFor
 * works out the category, form and flags from a document, and documentPayload and
 * convertedDocumentPayload add fields to its result. logEvent wraps a payload with company, user,
 * event and platform ids, serialises it to JSON and posts it through CollectRepository. The
 * response is only printed, and only in debuggable builds.
 */
package app.handler

import app.common.SecureHelper
import com.mirovia.android.data.AppPlatformId
import com.mirovia.android.data.BankMenuGrouping
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.DocumentCategory
import com.mirovia.android.data.DocumentForm
import com.mirovia.android.data.DocumentTitleSetupType
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.ProductListType
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IPartialPaymentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.eventCRM.AuthPayloadModel
import com.mirovia.android.models.eventCRM.BankMenuSortPayloadModel
import com.mirovia.android.models.eventCRM.ContactPayloadModel
import com.mirovia.android.models.eventCRM.DocumentPayloadModel
import com.mirovia.android.models.eventCRM.DocumentTitlePayloadModel
import com.mirovia.android.models.eventCRM.IPayloadModel
import com.mirovia.android.models.eventCRM.NewProductPayloadModel
import com.mirovia.android.models.eventCRM.OnBoardingPayloadModel
import com.mirovia.android.models.eventCRM.ProductPayloadModel
import com.mirovia.android.models.eventCRM.JalroTixPayloadModel
import com.mirovia.android.models.eventCRM.SetupWizardPayloadModel
import com.mirovia.android.models.eventCRM.UserAnalyticModel
import com.mirovia.android.models.eventCRM.UserPayloadModel
import com.mirovia.android.models.eventCRM.WithholdingTaxPayloadModel
import com.mirovia.android.models.settings.DocumentHeaderUpdateModel
import com.mirovia.android.repository.CollectRepository
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * Open class that keeps the profile source, read again on every build, and the repository that
 * receives log events.
 */
open class PayloadBuilder(
    private val currentProfile: ProfileProvider,
    private val service: CollectRepository,
) {
    /** The partial payment total; a document without partial payments has none. */
    private val IDocumentModel.partialAmount: Double
        get() = (this as? IPartialPaymentModel)?.partialPaymentTotal ?: 0.0

    /**
     * Maps a document's state to the analytic (documentCategory id, name) pair:
     * deposit beats partial beats original.
     */
    private fun documentCategoryOf(model: IDocumentModel): Pair<Int, String> = when {
        // Any other depositDocumentType falls through to the partial check.
        model.depositDocumentType == DepositDocumentType.First ||
            model.depositDocumentType == DepositDocumentType.Last ->
            DocumentCategory.Deposit.id to DocumentCategory.Deposit.value
        // A partial total of zero or less, including the 0.0 default for documents without partial
        // payments, counts as Original.
        model.partialAmount > 0.0 ->
            DocumentCategory.Partial.id to DocumentCategory.Partial.value
        else ->
            DocumentCategory.Original.id to DocumentCategory.Original.value
    }

    /**
     * Maps a document's state to the analytic (documentForm id, name) pair,
     * checked in order: approved, paid, rounding amount, otherwise simple.
     */
    private fun documentFormOf(model: IDocumentModel): Pair<Int, String> = when {
        // The first true flag wins, so a document that is both approved and paid maps to
        // InlineVatInlineDiscount.
        model.isApproved -> {
            val form = DocumentForm.InlineVatInlineDiscount
            form.id to form.value
        }
        model.isPaid -> {
            val form = DocumentForm.InlineDiscount
            form.id to form.value
        }
        // Only a rounding amount strictly above 0.0 selects SimpleWithDiscount; zero or a negative
        // rounding falls through to Simple.
        model.roundingAmount > 0.0 -> {
            val form = DocumentForm.SimpleWithDiscount
            form.id to form.value
        }
        else -> {
            val form = DocumentForm.Simple
            form.id to form.value
        }
    }

    /**
     * Maps the caller-supplied created-from type name to its analytic (id, name) pair.
     * Unknown types map to (0, "a").
     */
    private fun createdFromOf(type: String): Pair<Int, String> = when (type) {
        // The match uses String equality against each CreatedFrom value, so the argument must
        // equal it exactly, case included.
        CreatedFrom.document.value -> CreatedFrom.document.id to CreatedFrom.document.value
        CreatedFrom.contact.value -> CreatedFrom.contact.id to CreatedFrom.contact.value
        CreatedFrom.product.value -> CreatedFrom.product.id to CreatedFrom.product.value
        else -> 0 to "a"
    }

    /**
     * A missing profile, company or user gives id 0 instead of failing, and the platform id is
     * always the same constant.
     */
    private fun buildAnalyticModel(eventId: Int, payload: IPayloadModel?) =
        UserAnalyticModel(
            companyId = currentProfile.me?.company?.id ?: 0,
            userId = currentProfile.me?.user?.id ?: 0,
            eventId = eventId,
            platform = AppPlatformId.MiroViaAndroid.id,
            payload = payload,
        )

    private fun sendAnalyticLog(model: UserAnalyticModel) {
        // Serialises the whole model with a new Gson instance into a JSON request body sent as
        // UTF-8.
        val analyticRequestBody = okhttp3.RequestBody.create(
            okhttp3.MediaType.parse("application/json; charset=utf-8"),
            com.google.gson.Gson().toJson(model)
        )

        val logMessage = "metrics crm log event : ${model.eventId}"
        // The event id is printed only when SecureHelper reports a debuggable build.
        if (SecureHelper.getInstance().isDebuggable) println(logMessage)

        // logEvent gets no result back; the outcome goes only to LogEventCallback.
        service.sendLogEvent(analyticRequestBody, LogEventCallback(model))
    }

    fun logEvent(eventId: Int, payload: IPayloadModel?) {
        sendAnalyticLog(buildAnalyticModel(eventId, payload))
    }

    /**
     * Keeps the model so the response message can name its event id.
     */
    private class LogEventCallback(
        private val model :UserAnalyticModel
    ) : ResultCallback<okhttp3.ResponseBody> {
        override fun onResult(data: okhttp3.ResponseBody?, exception: FlowException?) {
            // A null body appears as the text null in the message.
            val logMessage = "metrics response crm log event success [${model.eventId}] : ${data?.string()}"
            if (SecureHelper.getInstance().isDebuggable) println(logMessage)
        }
    }

    fun newProductPayload(productListType: ProductListType, productSortType: ProductListSortType, productFilterType: ProductListFilterType, fne: FromNameEnum?) =
        NewProductPayloadModel.create(userPayload(), productListType, productSortType, productFilterType, fne)

    fun bankMenuSortPayload(bankMenuGrouping: BankMenuGrouping) =
        BankMenuSortPayloadModel(userPayload())
            .apply {
                // The payload stores the grouping's id, not the enum itself.
                this.bankMenuGrouping = bankMenuGrouping.id
            }

    fun documentPayload(
        docType: DocumentType,
        model: IDocumentModel,
        fromStatusId: Int,
        toStatusId: Int
    ): DocumentPayloadModel =
        documentPayloadFor(docType, model).apply {
            // fromStatus and toStatus come only from the caller's ids; documentPayloadFor leaves
            // them unset.
            fromStatus = fromStatusId
            toStatus = toStatusId
        }

    /**
     * The arguments are named, so the status ids reach the right fields even though they are
     * listed in a different order from the parameters.
     */
    fun withholdingTaxPayload(
        docType: DocumentType,
        model: IWithholdingTaxModel,
        fromStatusId: Int,
        toStatusId: Int
    ) =
        WithholdingTaxPayloadModel(
            documentType = docType.getId(),
            recordId = model.id,
            toStatus = toStatusId,
            fromStatus = fromStatusId
        )

    /**
     * Only the id is set; the first two fields, which contactPayloadByType fills from
     * createdFromOf, stay null.
     */
    fun contactPayloadById(id: Int) =
        ContactPayloadModel(null, null, id)

    /**
     * An unknown type still builds a payload, using the fallback pair from createdFromOf.
     */
    fun contactPayloadByType(type: String): ContactPayloadModel {
        val (id, name) = createdFromOf(type)
        return ContactPayloadModel(id, name, null)
    }

    fun productPayloadByType(type: String): ProductPayloadModel {
        val (id, name) = createdFromOf(type)
        return ProductPayloadModel(id, name, null)
    }

    /**
     * The category and the deposit and partial flags are worked out separately. A deposit with a
     * partial amount of 5.0 gets category Deposit, with both documentIsDeposit and
     * documentIsPartial true.
     */
    fun documentPayloadFor(
        docType: DocumentType,
        model: IDocumentModel,
    ): DocumentPayloadModel {
        // Uses the same test as the first branch of documentCategoryOf, so documentIsDeposit is
        // true exactly when the category is Deposit.
        val isDeposit = model.depositDocumentType == DepositDocumentType.First ||
            model.depositDocumentType == DepositDocumentType.Last
        val (documentCategoryId, documentCategory) = documentCategoryOf(model)
        val (documentFormId, documentForm) = documentFormOf(model)

        // documentIsInlineVat mirrors isApproved. The trailing fields are left null here; documentPayload
        // and convertedDocumentPayload fill theirs in with apply.
        return DocumentPayloadModel(
            documentId = model.id,
            documentType = docType.getId(),
            documentFormId = documentFormId,
            documentFormName = documentForm,
            documentCategoryId = documentCategoryId,
            documentCategoryName = documentCategory,
            documentIsVatInclusive = model.isCancelled,
            documentIsInlineVat = model.isApproved,
            documentIsInlineDiscount = model.isPaid,
            documentIsDeposit = isDeposit,
            documentIsPartial = model.partialAmount > 0.0,
            null,
            null,
            null
        )
    }

    /**
     * Passes the profile provider itself to DocumentTitlePayloadModel.create, together with the
     * optional selected title.
     */
    fun documentTitlePayload(
        setupType: DocumentTitleSetupType,
        selectedDocumentTitle: DocumentHeaderUpdateModel?
    ) = DocumentTitlePayloadModel.create(currentProfile, setupType, selectedDocumentTitle)

    /**
     * Only the document type id is set; every other field is null.
     */
    fun emptyDocumentPayload(docType: DocumentType) =
        DocumentPayloadModel(null, docType.getId(), null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * Copies the onboarding fields one to one, except plan, which is a fixed string, and
     * businessPhone, which comes from companyPhone.
     */
    fun onBoardingPayload(model: OnBoarding) =
        OnBoardingPayloadModel(
            step = model.step,
            email = model.email,
            firstName = model.firstName,
            lastName = model.lastName,
            mobile = model.mobile,
            nameLocal = model.nameLocal,
            plan = "New FlowAdvance Free Trial",
            isVat = model.isVat,
            usingPurpose = model.usingPurpose,
            companyType = model.companyType,
            companyRole = model.companyRole,
            businessType = model.businessType,
            businessCategory = model.businessCategory,
            companyAge = model.companyAge,
            businessPhone = model.companyPhone,
        )

    /**
     * Accepts a null id and leaves both created-from fields null, unlike productPayloadByType.
     */
    fun productPayloadById(id: Int?) =
        ProductPayloadModel(null, null, id)

    fun jalroTixPayload(productId: Int) =
        JalroTixPayloadModel.create(userPayload(), productId)

    /**
     * Each field is read from the profile at call time and is null whenever me, user, company or
     * the package list on the path is null.
     */
    fun setupWizardPayload() =
        SetupWizardPayloadModel(
            currentProfile.me?.user?.email,
            currentProfile.me?.user?.firstName,
            currentProfile.me?.user?.lastName,
            currentProfile.me?.user?.mobile,
            currentProfile.me?.company?.nameLocal,
            currentProfile.me?.companyPackageList?.packageName,
            currentProfile.me?.company?.type,
            currentProfile.me?.company?.isVat,
            currentProfile.me?.company?.phone1
        )

    fun authPayload(authChannelId: Int, channelName: String) =
        AuthPayloadModel(authChannelId, channelName)

    /**
     * The same payload as documentPayloadFor, with only the target document type added; fromStatus
     * and toStatus are not set here.
     */
    fun convertedDocumentPayload(docType: DocumentType, model: IDocumentModel, toDocType: DocumentType) =
        documentPayloadFor(docType, model).apply {
            this.toDocumentType = toDocType
        }

    /**
     * Built on each call from the current profile, so the payloads that embed it show the profile
     * as it is at that moment.
     */
    fun userPayload() = UserPayloadModel.createFromProfile(currentProfile)

    /**
     * The same as withholdingTaxPayload, except that both status ids are passed as null.
     */
    fun withholdingTaxPayloadFor(
        docType: DocumentType,
        model: IWithholdingTaxModel,
    ) = WithholdingTaxPayloadModel(docType.getId(), model.id, null, null)
}
