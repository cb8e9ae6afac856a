/*
 * Maps each OtherChannelsType value to the string resource for its label, and any value not
 * matched here falls back to R.string.empty.
 */
package com.mirovia.android.data

import androidx.annotation.StringRes
import com.mirovia.android.R

@StringRes
fun OtherChannelsType.toOtherChannelNameRes(): Int = when (this) {
    OtherChannelsType.POS -> R.string.bank_menu_other_channel_pos
    OtherChannelsType.PaymentGateWay -> R.string.bank_menu_other_channel_payment_gate_way
    OtherChannelsType.EDC -> R.string.bank_menu_other_channel_edc
    OtherChannelsType.ECommerce -> R.string.bank_menu_other_channel_e_commerce
    else -> R.string.empty
}
