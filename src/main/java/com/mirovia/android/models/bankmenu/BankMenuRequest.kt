/*
 * Pairs a BankMenuGrouping with accounts sent as bankMenuItems; neither property has a default.
 */
package com.mirovia.android.models.bankmenu

import com.mirovia.android.data.BankMenuGrouping
import com.google.gson.annotations.SerializedName

data class BankMenuRequest(
        @SerializedName("bankMenuGrouping")
        var bankMenuGrouping: BankMenuGrouping,
        @SerializedName("bankMenuItems")
        var list: List<BankMenuAccount>
)
