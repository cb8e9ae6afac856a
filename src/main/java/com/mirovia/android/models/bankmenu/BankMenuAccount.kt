/*
 * Describes one account entry in the bank menu as a mutable Gson model that mixes display data
 * such as name, icon and value with classification enums from the data package. Every property has
 * a default, so an instance can be built empty and filled field by field. The enum defaults are
 * the None or Empty constants rather than null.
 */
package com.mirovia.android.models.bankmenu

import com.mirovia.android.data.BankAccountType
import com.mirovia.android.data.BankMenuGrouping
import com.mirovia.android.data.BankNameType
import com.mirovia.android.data.BankingChannelType
import com.mirovia.android.data.OtherChannels
import com.mirovia.android.data.OtherChannelsType
import com.google.gson.annotations.SerializedName

/**
 * Only icon, bankName, branchName, cardNumber and bankAccountNumber are nullable. Note that
 * channel holds an OtherChannelsType while otherChannelsType holds an OtherChannels, so check
 * which one a caller sets.
 */
data class BankMenuAccount(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("value")
        var value: Double = 0.0,
        @SerializedName("channelType")
        var channelType: BankingChannelType = BankingChannelType.Empty,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("bankName")
        var bankName: BankNameType? = null,
        @SerializedName("branchName")
        var branchName: String? = null,
        @SerializedName("cardNumber")
        var cardNumber: String? = null,
        @SerializedName("channel")
        var channel: OtherChannelsType = OtherChannelsType.None,
        @SerializedName("otherChannelsType")
        var otherChannelsType: OtherChannels = OtherChannels.None,
        @SerializedName("bankAccountNumber")
        var bankAccountNumber: String? = null,
        @SerializedName("accountType")
        var accountType: BankAccountType = BankAccountType.None,
        @SerializedName("chartOfAccountId")
        var chartOfAccountId: Long = 0,
        @SerializedName("bankMenuGrouping")
        var bankMenuGrouping: BankMenuGrouping = BankMenuGrouping.None,
        @SerializedName("order")
        var order: Int = 0
)
