/*
 * ContactModel carries one contact record. Gson fills it from JSON using the SerializedName keys,
 * and Android passes it between components as a Parcelable. The hand-written equals, hashCode and
 * toString each cover all 25 constructor properties, including the private notes and bank fields.
 * writeToParcel and CREATOR.createFromParcel must stay in lockstep: every value is written and
 * read back at the same position, enums travel as their names, and the nullable bankId and
 * contactGroup are each preceded by a 0/1 presence flag.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.dao.Interfaces.Dao
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.ContactType
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. An instance
 * built that way has empty strings, zero numbers, CLIENTANDVENDOR as contactType and Corporation
 * as contactGroup.
 */
data class ContactModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("contactType") var contactType: ContactType = ContactType.CLIENTANDVENDOR,
    @SerializedName("code") var code: String? = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("addressLocal") var addressLocal: String? = "",
    @SerializedName("taxId") var taxId: String? = "",
    @SerializedName("branch") var branch: String? = "",
    @SerializedName("branchCode") var branchCode: String? = "",
    @SerializedName("contactPerson") var contactPerson: String? = "",
    @SerializedName("email") var email: String? = "",
    @SerializedName("mobile") var mobile: String? = "",
    @SerializedName("defaultCreditDays") var defaultCreditDays: Int = 0,
    @SerializedName("office") var office: String? = "",
    @SerializedName("fax") var fax: String? = "",
    @SerializedName("website") var website: String? = "",
    @SerializedName("shippingAddress") var shippingAddress: String? = "",
    @SerializedName("internalNotes") private var internalNotes: String? = "",
    @SerializedName("remarks") private var remarks: String? = "",
    @SerializedName("bankId") private var bankId: Int? = 0,
    @SerializedName("bankName") private var bankName: String? = "",
    @SerializedName("bankBranch") private var bankBranch: String? = "",
    @SerializedName("bankAccountNumber") private var bankAccountNumber: String? = "",
    @SerializedName("bankAccountType") private var bankAccountType: String? = "",
    @SerializedName("contactGroup") var contactGroup: ContactGroup? = ContactGroup.Corporation,
    @SerializedName("zipCode") var zipCode: String? = "",
) : Dao, Parcelable {

    // Compares the properties one at a time and returns false at the first mismatch. Nullable
    // strings use Kotlin's ==, so two nulls count as equal, but null and an empty string do not.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactModel) return false

        if (id != other.id) return false
        if (contactType != other.contactType) return false
        if (code != other.code) return false
        if (name != other.name) return false
        if (addressLocal != other.addressLocal) return false
        if (taxId != other.taxId) return false
        if (branch != other.branch) return false
        if (branchCode != other.branchCode) return false
        if (contactPerson != other.contactPerson) return false
        if (email != other.email) return false
        if (mobile != other.mobile) return false
        if (defaultCreditDays != other.defaultCreditDays) return false
        if (office != other.office) return false
        if (fax != other.fax) return false
        if (website != other.website) return false
        if (shippingAddress != other.shippingAddress) return false
        if (internalNotes != other.internalNotes) return false
        if (remarks != other.remarks) return false
        if (bankId != other.bankId) return false
        if (bankName != other.bankName) return false
        if (bankBranch != other.bankBranch) return false
        if (bankAccountNumber != other.bankAccountNumber) return false
        if (bankAccountType != other.bankAccountType) return false
        if (contactGroup != other.contactGroup) return false
        if (zipCode != other.zipCode) return false

        return true
    }

    // Starts from id and folds in each property with the usual multiplier of 31, in the same order
    // as equals, with null mapped to 0. For example, id 5 gives 155 plus contactType's hash after
    // the second step. Int overflow simply wraps. Any property added to equals must also be added
    // here, so that equal objects keep equal hashes.
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + contactType.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (addressLocal?.hashCode() ?: 0)
        result = 31 * result + (taxId?.hashCode() ?: 0)
        result = 31 * result + (branch?.hashCode() ?: 0)
        result = 31 * result + (branchCode?.hashCode() ?: 0)
        result = 31 * result + (contactPerson?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + defaultCreditDays
        result = 31 * result + (office?.hashCode() ?: 0)
        result = 31 * result + (fax?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (shippingAddress?.hashCode() ?: 0)
        result = 31 * result + (internalNotes?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (bankId?.hashCode() ?: 0)
        result = 31 * result + (bankName?.hashCode() ?: 0)
        result = 31 * result + (bankBranch?.hashCode() ?: 0)
        result = 31 * result + (bankAccountNumber?.hashCode() ?: 0)
        result = 31 * result + (bankAccountType?.hashCode() ?: 0)
        result = 31 * result + (contactGroup?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        return result
    }

    // Lists all 25 properties in declaration order, private ones included.
    override fun toString(): String {
        return "ContactModel(id=$id, contactType=$contactType, code=$code, name=$name, addressLocal=$addressLocal, taxId=$taxId, branch=$branch, branchCode=$branchCode, contactPerson=$contactPerson, email=$email, mobile=$mobile, defaultCreditDays=$defaultCreditDays, office=$office, fax=$fax, website=$website, shippingAddress=$shippingAddress, internalNotes=$internalNotes, remarks=$remarks, bankId=$bankId, bankName=$bankName, bankBranch=$bankBranch, bankAccountNumber=$bankAccountNumber, bankAccountType=$bankAccountType, contactGroup=$contactGroup, zipCode=$zipCode)"
    }

    // Returns 0 because no written value is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The order of these writes is the parcel layout. createFromParcel reads the same values in
    // exactly this sequence, so adding, removing or moving a field here needs the identical change
    // there.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // The enum is stored by name. On reading, ContactType.valueOf throws
        // IllegalArgumentException if that name is not a constant of ContactType.
        out.writeString(contactType.name)
        out.writeString(code)
        // name is non-null, and createFromParcel reads it back with !!.
        out.writeString(name)
        out.writeString(addressLocal)
        out.writeString(taxId)
        out.writeString(branch)
        out.writeString(branchCode)
        out.writeString(contactPerson)
        out.writeString(email)
        out.writeString(mobile)
        out.writeInt(defaultCreditDays)
        out.writeString(office)
        out.writeString(fax)
        out.writeString(website)
        out.writeString(shippingAddress)
        out.writeString(internalNotes)
        out.writeString(remarks)
        // A presence flag comes before the nullable Int. A null bankId writes only 0, while bankId
        // 7 writes 1 and then 7.
        if (bankId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(bankId!!)
        }
        out.writeString(bankName)
        out.writeString(bankBranch)
        out.writeString(bankAccountNumber)
        out.writeString(bankAccountType)
        // contactGroup uses the same flag scheme, with its value written as the enum name.
        if (contactGroup == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(contactGroup!!.name)
        }
        out.writeString(zipCode)
    }

    // Android looks up a static field named CREATOR on Parcelable classes, and naming the
    // companion object CREATOR provides it.
    companion object CREATOR : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel): ContactModel {
            // The arguments are positional, so they must follow both the constructor order and the
            // write order. The !! reads for contactType and name throw NullPointerException if
            // those slots hold null. Each flag read decides whether the next value is consumed.
            return ContactModel(
                parcel.readInt(),
                ContactType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) ContactGroup.valueOf(parcel.readString()!!) else null,
                parcel.readString()
            )
        }

        /**
         * Gives the framework an array of nulls of the requested size to fill with unparcelled
         * instances.
         */
        override fun newArray(size: Int): Array<ContactModel?> {
            return arrayOfNulls(size)
        }
    }
}
