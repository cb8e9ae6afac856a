/*
 * Links a document to another one by id, DocumentType and serial, and is Parcelable so it can be
 * passed between Android components. Both enums cross the Parcel as their names and are rebuilt
 * with valueOf, in the same field order on both sides.
 */
package com.mirovia.android.models.document

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.DocumentReferenceTypes
import com.mirovia.android.data.DocumentType
import com.google.gson.annotations.SerializedName

/**
 * type defaults to ImportDocument for Kotlin callers that omit it.
 */
data class DocumentReference(
    @SerializedName("referenceId") var referenceId: Int,
    @SerializedName("referenceDocumentType") var referenceDocumentType: DocumentType,
    @SerializedName("referenceDocumentSerial") var referenceDocumentSerial: String,
    @SerializedName("type") var type: DocumentReferenceTypes = DocumentReferenceTypes.ImportDocument
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(referenceId)
        out.writeString(referenceDocumentType.name)
        out.writeString(referenceDocumentSerial)
        out.writeString(type.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentReference> = object : Parcelable.Creator<DocumentReference> {
            // A null string, or an enum name missing from DocumentType or DocumentReferenceTypes,
            // makes this throw instead of returning a partial object.
            override fun createFromParcel(`in`: Parcel): DocumentReference {
                return DocumentReference(
                        `in`.readInt(),
                        DocumentType.valueOf(`in`.readString()!!),
                        `in`.readString()!!,
                        DocumentReferenceTypes.valueOf(`in`.readString()!!))
            }

            override fun newArray(size: Int): Array<DocumentReference?> {
                return arrayOfNulls(size)
            }
        }
    }
}
