/*
 * Pairs a referenced DocumentType with an isCompileRule flag and makes the pair Parcelable. The
 * enum travels as its name and the flag as an int, in that order on both sides.
 */
package com.mirovia.android.models.document

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

data class DocumentReferencedByMeModel (
		@SerializedName("referenceDocumentType") var referenceDocumentType: DocumentType,
		@SerializedName("isCompileRule") var isCompileRule: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(referenceDocumentType.name)
        // Written as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (isCompileRule) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentReferencedByMeModel> = object : Parcelable.Creator<DocumentReferencedByMeModel> {
            override fun createFromParcel(`in`: Parcel): DocumentReferencedByMeModel {
                // valueOf throws IllegalArgumentException if the parceled name matches no
                // DocumentType constant.
                return DocumentReferencedByMeModel(
                        DocumentType.valueOf(`in`.readString()!!),
                        `in`.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DocumentReferencedByMeModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
