/*
 * Describes a document attachment that Gson fills from JSON and that Android passes between
 * components as a Parcelable. writeToParcel and createFromParcel must keep the same eight fields
 * in the same order, because a Parcel carries no field names.
 */
package com.mirovia.android.models.document

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.AttachmentType
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. The JSON key
 * description fills the property called name.
 */
data class AttachmentModel (
		@SerializedName("id") var id: Int = 0,
		@SerializedName("url") var url: String = "",
		@SerializedName("description") var name: String = "",
		@SerializedName("mediaType") var mediaType: AttachmentType = AttachmentType.Image,
		@SerializedName("path") var path: String = "",
		@SerializedName("orderNumber") var orderNumber: Int = 0,
		var fileUriString: String? = null,
		var isAutoKey: Boolean = false
) : Parcelable {

	override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(url)
        out.writeString(name)
        out.writeString(mediaType.name)
        out.writeString(path)
        out.writeInt(orderNumber)
        out.writeString(fileUriString)
		out.writeInt(if (isAutoKey) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AttachmentModel> = object : Parcelable.Creator<AttachmentModel> {
            override fun createFromParcel(source: Parcel): AttachmentModel {
                // Reads the fields in the order writeToParcel wrote them. Each readString()!!
                // throws on a null string, and valueOf throws on an unknown mediaType name;
                // fileUriString alone may come back null.
                return AttachmentModel(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        AttachmentType.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readInt(),
                        source.readString(),
                        source.readInt() != 0)
            }

			override fun newArray(size: Int): Array<AttachmentModel?> {
				return arrayOfNulls(size)
			}
        }
    }
}
