/*
 * Holds one tag record of amounts, tax fields and document details, read from JSON through Gson
 * keys and passed between Android components as a Parcelable. writeToParcel and createFromParcel
 * work as a pair: the second reads values back in exactly the order and encoding the first writes
 * them. Adding, removing or reordering a field therefore means changing both methods together.
 */
package com.mirovia.android.models.autokey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and has a default, so Kotlin also emits a no-argument constructor;
 * numbers default to 0, confirmValue to true and the text fields to an empty string.
 */
data class TagModel (
        @SerializedName("vat" ) val vat : Double? = 0.0,
        @SerializedName("subtotal" ) val subtotal : Double? = 0.0,
        @SerializedName("total" ) val total : Double? = 0.0,
        @SerializedName("confirmValue" ) val confirmValue : Boolean? = true,
        @SerializedName("tax_id" ) val taxID : String? = "",
        @SerializedName("company" ) val company : String? = "",
        @SerializedName("confirmTaxID" ) val confirmTaxID : String? = "",
        @SerializedName("RdApiResult" ) val rdApiResult : String? = "",
        @SerializedName("date" ) val date : String? = "",
        @SerializedName("branch" ) val branch : String? = "",
        @SerializedName("doc_type" ) val docType : String? = "",
        @SerializedName("invoice_num" ) val invoiceNum : String? = "",
        @SerializedName("address" ) val address : String? = "",
        @SerializedName("orientation" ) val orientation : Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written behind a 0/1 presence flag
        val vat = this.vat
        if (vat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(vat)
        }
        val subtotal = this.subtotal
        if (subtotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(subtotal)
        }
        val total = this.total
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(total)
        }
        // A Boolean takes two ints: the presence flag, then 1 for true or 0 for false, so false is
        // written as 1 then 0, and null as a single 0.
        val confirmValue = this.confirmValue
        if (confirmValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (confirmValue) 1 else 0)
        }
        // The strings need no presence flag because writeString stores null itself and readString
        // gives it back.
        parcel.writeString(taxID)
        parcel.writeString(company)
        parcel.writeString(confirmTaxID)
        parcel.writeString(rdApiResult)
        parcel.writeString(date)
        parcel.writeString(branch)
        parcel.writeString(docType)
        parcel.writeString(invoiceNum)
        parcel.writeString(address)
        val orientation = this.orientation
        if (orientation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orientation)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagModel> {
        /**
         * Arguments are positional, so each read must line up with the constructor order; for
         * example, vat null and subtotal 100.0 arrive as 0, then 1 and 100.0, giving
         * TagModel(null, 100.0, ...).
         */
        override fun createFromParcel(parcel: Parcel): TagModel {
            return TagModel(
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * The returned array holds size nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<TagModel?> {
            return arrayOfNulls(size)
        }
    }
}
