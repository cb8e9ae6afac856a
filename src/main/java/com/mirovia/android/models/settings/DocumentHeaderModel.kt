/*
 * Holds a document header's two value strings, two text strings and two printing flags, filled by
 * Gson and passed between components as a Parcelable. writeToParcel writes the four strings and
 * then the two flags as ints. CREATOR rebuilds the object positionally in that same order.
 */
package com.mirovia.android.models.settings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DocumentHeaderModel(
    @SerializedName("enValue")
    var enValue: String = "",
    @SerializedName("thValue")
    var thValue: String = "",
    @SerializedName("enText")
    var enText: String = "",
    @SerializedName("thText")
    var thText: String = "",
    @SerializedName("usePartialReceipt")
    var usePartialReceipt: Boolean = false,
    @SerializedName("printOneInvoice")
    var printOneInvoice: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(enValue)
        out.writeString(thValue)
        out.writeString(enText)
        out.writeString(thText)
        // Booleans become 1 or 0, and createFromParcel turns them back with != 0.
        out.writeInt(if (usePartialReceipt) 1 else 0)
        out.writeInt(if (printOneInvoice) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocumentHeaderModel> {
        override fun createFromParcel(parcel: Parcel): DocumentHeaderModel {
            // Arguments are positional, so their order must match both the constructor and the
            // write order; each !! throws if a null string is read.
            return DocumentHeaderModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Builds a typed array whose slots all start as null.
         */
        override fun newArray(size: Int): Array<DocumentHeaderModel?> {
            return arrayOfNulls(size)
        }
    }

}
