/*
 * Describes a single document action for analytics. It combines the user fields inherited from
 * UserPayloadModel with the document fields required by IDocumentPayloadModel and the name of the
 * screen that triggered the action. Because the constructor is private, createFrom is the only way
 * to build an instance. It copies field by field from a user payload and any IDocumentPayloadModel
 * and sets fromName last. The FROM_ constants are the values used for fromName.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

/**
 * The constructor takes no arguments, so every document field starts as null until createFrom
 * fills it in.
 */
class UserDocumentPayloadModel private constructor() : UserPayloadModel(),
    IDocumentPayloadModel {

    @SerializedName("documentFormId")
    override var documentFormId: Int? = null

    @SerializedName("documentFormName")
    override var documentFormName: String? = null

    @SerializedName("documentCategoryId")
    override var documentCategoryId: Int? = null

    @SerializedName("documentCategoryName")
    override var documentCategoryName: String? = null

    @SerializedName("documentId")
    override var documentId: Int? = null

    @SerializedName("documentType")
    override var documentType: Int? = null

    /**
     * fromName is not part of IDocumentPayloadModel. It is non-null, starts empty, and is set only
     * from the fromName argument of createFrom.
     */
    @SerializedName("fromName")
    var fromName: String = ""

    @SerializedName("documentIsDeposit")
    override var documentIsDeposit: Boolean? = null

    @SerializedName("documentIsInlineDiscount")
    override var documentIsInlineDiscount: Boolean? = null

    @SerializedName("documentIsInlineVat")
    override var documentIsInlineVat: Boolean? = null

    @SerializedName("documentIsPartial")
    override var documentIsPartial: Boolean? = null

    @SerializedName("documentIsVatInclusive")
    override var documentIsVatInclusive: Boolean? = null

    /**
     * Unlike documentType, which is a raw Int, the target type here is typed as DocumentType.
     */
    @SerializedName("toDocumentType")
    override var toDocumentType: DocumentType? = null

    @SerializedName("toStatus")
    override var toStatus: Int? = null

    @SerializedName("fromStatus")
    override var fromStatus: Int? = null


    companion object {

        /**To document form document name*/
        const val FROM_DOCUMENT_DETAIL_OPTIONS = "DocDetailOptions"
        /**
         * These strings are values for fromName. The slash in the last one is part of the value.
         */
        const val FROM_DOCUMENT_DETAIL = "DocDetail"
        const val FROM_DOCUMENT_LIST = "DocList"
        const val FROM_PREVIEW_ONLY_DOCUMENT_LIST = "DocListPreviewOnly"
        const val FROM_DOCUMENT_LIST_PREVIEW_SHARE = "DocListPreview/Share"

        /**
         * The result is a new object holding the five user fields and all fourteen interface
         * fields, copied by plain assignment. If a property is added to IDocumentPayloadModel or
         * UserPayloadModel, a matching assignment must be added here, or the new property keeps
         * its default.
         */
        fun createFrom(
            userPayloadModel: UserPayloadModel,
            documentPayloadModel: IDocumentPayloadModel,
            fromName: String
        ): UserDocumentPayloadModel {
            return UserDocumentPayloadModel().apply {
                this.email = userPayloadModel.email
                this.companyRole = userPayloadModel.companyRole
                this.plan = userPayloadModel.plan
                this.companyType = userPayloadModel.companyType
                this.isVat = userPayloadModel.isVat
                // Any null in the source stays null here, because these properties are nullable.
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
                // If documentPayloadModel is itself a UserDocumentPayloadModel, its fromName is
                // ignored and this argument replaces it.
                this.fromName = fromName
            }
        }
    }


}
