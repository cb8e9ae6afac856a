/*
 * Carries one bank entry two ways: Gson fills it from JSON through the @SerializedName keys, and
 * Android parcels flatten it so it can pass between components. writeToParcel emits the fields in
 * a fixed sequence, and the Parcel constructor, reached via CREATOR, reads them back in that same
 * sequence, so the two must be changed together. It exposes bankName, bankNameType and bankId
 * through BankModel.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.BankNameType
import com.google.gson.annotations.SerializedName

/**
 * The bankName property is filled from the JSON key bankUrl and bankNameType from bankName;
 * bankId, isFavourite and position have no annotation, so Gson matches them by field name.
 */
data class OfficialBankModel(
    @SerializedName("name") val name: BankNameType?,
    @SerializedName("countryCode") private val countryCode: String?,
    @SerializedName("id") val id: Int,
    @SerializedName("bankCode") val bankCode: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("cardNumber") val cardNumber: String?,
    @SerializedName("bankUrl") override val bankName: String?,
    @SerializedName("cardName") val cardName: String?,
    @SerializedName("bankName") override var bankNameType: BankNameType,
    override val bankId: Int,
    var isFavourite: Boolean,
    var position: Int
) : BankModel, Parcelable {

    /**
     * Reads in writeToParcel's order; the leading int says whether name is present, so a 0 yields
     * null and no string is read for it.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else BankNameType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        BankNameType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 or 1 marker precedes the enum name so the reader can tell an absent name from a
        // present one.
        if (name == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(name.name)
        }
        out.writeString(countryCode)
        out.writeInt(id)
        out.writeString(bankCode)
        out.writeString(url)
        out.writeString(cardNumber)
        out.writeString(bankName)
        out.writeString(cardName)
        out.writeString(bankNameType.name)
        out.writeInt(bankId)
        // The Boolean travels as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isFavourite) 1 else 0)
        out.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfficialBankModel> {
        override fun createFromParcel(parcel: Parcel): OfficialBankModel {
            return OfficialBankModel(parcel)
        }

        override fun newArray(size: Int): Array<OfficialBankModel?> {
            return arrayOfNulls(size)
        }
    }
}
