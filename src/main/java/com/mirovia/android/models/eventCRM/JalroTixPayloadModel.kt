/*
 * Adds a salesId to a copy of a user payload. create builds the copy through the private
 * constructor, which copies the base fields, and then replaces salesId with a number derived from
 * a zero-based position.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

class JalroTixPayloadModel private constructor(
    model: UserPayloadModel
) : UserPayloadModel() {

    @SerializedName("salesId")
    var salesId: Int

    companion object {

        fun create(userPayloadModel: UserPayloadModel, position: Int): JalroTixPayloadModel {
            val result = JalroTixPayloadModel(userPayloadModel)
            // A position of 0 gives salesId 1 and 4 gives 5, while -1 is kept as -1.
            if (position != -1) {
                result.salesId = position + 1
            } else {
                result.salesId = position
            }
            return result
        }

    }

    init {
        this.email = model.email
        this.companyRole = model.companyRole
        this.plan = model.plan
        this.companyType = model.companyType
        this.isVat = model.isVat
        // This is only a starting value, because create always overwrites it.
        this.salesId = 0
    }
}
