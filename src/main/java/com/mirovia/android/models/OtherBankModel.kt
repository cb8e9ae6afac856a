/*
 * Describes a non-bank or custom payment channel, filled from JSON by Gson and sent between
 * Android components as a Parcelable. writeToParcel writes every field in a fixed sequence and the
 * Parcel constructor, used by CREATOR, consumes them in exactly that sequence, so adding or
 * reordering a field means editing both. Nullable ints are written as a presence marker followed
 * by the value, and the two enums are written by constant name. name and statusString satisfy
 * IOtherBankModel.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.OtherChannels
import com.mirovia.android.data.OtherChannelsType
import com.google.gson.annotations.SerializedName

data class OtherBankModel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") override val name: String,
    @SerializedName("chartOfAccountId") val chartOfAccountId: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("channel") val channel: OtherChannelsType,
    @SerializedName("type") val type: OtherChannels,
    @SerializedName("bankId") val bankId: Int?,
    @SerializedName("bankName") val bankName: String?,
    @SerializedName("isCustomBank") val isCustomBank: Boolean,
    @SerializedName("bankingChannelType") val bankingChannelType: Int,
    @SerializedName("bankUrl") val bankUrl: String,
    @SerializedName("url") val url: String,
    @SerializedName("status") val status: Int,
    @SerializedName("statusString") override val statusString: String
) : IOtherBankModel, Parcelable {

    /**
     * The non-null String parameters assert with !!, so a parcel holding null at those slots
     * throws here; both nullable-int reads take a marker first, and a 0 marker means no value
     * follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        OtherChannelsType.valueOf(parcel.readString()!!),
        OtherChannels.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // For example, a null chartOfAccountId writes just 0, while 42 writes 1 then 42, which the
        // constructor reads back as 42.
        if (chartOfAccountId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(chartOfAccountId)
        }
        out.writeString(description)
        // Enums travel as their constant names, so the string read back must match a constant
        // present when valueOf runs, or it throws.
        out.writeString(channel.name)
        out.writeString(type.name)
        if (bankId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(bankId)
        }
        out.writeString(bankName)
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (isCustomBank) 1 else 0)
        out.writeInt(bankingChannelType)
        out.writeString(bankUrl)
        out.writeString(url)
        out.writeInt(status)
        out.writeString(statusString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtherBankModel> {
        override fun createFromParcel(parcel: Parcel): OtherBankModel {
            return OtherBankModel(parcel)
        }

        override fun newArray(size: Int): Array<OtherBankModel?> {
            return arrayOfNulls(size)
        }
    }
}
