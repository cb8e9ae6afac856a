/*
 * Payment channels with Gson names. Empty travels as "0" and OtherBank as "11", each matching its
 * private id.
 */
package com.mirovia.android.data

import com.google.gson.annotations.SerializedName

enum class BankingChannelType(private val id: Int) {
    @SerializedName("0")
    Empty(0),
    @SerializedName("1")
    BankAccount(1),
    @SerializedName("3")
    PettyCash(3),
    @SerializedName("5")
    Cheque(5),
    @SerializedName("7")
    CreditCard(7),
    @SerializedName("9")
    OtherChannel(9),
    @SerializedName("11")
    OtherBank(11);

}
