/*
 * Merges a user payload and a withholding-tax payload, plus a fromName string, into one object
 * serialized by Gson. The constructor is private, so outside this class create is the way to build
 * one. It copies five user fields and four withholding-tax fields onto a fresh instance.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

class UserWithHoldingTaxPayloadModel private constructor() : UserPayloadModel(),
    IWithholdingTaxPayloadModel {

    @SerializedName("documentType")
    override var documentType: Int? = null

    @SerializedName("recordId")
    override var recordId: Int? = null

    @SerializedName("toStatus")
    override var toStatus: Int? = null

    @SerializedName("fromStatus")
    override var fromStatus: Int? = null

    /**
     * Unlike the four Int? fields, this one is not nullable; it stays empty until create assigns
     * it.
     */
    @SerializedName("fromName")
    var fromName: String = ""

    companion object {
        fun create(userPayloadModel: UserPayloadModel, withholdingTaxPayloadModel: WithholdingTaxPayloadModel, fromName: String): UserWithHoldingTaxPayloadModel {
            // Any field of either source that is not copied below keeps its initial value.
            return UserWithHoldingTaxPayloadModel().apply {
                this.email = userPayloadModel.email
                this.companyRole = userPayloadModel.companyRole
                this.plan = userPayloadModel.plan
                this.companyType = userPayloadModel.companyType
                this.isVat = userPayloadModel.isVat
                this.documentType = withholdingTaxPayloadModel.documentType
                this.recordId = withholdingTaxPayloadModel.recordId
                this.toStatus = withholdingTaxPayloadModel.toStatus
                this.fromStatus = withholdingTaxPayloadModel.fromStatus
                this.fromName = fromName
            }
        }
    }
}
