/*
 * Holds five optional text fields that Gson fills from JSON, and lets the object pass through
 * Android Parcels. writeToParcel writes the fields in declaration order and CREATOR reads them
 * back in that same order, so the two must change together.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalroTixDetailModel(
    @SerializedName("title") val title: String?,
    @SerializedName("subTitle") val subTitle: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("email") val email: String?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(description)
        out.writeString(phone)
        out.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JalroTixDetailModel> {
            // Parcel reads are positional, so the five strings must be read in the same order they
            // were written; a null written by writeString comes back as null.
            override fun createFromParcel(parcel: Parcel): JalroTixDetailModel {
                return JalroTixDetailModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<JalroTixDetailModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
