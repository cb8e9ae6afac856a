/*
 * A mutable contact record for a document that can be compared, hashed, printed and passed between
 * Android components in a Parcel. equals and hashCode both walk all twelve properties in the same
 * order, so equal instances always hash alike. writeToParcel and CREATOR.createFromParcel must
 * stay in step field by field: the contact group travels as a presence flag plus its enum name,
 * then eleven strings follow in constructor order.
 */
package com.mirovia.android.models.document.contact

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.ContactGroup

/**
 * Defaults give a corporation contact with empty strings instead of nulls; name is the only
 * property that can never be null.
 */
class DocumentContactModel(
    var contactGroup: ContactGroup? = ContactGroup.Corporation,
    var code: String? = "",
    var name: String = "",
    var address: String? = "",
    var addressLine2: String? = "",
    var addressLine3: String? = "",
    var taxId: String? = "",
    var branch: String? = "",
    var contactPerson: String? = "",
    var email: String? = "",
    var mobile: String? = "",
    var zipCode: String? = ""
) : IDocumentContactModel, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentContactModel) return false

        // Each check uses ==, so two null values count as equal and non-null values are compared
        // with equals.
        if (contactGroup != other.contactGroup) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (address != other.address) return false
        if (addressLine2 != other.addressLine2) return false
        if (addressLine3 != other.addressLine3) return false
        if (taxId != other.taxId) return false
        if (branch != other.branch) return false
        if (contactPerson != other.contactPerson) return false
        if (email != other.email) return false
        if (mobile != other.mobile) return false
        if (zipCode != other.zipCode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null property adds 0 to the fold, and name is hashed directly because it cannot be
        // null.
        var result = contactGroup?.hashCode() ?: 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (addressLine2?.hashCode() ?: 0)
        result = 31 * result + (addressLine3?.hashCode() ?: 0)
        result = 31 * result + (taxId?.hashCode() ?: 0)
        result = 31 * result + (branch?.hashCode() ?: 0)
        result = 31 * result + (contactPerson?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DocumentContactModel(contactGroup=$contactGroup, code=$code, name=$name, address=$address, addressLine2=$addressLine2, addressLine3=$addressLine3, taxId=$taxId, branch=$branch, contactPerson=$contactPerson, email=$email, mobile=$mobile, zipCode=$zipCode)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional contact group name
        val contactGroup = this.contactGroup
        if (contactGroup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The group is stored by its enum constant name, so the reading side depends on that
            // name still existing.
            parcel.writeString(contactGroup.name)
        }
        // Strings are written in constructor order and read back by position only, so adding or
        // reordering a property needs the same change here and in createFromParcel.
        parcel.writeString(this.code)
        parcel.writeString(this.name)
        parcel.writeString(this.address)
        parcel.writeString(this.addressLine2)
        parcel.writeString(this.addressLine3)
        parcel.writeString(this.taxId)
        parcel.writeString(this.branch)
        parcel.writeString(this.contactPerson)
        parcel.writeString(this.email)
        parcel.writeString(this.mobile)
        parcel.writeString(this.zipCode)
    }

    override fun describeContents(): Int {
        // 0 reports no special contents such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentContactModel> {
        override fun createFromParcel(parcel: Parcel): DocumentContactModel {
            // Arguments are evaluated top to bottom, which is what ties each read to the matching
            // write; name is read with !! and throws NullPointerException if that slot holds null.
            return DocumentContactModel(
                parcel.readInt().let {
                    // A flag of 0 yields null; any other flag reads the next string, and valueOf
                    // throws IllegalArgumentException for a name with no matching constant.
                    if (it == 0) null else ContactGroup.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DocumentContactModel?> {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            return arrayOfNulls(size)
        }
    }
}
