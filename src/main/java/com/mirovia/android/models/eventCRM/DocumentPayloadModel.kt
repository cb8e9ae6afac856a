/*
 * Gson-serialized document snapshot for event payloads, implementing IDocumentPayloadModel with
 * identity, form, category, VAT, discount, deposit and partial flags, and a status change.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

data class DocumentPayloadModel(
    @SerializedName("documentId")
    override val documentId: Int?,
    @SerializedName("documentType")
    override val documentType: Int?,
    @SerializedName("documentFormId")
    override val documentFormId: Int?,
    @SerializedName("documentFormName")
    override val documentFormName: String?,
    @SerializedName("documentCategoryId")
    override val documentCategoryId: Int?,
    @SerializedName("documentCategoryName")
    override val documentCategoryName: String?,
    @SerializedName("documentIsVatInclusive")
    override val documentIsVatInclusive: Boolean?,
    @SerializedName("documentIsInlineVat")
    override val documentIsInlineVat: Boolean?,
    @SerializedName("documentIsInlineDiscount")
    override val documentIsInlineDiscount: Boolean?,
    @SerializedName("documentIsDeposit")
    override val documentIsDeposit: Boolean?,
    @SerializedName("documentIsPartial")
    override val documentIsPartial: Boolean?,
    @SerializedName("toStatus")
    override var toStatus: Int?,
    @SerializedName("fromStatus")
    override var fromStatus: Int?,
    @SerializedName("toDocumentType")
    override var toDocumentType: DocumentType?,
) : IDocumentPayloadModel, IPayloadModel
