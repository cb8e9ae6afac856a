/*
 * Holds one withholding-tax document as Gson-mapped fields and moves it three ways. As JSON it
 * uses the @SerializedName keys and two JsonAdapter types. Between Android components it travels
 * as a Parcel, and copy makes a deep copy through a JSON round trip. Callers reach the private
 * fields through the IWithholdingTaxModel getters and setters. writeToParcel and the Parcel
 * constructor share one field order, with count prefixes for lists and 0/1 flags for nullable
 * lists and enums, so the two must change together. equals compares every field, while hashCode,
 * and getCount through it, use a subset.
 */
package com.mirovia.android.models.document

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.Entity
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.models.document.items.WithholdingTaxItem
import com.mirovia.android.models.document.items.WithholdingTaxItemAdapter
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every constructor parameter has a default, so Kotlin also gives the class a no-argument
 * constructor. Gson uses it, so a key missing from the JSON leaves that field at the default
 * written here, such as version 2, showSignatureOrStamp true and contactGroup Corporation. Some
 * JSON keys differ from the field names, such as recordId for id and status for statusId, and
 * incoming JSON must use the keys.
 */
data class WithholdingTaxModel(
        @SerializedName("recordId")
        private var id: Int = 0,

        @SerializedName("documentSerial")
        private var documentSerial: String = "",

        @SerializedName("status")
        private var statusId: Int = 0,

        @SerializedName("statusString")
        private var statusText: String = "",

        @SerializedName("actions")
        private var actions: List<KeyValuePair> = emptyList(),

        @SerializedName("allowDelete")
        val allowDelete: Boolean = false,

        @SerializedName("showSignatureOrStamp")
        private var showSignatureOrStamp: Boolean = true,

        @SerializedName("version")
        private var version: Int = 2,

        @SerializedName("contactId")
        private var contactId: Int = 0,

        @SerializedName("contactCode")
        private var contactCode: String? = "",

        @SerializedName("contactName")
        private var contactName: String? = "",

        @SerializedName("contactAddress")
        private var contactAddress: String? = "",

        @SerializedName("contactAddressLine2")
        private var contactAddressLine2: String? = "",

        @SerializedName("contactAddressLine3")
        private var contactAddressLine3: String? = "",

        @SerializedName("contactTaxId")
        private var contactTaxId: String? = "",

        @SerializedName("contactBranch")
        private var contactBranch: String? = "",

        @SerializedName("contactPerson")
        private var contactPerson: String? = "",

        @SerializedName("contactNumber")
        private var contactNumber: String? = "",

        @SerializedName("contactEmail")
        private var contactEmail: String? = "",

        @SerializedName("contactGroup")
        private var contactGroup: ContactGroup? = ContactGroup.Corporation,

        @SerializedName("contactZipCode")
        private var contactZipCode: String? = "",

        @SerializedName("contactFax")
        private var contactFax: String? = "",

        @SerializedName("contactShippingAddress")
        private var contactShippingAddress: String? = "",

        @SerializedName("contactNumberOffice")
        private var contactNumberOffice: String? = "",

        @SerializedName("contactOriginAddress")
        private var contactOriginAddress: String? = "",

        @SerializedName("contactStateChange")
        var contactStateChange: Boolean = false,

        @SerializedName("companyId")
        private var companyId: Int = 0,

        @SerializedName("companyName")
        private var companyName: String? = "",

        @SerializedName("companyNameEn")
        private var companyNameEn: String? = "",

        @SerializedName("companyAddress")
        private var companyAddress: String? = "",

        @SerializedName("companyAddressEn")
        private var companyAddressEn: String? = "",

        @SerializedName("companyAddressLine2")
        private var companyAddressLine2: String? = "",

        @SerializedName("companyAddressLine2En")
        private var companyAddressLine2En: String? = "",

        @SerializedName("companyAddressLine3")
        private var companyAddressLine3: String? = "",

        @SerializedName("companyAddressLine3En")
        private var companyAddressLine3En: String? = "",

        @SerializedName("companyTaxId")
        private var companyTaxId: String? = "",

        @SerializedName("branch")
        private var branch: String? = "",

        @SerializedName("branchEn")
        private var branchEn: String? = "",

        @SerializedName("companyWebsite")
        private var companyWebsite: String? = "",

        @SerializedName("phone")
        private var phone: String? = "",

        @SerializedName("mobile")
        private var mobile: String? = "",

        @SerializedName("fax")
        private var fax: String? = "",

        @SerializedName("companyStateChange")
        var companyStateChange: Boolean = false,

        @SerializedName("publishedOn")
        @JsonAdapter(value = CalendarTypeAdapter::class)
        private var publishedOn: Calendar = Calendar.getInstance(),

        @SerializedName("isReCalculate")
        private var isReCalculate: Boolean = false,

        @SerializedName("media")
        private var media: List<AttachmentModel>? = null,

        @SerializedName("entity")
        private var entity: Entity? = null,

        @SerializedName("textOther")
        var textOther: String? = null,

        @SerializedName("withholdingTaxItems")
        @JsonAdapter(value = WithholdingTaxItemAdapter::class)
        var withholdingTaxItems: MutableList<WithholdingTaxItem> = mutableListOf(),

        @SerializedName("taxPayment")
        var taxPayment: TaxPayments? = null,

        @SerializedName("taxPaymentOthers")
        var taxPaymentOthers: String? = "",

        @SerializedName("providentFundNumber")
        var providentFundNumber: String? = "",

        @SerializedName("providentFundAmount")
        var providentFundAmount: Double = 0.0,

        @SerializedName("socialSecurityAmount")
        var socialSecurityAmount: Double = 0.0,

        @SerializedName("totalTaxWithheld")
        var totalTaxWithheld: Double = 0.0,

        @SerializedName("remarks")
        private var remarks: String? = "",

        @SerializedName("internalNotes")
        private var internalNotes: String? = "",

        @SerializedName("total")
        var total: Double = 0.0
) : IWithholdingTaxModel {
    // The fields are reached through the interfaces' Java getters and setters.
    override fun getEntity(): Entity? = entity
    // Entity travels in the Parcel by enum name, and valueOf on the reading side rebuilds the same
    // constant.
    override fun setEntity(entity: Entity?) { this.entity = entity }
    // Returns the same list object as withholdingTaxItems, typed read-only, so items added later
    // through that property show up here too.
    override val items: List<WithholdingTaxItem> get() = withholdingTaxItems
    override fun getTaxPayments(): TaxPayments? = taxPayment
    // Takes a non-null value, so setting taxPayment back to null needs the public taxPayment
    // property, the constructor, Gson or the Parcel.
    override fun setTaxPayments(taxPayments: TaxPayments) { this.taxPayment = taxPayments }
    override fun getTaxNumber(): String? = taxPaymentOthers
    // The tax number has no field of its own. It is kept in taxPaymentOthers and serialized under
    // that key.
    override fun setTaxNumber(taxNumber: String) { this.taxPaymentOthers = taxNumber }
    // customerName2 is likewise stored in textOther. No getter here returns it, so it is read
    // through the public textOther property, JSON or the Parcel.
    override fun setCustomerName2(customerName2: String) { this.textOther = customerName2 }
    // The form writes the provident fund through setWithholdingPercent and reads it back as getNetAmount; the list
    // shows getAmount as the amount paid and getWithholdingPercent as the tax withheld, which a save stores.
    override fun getWithholdingPercent(): Double = totalTaxWithheld
    override fun setWithholdingPercent(percent: Double) { this.providentFundAmount = percent }
    override fun getNetAmount(): Double = providentFundAmount
    // getTotalWithholding and setTotalAmount both use socialSecurityAmount, so 750.0 passed to
    // setTotalAmount comes back from getTotalWithholding as 750.0.
    override fun getTotalWithholding(): Double = socialSecurityAmount
    override fun setTotalAmount(total: Double) { this.socialSecurityAmount = total }
    override fun getAmount(): Double = total
    override fun setAmount(total: Double) { this.total = total }
    // Fills totalTaxWithheld, the field getWithholdingPercent returns. setAmount and getAmount
    // both use total.
    override fun setWithholdingTotal(total: Double) { this.totalTaxWithheld = total }
    override fun getActions(): List<KeyValuePair> = actions
    override fun getCompanyName(): String? = companyName
    override fun getCompanyNameEn(): String? = companyNameEn
    override fun getContactAddress(): String? = contactAddress
    override fun getContactAddressLine2(): String? = contactAddressLine2
    override fun getContactAddressLine3(): String? = contactAddressLine3
    override fun getContactBranch(): String? = contactBranch
    override fun getContactCode(): String? = contactCode
    override fun getContactEmail(): String? = contactEmail
    override fun getContactGroup(): ContactGroup? = contactGroup
    override fun getContactId(): Int = contactId
    override fun getContactName(): String? = contactName
    override fun getContactNumber(): String? = contactNumber
    override fun getContactPerson(): String? = contactPerson
    override fun getContactTaxId(): String? = contactTaxId
    override fun getContactZipCode(): String? = contactZipCode
    // documentSerial and statusText are non-null types, and the Parcel reader depends on that when
    // it applies readString()!! to them.
    override fun getDocumentSerial(): String = documentSerial
    override fun getId(): Int = id
    override fun getInternalNotes(): String? = internalNotes
    override fun getMedia(): List<AttachmentModel>? = media
    override fun getPublishedOn(): Calendar = publishedOn
    override fun getRemarks(): String? = remarks
    override fun getStatusId(): Int = statusId
    override fun getStatusText(): String = statusText
    override fun getVersion(): Int = version
    // allowDelete is a val with no setter, so it is fixed once the object is built by the
    // constructor, Gson or the Parcel.
    override fun isAllowDelete(): Boolean = allowDelete
    override fun isReCalculate(): Boolean = isReCalculate
    override fun isShowSignatureOrStamp(): Boolean = showSignatureOrStamp
    // Several company fields, such as branch, companyAddress, companyId, phone, mobile and fax,
    // have setters but no getter here. Their values leave the object only through JSON, the
    // Parcel, equals, hashCode and copy.
    override fun setBranch(value: String?) { this.branch = value }
    override fun setBranchEn(value: String?) { this.branchEn = value }
    override fun setCompanyAddress(value: String?) { this.companyAddress = value }
    override fun setCompanyAddressEn(value: String?) { this.companyAddressEn = value }
    override fun setCompanyAddressLine2(value: String?) { this.companyAddressLine2 = value }
    override fun setCompanyAddressLine2En(value: String?) { this.companyAddressLine2En = value }
    override fun setCompanyAddressLine3(value: String?) { this.companyAddressLine3 = value }
    override fun setCompanyAddressLine3En(value: String?) { this.companyAddressLine3En = value }
    override fun setCompanyId(value: Int) { this.companyId = value }
    override fun setCompanyName(value: String?) { this.companyName = value }
    override fun setCompanyNameEn(value: String?) { this.companyNameEn = value }
    override fun setCompanyTaxId(value: String?) { this.companyTaxId = value }
    override fun setCompanyWebsite(value: String?) { this.companyWebsite = value }
    override fun setContactAddress(value: String?) { this.contactAddress = value }
    override fun setContactAddressLine2(value: String?) { this.contactAddressLine2 = value }
    override fun setContactAddressLine3(value: String?) { this.contactAddressLine3 = value }
    override fun setContactBranch(value: String?) { this.contactBranch = value }
    override fun setContactCode(value: String?) { this.contactCode = value }
    override fun setContactEmail(value: String?) { this.contactEmail = value }
    // contactFax, contactShippingAddress, contactNumberOffice and contactOriginAddress are
    // likewise only written through the interface.
    override fun setContactFax(value: String?) { this.contactFax = value }
    override fun setContactGroup(value: ContactGroup?) { this.contactGroup = value }
    override fun setContactId(value: Int) { this.contactId = value }
    override fun setContactName(value: String?) { this.contactName = value }
    override fun setContactNumber(value: String?) { this.contactNumber = value }
    override fun setContactNumberOffice(value: String?) { this.contactNumberOffice = value }
    override fun setContactOriginAddress(value: String?) { this.contactOriginAddress = value }
    override fun setContactPerson(value: String?) { this.contactPerson = value }
    override fun setContactShippingAddress(value: String?) { this.contactShippingAddress = value }
    override fun setContactTaxId(value: String?) { this.contactTaxId = value }
    override fun setContactZipCode(value: String?) { this.contactZipCode = value }
    override fun setFax(value: String?) { this.fax = value }
    override fun setId(value: Int) { this.id = value }
    override fun setInternalNotes(value: String?) { this.internalNotes = value }
    override fun setMedia(value: List<AttachmentModel>?) { this.media = value }
    override fun setMobile(value: String?) { this.mobile = value }
    override fun setPhone(value: String?) { this.phone = value }
    // Keeps the caller's Calendar object itself rather than a copy, so later changes to that
    // Calendar also change publishedOn here.
    override fun setPublishedOn(value: Calendar) { this.publishedOn = value }
    override fun setReCalculate(value: Boolean) { this.isReCalculate = value }
    override fun setRemarks(value: String?) { this.remarks = value }
    override fun setShowSignatureOrStamp(value: Boolean) { this.showSignatureOrStamp = value }
    override fun setStatusId(value: Int) { this.statusId = value }
    override fun setStatusText(value: String) { this.statusText = value }
    override fun setVersion(value: Int) { this.version = value }


    // Returns the content hash. The value moves after a change to any hashed field, but not after
    // a change only to contactAddress, its two extra lines, publishedOn, isReCalculate or media.
    // Different contents can still share a value, as with any Int hash.
    override fun getCount(): Int {
        return this.hashCode()
    }

    // Deep-copies by writing this object to JSON and reading it back, so the lists, the Calendar
    // and the items in the copy are new objects. Gson leaves null fields out of its JSON by
    // default, and reading uses the no-argument constructor. A null field whose default is not
    // null therefore comes back as that default, so a null contactGroup returns as Corporation.
    // Calendar and item values pass through CalendarTypeAdapter and WithholdingTaxItemAdapter both
    // ways, so the copy holds only what those adapters carry.
    override fun copy(): IWithholdingTaxModel {
        return Gson().fromJson(Gson().toJson(this), WithholdingTaxModel::class.java)
    }

    // Prints only the withholding-specific fields between two divider lines. Ids, contact and
    // company data are left out, so two different documents can print identically.
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("\n====================================================\n")
        sb.append("entity : ${this.entity}\n")
        sb.append("textOther : ${this.textOther}\n")
        sb.append("withholdingTaxItems : ${this.withholdingTaxItems}\n")
        sb.append("taxPayment : ${this.taxPayment}\n")
        sb.append("taxPaymentOthers : ${this.taxPaymentOthers}\n")
        sb.append("providentFundNumber : ${this.providentFundNumber}\n")
        sb.append("providentFundAmount : ${this.providentFundAmount}\n")
        sb.append("socialSecurityAmount : ${this.socialSecurityAmount}\n")
        sb.append("totalTaxWithheld : ${this.totalTaxWithheld}\n")
        sb.append("====================================================\n")
        return sb.toString()
    }

    // Rebuilds the object from a Parcel filled by writeToParcel, reading each value in exactly the
    // order it was written. The arguments map to the primary constructor by position. A new field
    // needs a read here, a write in writeToParcel and the same place in both sequences.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            ArrayList<KeyValuePair>().apply {
                // actions was written as a count followed by each pair's own data. A count of 0
                // leaves the list empty.
                val size = parcel.readInt()
                repeat(size) {
                    // The pairs carry no class marker in the Parcel, so KeyValuePair's creator is
                    // chosen by type here.
                    add(parcelableCreator<KeyValuePair>().createFromParcel(parcel))
                }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let {
                // Flag 0 means contactGroup was null. Any other value is followed by the
                // constant's name, and valueOf throws IllegalArgumentException for a name
                // ContactGroup lacks.
                if(it == 0) null
                else ContactGroup.valueOf(parcel.readString()!!)
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()!= 0,
            parcel.readSerializable() as Calendar,
            parcel.readInt() != 0,
            parcel.readInt().let {
                 // A null media list was written as a single 0 and a non-null one as 1 and then
                 // its size. An empty list is written as 1, 0 and therefore reads back as an empty
                 // list, not null.
                 if(it == 0) null
                else ArrayList<AttachmentModel>().apply {
                    repeat(parcel.readInt()) {
                        // Each attachment is rebuilt by AttachmentModel's creator in the order
                        // written.
                        add(AttachmentModel.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt().let {
                // Same flag-then-name scheme as contactGroup, here for the Entity enum.
                if(it == 0) null
                else Entity.valueOf(parcel.readString()!!)
            },
            parcel.readString(),
            ArrayList<WithholdingTaxItem>().apply {
                // withholdingTaxItems cannot be null, so it has only a count and no flag. Three
                // items were written as 3 followed by three item records.
                repeat(parcel.readInt()) {
                    add(parcelableCreator<WithholdingTaxItem>().createFromParcel(parcel))
                }
            },
            parcel.readInt().let {
                // taxPayment uses the flag-then-name scheme too, and a name TaxPayments lacks
                // makes valueOf throw.
                if(it == 0) null
                else TaxPayments.valueOf(parcel.readString()!!)
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble()
    )

    // 0 declares that no file descriptors are among the parceled contents.
    override fun describeContents(): Int {
        return 0
    }

    // Compares every field, including the six hashCode leaves out. Because equals is stricter than
    // the hash, equal objects still always get the same hash.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check admits only WithholdingTaxModel, so another IWithholdingTaxModel
        // implementation holding the same data is never equal to this one.
        if (other !is WithholdingTaxModel) return false

        if (id != other.id) return false
        if (documentSerial != other.documentSerial) return false
        if (statusId != other.statusId) return false
        if (statusText != other.statusText) return false
        // Lists compare element by element through their equals, so the same pairs in a different
        // order make the models unequal.
        if (actions != other.actions) return false
        if (allowDelete != other.allowDelete) return false
        if (showSignatureOrStamp != other.showSignatureOrStamp) return false
        if (version != other.version) return false
        if (contactId != other.contactId) return false
        if (contactCode != other.contactCode) return false
        if (contactName != other.contactName) return false
        if (contactAddress != other.contactAddress) return false
        if (contactAddressLine2 != other.contactAddressLine2) return false
        if (contactAddressLine3 != other.contactAddressLine3) return false
        if (contactTaxId != other.contactTaxId) return false
        if (contactBranch != other.contactBranch) return false
        if (contactPerson != other.contactPerson) return false
        if (contactNumber != other.contactNumber) return false
        if (contactEmail != other.contactEmail) return false
        if (contactGroup != other.contactGroup) return false
        if (contactZipCode != other.contactZipCode) return false
        if (contactFax != other.contactFax) return false
        if (contactShippingAddress != other.contactShippingAddress) return false
        if (contactNumberOffice != other.contactNumberOffice) return false
        if (contactOriginAddress != other.contactOriginAddress) return false
        if (contactStateChange != other.contactStateChange) return false
        if (companyId != other.companyId) return false
        if (companyName != other.companyName) return false
        if (companyNameEn != other.companyNameEn) return false
        if (companyAddress != other.companyAddress) return false
        if (companyAddressEn != other.companyAddressEn) return false
        if (companyAddressLine2 != other.companyAddressLine2) return false
        if (companyAddressLine2En != other.companyAddressLine2En) return false
        if (companyAddressLine3 != other.companyAddressLine3) return false
        if (companyAddressLine3En != other.companyAddressLine3En) return false
        if (companyTaxId != other.companyTaxId) return false
        if (branch != other.branch) return false
        if (branchEn != other.branchEn) return false
        if (companyWebsite != other.companyWebsite) return false
        if (phone != other.phone) return false
        if (mobile != other.mobile) return false
        if (fax != other.fax) return false
        if (companyStateChange != other.companyStateChange) return false
        // Calendar equality covers the instant and calendar settings such as the time zone, so the
        // same moment held in two zones is unequal.
        if (publishedOn != other.publishedOn) return false
        if (isReCalculate != other.isReCalculate) return false
        if (media != other.media) return false
        if (entity != other.entity) return false
        if (textOther != other.textOther) return false
        if (withholdingTaxItems != other.withholdingTaxItems) return false
        if (taxPayment != other.taxPayment) return false
        if (taxPaymentOthers != other.taxPaymentOthers) return false
        if (providentFundNumber != other.providentFundNumber) return false
        if (providentFundAmount.compareTo(other.providentFundAmount) != 0) return false
        if (socialSecurityAmount.compareTo(other.socialSecurityAmount) != 0) return false
        if (totalTaxWithheld.compareTo(other.totalTaxWithheld) != 0) return false
        if (remarks != other.remarks) return false
        if (internalNotes != other.internalNotes) return false
        if (total.compareTo(other.total) != 0) return false

        return true
    }

    // contactAddress, contactAddressLine2/3, publishedOn, isReCalculate and media are left out of the hash
    override fun hashCode(): Int {
        // Starts from id and folds in each hashed field as 31 * result + fieldHash, letting Int
        // overflow wrap, with null fields adding 0. With id 2 and a documentSerial hashing to 10,
        // the first two steps give 2 and then 31 * 2 + 10 = 72.
        var result = id
        result = 31 * result + documentSerial.hashCode()
        result = 31 * result + statusId
        result = 31 * result + statusText.hashCode()
        result = 31 * result + actions.hashCode()
        result = 31 * result + allowDelete.hashCode()
        result = 31 * result + showSignatureOrStamp.hashCode()
        result = 31 * result + version
        result = 31 * result + contactId
        result = 31 * result + (contactCode?.hashCode() ?: 0)
        result = 31 * result + (contactName?.hashCode() ?: 0)
        result = 31 * result + (contactTaxId?.hashCode() ?: 0)
        result = 31 * result + (contactBranch?.hashCode() ?: 0)
        result = 31 * result + (contactPerson?.hashCode() ?: 0)
        result = 31 * result + (contactNumber?.hashCode() ?: 0)
        result = 31 * result + (contactEmail?.hashCode() ?: 0)
        result = 31 * result + (contactGroup?.hashCode() ?: 0)
        result = 31 * result + (contactZipCode?.hashCode() ?: 0)
        result = 31 * result + (contactFax?.hashCode() ?: 0)
        result = 31 * result + (contactShippingAddress?.hashCode() ?: 0)
        result = 31 * result + (contactNumberOffice?.hashCode() ?: 0)
        result = 31 * result + (contactOriginAddress?.hashCode() ?: 0)
        result = 31 * result + contactStateChange.hashCode()
        result = 31 * result + companyId
        result = 31 * result + (companyName?.hashCode() ?: 0)
        result = 31 * result + (companyNameEn?.hashCode() ?: 0)
        result = 31 * result + (companyAddress?.hashCode() ?: 0)
        result = 31 * result + (companyAddressEn?.hashCode() ?: 0)
        result = 31 * result + (companyAddressLine2?.hashCode() ?: 0)
        result = 31 * result + (companyAddressLine2En?.hashCode() ?: 0)
        result = 31 * result + (companyAddressLine3?.hashCode() ?: 0)
        result = 31 * result + (companyAddressLine3En?.hashCode() ?: 0)
        result = 31 * result + (companyTaxId?.hashCode() ?: 0)
        result = 31 * result + (branch?.hashCode() ?: 0)
        result = 31 * result + (branchEn?.hashCode() ?: 0)
        result = 31 * result + (companyWebsite?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (fax?.hashCode() ?: 0)
        result = 31 * result + companyStateChange.hashCode()
        result = 31 * result + (entity?.hashCode() ?: 0)
        result = 31 * result + (textOther?.hashCode() ?: 0)
        result = 31 * result + withholdingTaxItems.hashCode()
        result = 31 * result + (taxPayment?.hashCode() ?: 0)
        result = 31 * result + (taxPaymentOthers?.hashCode() ?: 0)
        result = 31 * result + (providentFundNumber?.hashCode() ?: 0)
        result = 31 * result + providentFundAmount.hashCode()
        result = 31 * result + socialSecurityAmount.hashCode()
        result = 31 * result + totalTaxWithheld.hashCode()
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (internalNotes?.hashCode() ?: 0)
        result = 31 * result + total.hashCode()
        return result
    }

    // Writes the fields in the exact order the Parcel constructor reads them. Booleans go as 1 or
    // 0, and nullable enums and the media list get a 0/1 flag before their value. Lists are
    // written as a count before their elements.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(documentSerial)
            writeInt(statusId)
            writeString(statusText)
            writeInt(actions.size)
            for(pair in actions) {
                // Each pair writes itself with no class marker, which is why the reader picks
                // KeyValuePair's creator by type.
                pair.writeToParcel(parcel, flags)
            }
            writeInt(if(allowDelete) 1 else 0)
            writeInt(if(showSignatureOrStamp) 1 else 0)
            writeInt(version)
            writeInt(contactId)
            writeString(contactCode)
            writeString(contactName)
            writeString(contactAddress)
            writeString(contactAddressLine2)
            writeString(contactAddressLine3)
            writeString(contactTaxId)
            writeString(contactBranch)
            writeString(contactPerson)
            writeString(contactNumber)
            writeString(contactEmail)
            // For a null group only 0 is written and no name follows, matching the reader, which
            // calls valueOf only after a non-zero flag.
            contactGroup.also {
                if(it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            writeString(contactZipCode)
            writeString(contactFax)
            writeString(contactShippingAddress)
            writeString(contactNumberOffice)
            writeString(contactOriginAddress)
            writeInt(if(contactStateChange) 1 else 0)
            writeInt(companyId)
            writeString(companyName)
            writeString(companyNameEn)
            writeString(companyAddress)
            writeString(companyAddressEn)
            writeString(companyAddressLine2)
            writeString(companyAddressLine2En)
            writeString(companyAddressLine3)
            writeString(companyAddressLine3En)
            writeString(companyTaxId)
            writeString(branch)
            writeString(branchEn)
            writeString(companyWebsite)
            writeString(phone)
            writeString(mobile)
            writeString(fax)
            writeInt(if(companyStateChange) 1 else 0)
            // The Calendar goes through Java serialization as a whole object, and the reader casts
            // it straight back to Calendar.
            writeSerializable(publishedOn)
            writeInt(if(isReCalculate) 1 else 0)
            // For null media only the 0 flag is written. Otherwise the stream holds 1, the size,
            // and then each attachment's own record.
            media.also {
                if(it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(it.size)
                    for(attachementModel in it) {
                        attachementModel.writeToParcel(parcel, flags)
                    }
                }
            }
            entity.also {
                if(it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            writeString(textOther)
            // No null flag here, since withholdingTaxItems cannot be null. The count tells the
            // reader how many item records follow.
            writeInt(withholdingTaxItems.size)
            for(withholdingItem in withholdingTaxItems) {
                withholdingItem.writeToParcel(parcel, flags)
            }
            taxPayment.also {
                if(it == null) writeInt(0)
                else {
                    writeInt(1)
                    writeString(it.name)
                }
            }
            writeString(taxPaymentOthers)
            writeString(providentFundNumber)
            writeDouble(providentFundAmount)
            writeDouble(socialSecurityAmount)
            writeDouble(totalTaxWithheld)
            writeString(remarks)
            writeString(internalNotes)
            // total comes last, matching the final readDouble in the Parcel constructor.
            writeDouble(total)
        }
    }

    // Named CREATOR so the companion appears as the static CREATOR field that Android's Parcelable
    // lookup expects. It hands the Parcel to the secondary constructor.
    companion object CREATOR : Parcelable.Creator<WithholdingTaxModel> {
        override fun createFromParcel(parcel: Parcel): WithholdingTaxModel {
            return WithholdingTaxModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<WithholdingTaxModel?> {
            return arrayOfNulls(size)
        }
    }
}
