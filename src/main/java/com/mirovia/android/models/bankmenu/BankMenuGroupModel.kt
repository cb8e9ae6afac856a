/*
 * Groups BankMenuAccount items under one BankMenuGrouping with a summaryAmount; the property group
 * maps to the JSON key bankMenuGrouping.
 */
package com.mirovia.android.models.bankmenu

import com.mirovia.android.data.BankMenuGrouping
import com.google.gson.annotations.SerializedName

data class BankMenuGroupModel(
        @SerializedName("bankMenuGrouping")
        var group: BankMenuGrouping = BankMenuGrouping.None,
        @SerializedName("summaryAmount")
        var summaryAmount: Double = 0.0,
        @SerializedName("accounts")
        var accounts: List<BankMenuAccount> = ArrayList()
)
