package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.DocumentType
import ma.c_2

/**
 * The constructor is private, so createFrom is the only way to build one.
 */
class UserDocumentPayloadModel private constructor() : UserPayloadModel(),
    IDocumentPayloadModel {

    @c_2("documentFormId")
    override var documentFormId: Int? = null

    @c_2("documentFormName")
    override var documentFormName: String? = null

    @c_2("documentCategoryId")
    override var documentCategoryId: Int? = null

    @c_2("documentCategoryName")
    override var documentCategoryName: String? = null

    @c_2("documentId")
    override var documentId: Int? = null

    @c_2("documentType")
    override var documentType: Int? = null

    /**
     * Unlike the other document fields this is non-null and starts empty; createFrom always
     * overwrites it.
     */
    @c_2("fromName")
    var fromName: String = ""

    @c_2("documentIsDeposit")
    override var documentIsDeposit: Boolean? = null

    @c_2("documentIsInlineDiscount")
    override var documentIsInlineDiscount: Boolean? = null

    @c_2("documentIsInlineVat")
    override var documentIsInlineVat: Boolean? = null

    @c_2("documentIsPartial")
    override var documentIsPartial: Boolean? = null

    @c_2("documentIsVatInclusive")
    override var documentIsVatInclusive: Boolean? = null

    @c_2("toDocumentType")
    override var toDocumentType: DocumentType? = null

    @c_2("toStatus")
    override var toStatus: Int? = null

    @c_2("fromStatus")
    override var fromStatus: Int? = null


    companion object {

        /**To document form document name*/
        const val FROM_DOCUMENT_DETAIL_OPTIONS = "DocDetailOptions"
        /**
         * These values are meant to be passed as fromName to createFrom.
         */
        const val FROM_DOCUMENT_DETAIL = "DocDetail"
        const val FROM_DOCUMENT_LIST = "DocList"
        const val FROM_PREVIEW_ONLY_DOCUMENT_LIST = "DocListPreviewOnly"
        const val FROM_DOCUMENT_LIST_PREVIEW_SHARE = "DocListPreview/Share"

        /**
         * Copies the five base user fields and every document field listed below. A field added to
         * IDocumentPayloadModel or UserPayloadModel keeps its default here unless it is also
         * copied in this block.
         */
        fun createFrom(
            userPayloadModel: UserPayloadModel,
            documentPayloadModel: IDocumentPayloadModel,
            fromName: String
        ): UserDocumentPayloadModel {
            // Nothing is checked: null document fields pass through as null, and fromName is
            // stored as given, even when empty.
            return UserDocumentPayloadModel().apply {
                this.email = userPayloadModel.email
                this.companyRole = userPayloadModel.companyRole
                this.plan = userPayloadModel.plan
                this.companyType = userPayloadModel.companyType
                this.isVat = userPayloadModel.isVat
                this.documentId = documentPayloadModel.documentId
                this.documentType = documentPayloadModel.documentType
                this.documentFormId = documentPayloadModel.documentFormId
                this.documentFormName = documentPayloadModel.documentFormName
                this.documentCategoryId = documentPayloadModel.documentCategoryId
                this.documentCategoryName = documentPayloadModel.documentCategoryName
                this.documentIsVatInclusive = documentPayloadModel.documentIsVatInclusive
                this.documentIsInlineVat = documentPayloadModel.documentIsInlineVat
                this.documentIsInlineDiscount = documentPayloadModel.documentIsInlineDiscount
                this.documentIsDeposit = documentPayloadModel.documentIsDeposit
                this.documentIsPartial = documentPayloadModel.documentIsPartial
                this.toStatus = documentPayloadModel.toStatus
                this.fromStatus = documentPayloadModel.fromStatus
                this.toDocumentType = documentPayloadModel.toDocumentType
                this.fromName = fromName
            }
        }
    }


}
