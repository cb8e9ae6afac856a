package com.mirovia.android.models.eventCRM

/**
 * Document type, record id and the status change of a withholding tax payload.
 */
interface IWithholdingTaxPayloadModel {
    val documentType: Int?
    val recordId: Int?
    val toStatus: Int?
    val fromStatus: Int?
}
