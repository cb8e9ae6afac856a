package com.mirovia.android.models.eventCRM

/**
 * The document type, record id and status change that a withholding tax payload carries.
 */
interface IWithholdingTaxPayloadModel {
    val documentType: Int?
    val recordId: Int?
    val toStatus: Int?
    val fromStatus: Int?
}
