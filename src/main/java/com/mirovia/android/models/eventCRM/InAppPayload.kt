/*
 * Event payload for in-app flows. The private constructor copies the user fields from a
 * UserPayloadModel, and create then fills in the source name, action, sales id, buy package and
 * price, and an error message.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.EventFromName
import com.google.gson.annotations.SerializedName

class InAppPayload private constructor(model: UserPayloadModel) :
    UserPayloadModel() {
    companion object {
        fun create(
            userPayloadModel: UserPayloadModel,
            fromName: EventFromName,
            action: String,
            salesId: Int,
            buyPackage: String,
            buyPrice: Double,
            errorMessage: String,
        ): InAppPayload {
            // fromName stores the enum's getValue() string rather than the enum itself.
            return InAppPayload(userPayloadModel).apply {
                this.fromName = fromName.getValue()
                this.action = action
                this.salesId = salesId
                this.buyPackage = buyPackage
                this.buyPrice = buyPrice
                this.errorMessage = errorMessage
            }
        }
    }

    /**
     * Runs during construction, before the apply block in create, and copies the five user fields
     * from the constructor argument.
     */
    init {
        this.email = model.email
        this.companyRole = model.companyRole
        this.plan = model.plan
        this.companyType = model.companyType
        this.isVat = model.isVat
    }

    @SerializedName("fromName")
    var fromName: String = ""

    @SerializedName("action")
    var action: String = ""

    /**
     * Defaults to -1, but create always overwrites it with the given salesId.
     */
    @SerializedName("salesId")
    var salesId: Int = -1

    @SerializedName("buyPackage")
    var buyPackage: String = ""

    @SerializedName("buyPrice")
    var buyPrice: Double = 0.0

    @SerializedName("errorMessage")
    var errorMessage: String = ""
}
