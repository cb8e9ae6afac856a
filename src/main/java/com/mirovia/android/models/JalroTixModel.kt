/*
 * Groups a URL list with two optional detail models under the JSON keys en and th, plus a mutable
 * salesId that Gson maps by its field name. The parcel holds the string list, then a flag and body
 * for en, the same for th, then salesId. createFromParcel must read the values in exactly this
 * order.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JalroTixModel(
    @SerializedName("url") val url: ArrayList<String>?,
    @SerializedName("en") val en: JalroTixDetailModel?,
    @SerializedName("th") val th: JalroTixDetailModel?,
    var salesId: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(url)
        // Each nested model is preceded by a presence flag (0 = null, 1 = present)
        val en = en
        if (en == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            en.writeToParcel(out, flags)
        }
        val th = th
        if (th == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            th.writeToParcel(out, flags)
        }
        out.writeInt(salesId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JalroTixModel> {
            override fun createFromParcel(parcel: Parcel): JalroTixModel {
                return JalroTixModel(
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else JalroTixDetailModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) JalroTixDetailModel.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<JalroTixModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
