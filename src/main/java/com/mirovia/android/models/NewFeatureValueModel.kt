/*
 * Carries one feature entry read from JSON and packs it into a Parcel. Each nullable non-string
 * field is preceded by an int flag, 0 for null and 1 for present, and createFromParcel reads that
 * flag before deciding whether a value follows, so both sides must keep the same order.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NewFeatureValueModel(@SerializedName("name") var name: String? = "",
                                @SerializedName("feature_id") var featureId: Int? = null,
                                @SerializedName("status") var status: Boolean? = false,
                                @SerializedName("allowed_users") var allowedUsers: List<Int>? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, `when`: Int) {
        out.let {
            it.writeString(name)
            val featureId = this.featureId
            if (featureId == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(featureId)
            }
            // A present status takes two ints, the flag and then 1 or 0, so null, false and true
            // all survive the round trip.
            val status = this.status
            if (status == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(if (status) 1 else 0)
            }
            val allowedUsers = this.allowedUsers
            if (allowedUsers == null) {
                it.writeInt(0)
            } else {
                // The list writes its flag, then its size, then its elements, so [7, 9] becomes 1,
                // 2, 7, 9.
                it.writeInt(1)
                it.writeInt(allowedUsers.size)
                for (number in allowedUsers) it.writeInt(number)
            }
        }
    }

    @Suppress("unused")
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewFeatureValueModel> = object : Parcelable.Creator<NewFeatureValueModel> {
            override fun createFromParcel(`in`: Parcel) = NewFeatureValueModel(`in`.readString(),
                    if (`in`.readInt() == 0) null else {
                        `in`.readInt()
                    },
                    if (`in`.readInt() == 0) null else {
                        `in`.readInt() != 0
                    }, if (`in`.readInt() == 0) null else {
                // The range bound, which is the size, is read once before the loop, and each pass
                // then reads one element; an empty list reads only the size 0. The result is a new
                // MutableList.
                mutableListOf<Int>().apply { for (i in 0 until `in`.readInt()) add(`in`.readInt()) }
            })

            override fun newArray(size: Int) = arrayOfNulls<NewFeatureValueModel>(size)
        }
    }
}
