/*
 * Tax payment conditions, mapped by Gson through the @SerializedName text and labelled with a
 * string resource.
 */
package com.mirovia.android.data

import com.mirovia.android.R
import com.google.gson.annotations.SerializedName

enum class TaxPayments(private val id: Int) {
    @SerializedName("1")
    DeductionTaxWithheld(1),

    @SerializedName("3")
    PaidTaxForRecipientEveryTime(3),

    @SerializedName("5")
    PaidTaxForRecipientOneTime(5),

    @SerializedName("7")
    Others(7);

    /**
     * This when is exhaustive, so adding a constant requires a new label branch here.
     */
    val labelRes: Int
        get() = when (this) {
            DeductionTaxWithheld -> R.string.deduc_tax_withheld
            PaidTaxForRecipientEveryTime -> R.string.pay_every_time
            PaidTaxForRecipientOneTime -> R.string.pay_one_time
            Others -> R.string.other
        }
}
