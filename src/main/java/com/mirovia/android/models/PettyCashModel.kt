/*
 * Represents a petty cash account, filled from JSON by Gson and passed between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed sequence, and the Parcel constructor
 * behind CREATOR reads them back in that same sequence, so both must change together. It
 * implements IPettyCashBankModel.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PettyCashModel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("chartOfAccountId") val chartOfAccountId: Int?,
    @SerializedName("cashHolderId") val cashHolderId: Int,
    @SerializedName("description") val description: String?,
    @SerializedName("cashLimit") val cashLimit: Double,
    @SerializedName("cashHolderName") val cashHolderName: String?,
    @SerializedName("url") val url: String,
    @SerializedName("status") val status: Int,
    @SerializedName("statusString") val statusString: String,
    val position: Int
) : IPettyCashBankModel, Parcelable {

    /**
     * Reads in writeToParcel's order; chartOfAccountId is read only when its preceding marker is
     * nonzero, and the !! reads throw if a null was written at those slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // A null id writes only 0, while 7 writes 1 then 7, so the reader knows whether a value
        // follows.
        if (chartOfAccountId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(chartOfAccountId)
        }
        out.writeInt(cashHolderId)
        out.writeString(description)
        // cashLimit keeps full double precision through writeDouble and readDouble.
        out.writeDouble(cashLimit)
        out.writeString(cashHolderName)
        out.writeString(url)
        out.writeInt(status)
        out.writeString(statusString)
        out.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PettyCashModel> {
        override fun createFromParcel(parcel: Parcel): PettyCashModel {
            return PettyCashModel(parcel)
        }

        override fun newArray(size: Int): Array<PettyCashModel?> {
            return arrayOfNulls(size)
        }
    }
}
