/*
 * Read-only contract for document event payloads, covering identity, form and category, VAT,
 * discount, deposit and partial flags, and a status and type transition, all nullable.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.DocumentType

interface IDocumentPayloadModel {
    val documentId: Int?
    val documentType: Int?
    val documentFormId: Int?
    val documentFormName: String?
    val documentCategoryId: Int?
    val documentCategoryName: String?
    val documentIsVatInclusive: Boolean?
    val documentIsInlineVat: Boolean?
    val documentIsInlineDiscount: Boolean?
    val documentIsDeposit: Boolean?
    val documentIsPartial: Boolean?
    val toStatus: Int?
    val fromStatus: Int?
    val toDocumentType: DocumentType?
}
