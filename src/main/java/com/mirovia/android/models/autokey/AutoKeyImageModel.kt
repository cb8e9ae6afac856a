/*
 * Represents an AutoKey image with OCR status, tags and nested children, read by Gson and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay
 * in lockstep. Each nullable field is preceded by a 1/0 presence flag, and children are written
 * recursively after a count. Changing the order or a flag on one side without the other shifts
 * every later read.
 */
package com.mirovia.android.models.autokey

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.OCRStatus
import com.mirovia.android.util.typeadapter.TagModelTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AutoKeyImageModel(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("status")
    var status: OCRStatus? = OCRStatus.Pending,
    @JsonAdapter(TagModelTypeAdapter::class)
    @SerializedName("tags")
    var tags: TagModel? = null,
    @SerializedName("isParent")
    var isParent: Boolean = false,
    @SerializedName("children")
    var children: MutableList<AutoKeyImageModel>? = mutableListOf()

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(description)
        // Status travels as its enum name and is restored with valueOf, so the writer and the
        // reader need the same OCRStatus constants.
        if (status != null) {
            writeInt(1)
            writeString(status?.name)
        } else writeInt(0)
        if (tags != null) {
            writeInt(1)
            tags?.writeToParcel(dest, flags)
        } else writeInt(0)
        writeInt(if (isParent) 1 else 0)
        // For example, two children give flag 1, then count 2, then each child's full record,
        // including its own children.
        if (children != null) {
            writeInt(1)
            writeInt(children!!.size)
            children!!.iterator().forEach { it.writeToParcel(dest, flags) }
        } else writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutoKeyImageModel> = object : Parcelable.Creator<AutoKeyImageModel> {
                // The !! reads of name and description hold because writeToParcel always writes
                // these non-null Strings.
                override fun createFromParcel(source: Parcel): AutoKeyImageModel = AutoKeyImageModel(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() == 0) null else OCRStatus.valueOf(source.readString()!!),
                    if (source.readInt() == 0) null else TagModel.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                    if (source.readInt() == 0) null else {
                        // The count read here bounds the loop, and each child is read recursively
                        // through this same CREATOR.
                        val children = mutableListOf<AutoKeyImageModel>()
                        val size = source.readInt()
                        for (i in 0 until size) {
                            children.add(AutoKeyImageModel.CREATOR.createFromParcel(source))
                        }
                        children
                    }
                )

                override fun newArray(size: Int): Array<AutoKeyImageModel?> = arrayOfNulls(size)
            }
    }
}
