/*
 * Holds a product image's company id and its file name and URLs, filled from JSON by Gson and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the five fields in the same order. CREATOR also offers createForCompany for building a
 * blank image.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductImage(
    @SerializedName("companyId") val companyId: Int,
    @SerializedName("fileName") private val fileName: String?,
    @SerializedName("url") private val url: String?,
    @SerializedName("previewURL") private val previewURL: String?,
    @SerializedName("thumbURL") val thumbURL: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order here must match the Parcel constructor, which reads the int first and then the
        // four strings.
        out.apply {
            writeInt(companyId)
            writeString(fileName)
            writeString(url)
            writeString(previewURL)
            writeString(thumbURL)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductImage> {
        override fun createFromParcel(parcel: Parcel): ProductImage {
            return ProductImage(parcel)
        }

        /**
         * Builds an image for the given company with all four strings set to empty rather than
         * null.
         */
        fun createForCompany(companyId: Int) : ProductImage{
            return ProductImage(companyId, "", "", "", "")
        }

        override fun newArray(size: Int): Array<ProductImage?> {
            return arrayOfNulls(size)
        }
    }
}
