/*
 * User payload extended with a bankMenuGrouping number, which starts at 0 and is set by the caller
 * after construction.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

class BankMenuSortPayloadModel(
    userPayloadModel: UserPayloadModel,
) : UserPayloadModel() {
    /**
     * Copies the five shared user fields from the given model onto this instance.
     */
    init {
        this.email = userPayloadModel.email
        this.companyRole = userPayloadModel.companyRole
        this.plan = userPayloadModel.plan
        this.companyType = userPayloadModel.companyType
        this.isVat = userPayloadModel.isVat
    }

    @SerializedName("bankMenuGrouping")
    var bankMenuGrouping: Int = 0
}
