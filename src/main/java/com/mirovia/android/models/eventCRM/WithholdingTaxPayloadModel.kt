/*
 * Immutable record of a withholding-tax item's document type, record id and status change from
 * fromStatus to toStatus, each nullable.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

data class WithholdingTaxPayloadModel(
    @SerializedName("documentType")
    override val documentType: Int?,
    @SerializedName("recordId")
    override val recordId: Int?,
    @SerializedName("toStatus")
    override val toStatus: Int?,
    @SerializedName("fromStatus")
    override val fromStatus: Int?,
) : IWithholdingTaxPayloadModel, IPayloadModel
