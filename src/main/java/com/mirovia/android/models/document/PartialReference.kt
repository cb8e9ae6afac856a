/*
 * Holds partial payment figures, each a Double defaulting to zero, serialized by Gson and made
 * parcelable by Parcelize. The VAT-able amount is read from the key VatableAmount, which is
 * capitalized unlike the other keys.
 */
package com.mirovia.android.models.document

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class PartialReference(
        @SerializedName("partialPaymentAmount")
        var partialPaymentAmount: Double = 0.0,
        @SerializedName("partialPaymentPercent")
        var partialPaymentPercent: Double = 0.0,
        @SerializedName("vatValue")
        var vatValue: Double = 0.0,
        @SerializedName("VatableAmount")
        var vatAbleAmount: Double = 0.0,
        @SerializedName("exemptAmount")
        var exemptAmount: Double = 0.0
) : Parcelable {

}
