/*
 * Holds one quotation document and moves it between three forms: JSON through Gson, using the keys
 * in @SerializedName and custom adapters for dates and items; Android Parcel, through
 * writeToParcel and CREATOR; and the app's document interfaces, whose getters and setters are the
 * only way in to most fields. Several accessors read or write a field whose name differs from
 * their own, so one accessor's name says little about which field it touches. writeToParcel and
 * createFromParcel share one strict field order and the same presence flags, so any change must
 * land in both at the same spot. copy builds an independent object by a JSON round trip. equals
 * compares every constructor property, while hashCode and getCount use only a subset of them.
 */
package com.mirovia.android.models.document

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.CurrencyType
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.models.document.items.DocumentItemModelAdapter
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class QuotationModel(
        @SerializedName("recordId")
        private var id: Int = 0,
        @SerializedName("documentSerial")
        private var documentSerial: String = "",
        @SerializedName("status")
        private var statusId: Int = 0,
        @SerializedName("statusString")
        private var statusText: String = "",
        @SerializedName("actions")
        private var actions: List<KeyValuePair> = listOf(),
        @SerializedName("allowDelete")
        val allowDelete: Boolean = false,
        @SerializedName("showSignatureOrStamp")
        private var showSignatureOrStamp: Boolean = true,
        @SerializedName("version")
        private var version: Int = 2,
        @SerializedName("documentReferences")
        var documentReference: List<DocumentReference>? = null,
        @SerializedName("referencedByMe")
        var referencedByMeModel: List<DocumentReferencedByMeModel>? = null,
        @SerializedName("isMigrate")
        var isMigrate: Boolean = false,
        @SerializedName("name")
        private var name: String? = "",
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
        @SerializedName("isDicountAsPercentage")
        var isDicountAsPercentage: Boolean = false,
        @SerializedName("discountPercentage")
        var discountPercentages: Double = 0.0,
        @SerializedName("discount")
        private var discount: Double = 0.0,
        @SerializedName("roundingAdjustment")
        var roundingAdjustment: Double = 0.0,
        @SerializedName("isWithholding")
        var isWithholding: Boolean = false,
        @SerializedName("withHeld")
        var withHeld: Float = 0.0f,
        @SerializedName("useInlineDiscount")
        var useInlineDiscount: Boolean = false,
        @SerializedName("useInlineVat")
        var useInlineVat: Boolean = false,
        @SerializedName("isForeignCurrency")
        private var isForeignCurrency: Boolean = false,
        @SerializedName("foreignCurrency")
        var foreignCurrency: CurrencyType? = null,
        @SerializedName("foreignTotal")
        var foreignTotal: Double = 0.0,
        @SerializedName("salesId")
        var salesId: Int? = 0,
        @SerializedName("salesName")
        var saleName: String? = "",
        @SerializedName("isVat")
        var isVat: Boolean = false,
        @SerializedName("vatRate")
        var vatRate: Int = 0,
        @SerializedName("vatValue")
        private var vatValue: Double = 0.0,
        @SerializedName("vatAmount")
        private var vatAmount: Double = 0.0,
        @SerializedName("isVatInclusive")
        var isVatInclusive: Boolean = false,
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("publishedOn")
        private var publishedOn: Calendar = Calendar.getInstance(),
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("dueDate")
        private var dueDate: Calendar = Calendar.getInstance(),
        @SerializedName("creditType")
        private var creditType: CreditType = CreditType.Days,
        @SerializedName("creditDays")
        var creditDays: Int = 0,
        @SerializedName("reference")
        var reference: String? = "",
        @SerializedName("documentDiscountTypes")
        var documentDiscountTypes: InlineDiscountTypes? = InlineDiscountTypes.Percent,
        @SerializedName("isReCalculate")
        private var isReCalculate: Boolean = false,
        @SerializedName("remarks")
        private var remarks: String? = "",
        @SerializedName("internalNotes")
        private var internalNotes: String? = "",
        @JsonAdapter(DocumentItemModelAdapter::class)
        @SerializedName("productItems")
        var productItems: List<IDocumentItemModel> = arrayListOf(),
        @SerializedName("vatableAmount")
        private var vatAbleAmount: Double = 0.0,
        @SerializedName("exemptAmount")
        private var exemptAmount: Double? = 0.0,
        @SerializedName("inlineVatValue")
        var inlineVatValue: Double = 0.0,
        @SerializedName("inlineDiscountValue")
        var inlineDiscountValue: Double? = 0.0,
        @SerializedName("subTotal")
        var subTotal: Double = 0.0,
        @SerializedName("totalAfterDiscount")
        var totalAfterDiscount: Double = 0.0,
        @SerializedName("total")
        var grandTotal: Double = 0.0,
        @SerializedName(value = "totalExcludingVat", alternate = ["totalWithoutVat"])
        var totalExcludingVat: Double = 0.0,
        @SerializedName("withholdingTaxAmount")
        var withholdingTaxAmount: Double = 0.0,
        @SerializedName("paymentAmount")
        private var paymentAmount: Double = 0.0,
        @SerializedName("partialReference")
        private var partialReference: List<PartialReference>? = null,
        @SerializedName("media")
        private var media: List<AttachmentModel>? = null,
        @SerializedName("isDeposit")
        var isDeposit: Boolean? = false,
        @SerializedName("depositDocumentType")
        private var depositDocumentType: DepositDocumentType? = DepositDocumentType.None): IDocumentModel, IPartialReference, ICurrency {

    // Deep copy by a Gson round trip, so lists, items and Calendars in the result are new objects,
    // not shared with this one. Gson leaves null properties out of the JSON by default, and
    // reading starts from the constructor defaults. So a null in a property whose default is
  
    // The fields are reached through the interfaces' Java getters and setters.
    override fun getActions(): List<KeyValuePair> = actions
    // getBalance and setBalance both go through totalExcludingVat, so a value set here comes back
    // unchanged; it is also the field filled from either JSON key named above.
    override fun getBalance(): Double = totalExcludingVat
    // Reads totalAfterDiscount, the same field that setTotalAmount writes.
    override fun getChangeAmount(): Double = totalAfterDiscount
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
    override fun getCreditType(): CreditType = creditType
    // Returns foreignCurrency as stored, possibly null; nothing here derives it from or checks it
    // against the separate isForeignCurrency flag.
    override fun getCurrencyType(): CurrencyType? = foreignCurrency
    // getCustomValue and setCustomValue share inlineDiscountValue, a nullable Double; a null
    // survives the parcel round trip through its presence flag.
    override fun getCustomValue(): Double? = inlineDiscountValue
    // Reads withholdingTaxAmount, which setSubtotal writes; setDepositAmount stores into
    // inlineVatValue instead, so its value is not what this getter returns.
    override fun getDepositAmount(): Double = withholdingTaxAmount
    override fun getDepositDocumentType(): DepositDocumentType? = depositDocumentType
    // getDepositValue and setDeposit share exemptAmount; after a Gson copy a null here becomes
    // 0.0, while after a parcel round trip it stays null.
    override fun getDepositValue(): Double? = exemptAmount
    // getDiscount and getRoundingAmount both return discount, which setNetAmount writes;
    // setDiscount stores into vatValue, which getPaidAmount returns.
    override fun getDiscount(): Double = discount
    // getDocumentCode and setDocumentCode share saleName, the field carried in JSON as
    // "salesName".
    override fun getDocumentCode(): String? = saleName
    // Returns the dueDate Calendar instance itself, not a copy, so changing it through the
    // returned reference changes this model without any setter call; getPublishedOn works the same
    // way.
    override fun getDocumentDate2(): Calendar = dueDate
    override fun getDocumentNumber(): String? = reference
    override fun getDocumentReferences(): List<DocumentReference>? = documentReference
    override fun getDocumentSerial(): String = documentSerial
    // getExchangeRate returns foreignTotal as a Double, while getExchangeRateValue returns the
    // Float withHeld, which is the field setExchangeRate writes.
    override fun getExchangeRate(): Double = foreignTotal
    override fun getExchangeRateValue(): Float = withHeld
    override fun getId(): Int = id
    override fun getInlineDiscountType(): InlineDiscountTypes? = documentDiscountTypes
    override fun getInternalNotes(): String? = internalNotes
    // Returns the stored list itself; after createFromParcel it is the ArrayList built there,
    // which may hold null entries.
    override fun getItems(): List<IDocumentItemModel> = productItems
    override fun getMedia(): List<AttachmentModel>? = media
    override fun getName(): String? = name
    override fun getPaidAmount(): Double = vatValue
    override fun getPartialReference(): List<PartialReference>? = partialReference
    override fun getPaymentAmount(): Double = paymentAmount
    // Reads creditDays, which setItemCount writes; setPrintCount stores into vatRate, so a print
    // count set here is not read back by this getter.
    override fun getPrintCount(): Int = creditDays
    override fun getPublishedOn(): Calendar = publishedOn
    override fun getRemarks(): String? = remarks
    override fun getRoundingAmount(): Double = discount
    override fun getStatusId(): Int = statusId
    override fun getStatusText(): String = statusText
    // Reads grandTotal (JSON "total"), written by setDiscountAmount; setSubtotal stores into
    // withholdingTaxAmount instead.
    override fun getSubtotal(): Double = grandTotal
    // Reads subTotal, written by setTotalDiscount; setVatAmount stores into vatAmount, which no
    // accessor in this class returns.
    override fun getVatAmount(): Double = subTotal
    // Reads vatAbleAmount (JSON "vatableAmount"), the field setTotal writes.
    override fun getVatValue(): Double = vatAbleAmount
    override fun getVersion(): Int = version
    // getWithholdingAmount and setWithholdingAmount share discountPercentages, carried in JSON as
    // "discountPercentage".
    override fun getWithholdingAmount(): Double = discountPercentages
    override fun isAllowDelete(): Boolean = allowDelete
    // Reads useInlineVat, the field setReviewed writes.
    override fun isApproved(): Boolean = useInlineVat
    // Reads isVatInclusive, which setLocked writes; isLocked reads isMigrate, which has no setter
    // in this class.
    override fun isCancelled(): Boolean = isVatInclusive
    // Reads isVat, the field setVatIncluded writes.
    override fun isDraft(): Boolean = isVat
    override fun isForeignCurrency(): Boolean = isForeignCurrency
    override fun isLocked(): Boolean = isMigrate
    // Reads useInlineDiscount, the field setCancelled writes.
    override fun isPaid(): Boolean = useInlineDiscount
    override fun isReCalculate(): Boolean = isReCalculate
    // Reads isDicountAsPercentage, the field setApproved writes.
    override fun isReviewed(): Boolean = isDicountAsPercentage
    override fun isShowSignatureOrStamp(): Boolean = showSignatureOrStamp
    // Reads isWithholding, the field setPaid writes.
    override fun isVatIncluded(): Boolean = isWithholding
    override fun setApproved(value: Boolean) { this.isDicountAsPercentage = value }
    // Among the company fields, only companyName and companyNameEn have getters here; the rest set
    // below leave this object only through JSON, the parcel, equals and toString.
    override fun setBranch(value: String?) { this.branch = value }
    override fun setBranchEn(value: String?) { this.branchEn = value }
    override fun setCancelled(value: Boolean) { this.useInlineDiscount = value }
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
    override fun setCreditType(value: CreditType) { this.creditType = value }
    override fun setCustomValue(value: Double?) { this.inlineDiscountValue = value }
    override fun setDeposit(value: Double?) { this.exemptAmount = value }
    override fun setDepositAmount(value: Double) { this.inlineVatValue = value }
    override fun setDiscount(value: Double) { this.vatValue = value }
    override fun setDiscountAmount(value: Double) { this.grandTotal = value }
    override fun setDocumentCode(value: String?) { this.saleName = value }
    override fun setDocumentName(value: String?) { this.name = value }
    override fun setDocumentNumber(value: String?) { this.reference = value }
    // Stores the caller's Calendar without copying it, so later changes the caller makes to that
    // instance show up in this model.
    override fun setDueDate(value: Calendar) { this.dueDate = value }
    override fun setExchangeRate(value: Float) { this.withHeld = value }
    override fun setFax(value: String?) { this.fax = value }
    override fun setId(value: Int) { this.id = value }
    override fun setInlineDiscountType(value: InlineDiscountTypes?) { this.documentDiscountTypes = value }
    override fun setInternalNotes(value: String?) { this.internalNotes = value }
    override fun setItemCount(value: Int) { this.creditDays = value }
    // Keeps the caller's list as given; if the caller later changes that list, getItems, equals,
    // hashCode and both serializations all see the change.
    override fun setItems(value: List<IDocumentItemModel>) { this.productItems = value }
    override fun setLocked(value: Boolean) { this.isVatInclusive = value }
    override fun setMedia(value: List<AttachmentModel>?) { this.media = value }
    override fun setMobile(value: String?) { this.mobile = value }
    override fun setNetAmount(value: Double) { this.discount = value }
    override fun setPaid(value: Boolean) { this.isWithholding = value }
    override fun setPhone(value: String?) { this.phone = value }
    override fun setPrintCount(value: Int) { this.vatRate = value }
    override fun setPublishedOn(value: Calendar) { this.publishedOn = value }
    override fun setReCalculate(value: Boolean) { this.isReCalculate = value }
    override fun setRemarks(value: String?) { this.remarks = value }
    override fun setReviewed(value: Boolean) { this.useInlineVat = value }
    override fun setShowSignatureOrStamp(value: Boolean) { this.showSignatureOrStamp = value }
    override fun setStatusId(value: Int) { this.statusId = value }
    override fun setStatusText(value: String) { this.statusText = value }
    override fun setSubtotal(value: Double) { this.withholdingTaxAmount = value }
    // setSubtotalAmount and getPaymentAmount share paymentAmount, so values set here round-trip.
    override fun setSubtotalAmount(value: Double) { this.paymentAmount = value }
    override fun setTotal(value: Double) { this.vatAbleAmount = value }
    override fun setTotalAmount(value: Double) { this.totalAfterDiscount = value }
    override fun setBalance(value: Double) { this.totalExcludingVat = value }
    override fun setTotalDiscount(value: Double) { this.subTotal = value }
    override fun setVatAmount(value: Double) { this.vatAmount = value }
    override fun setVatIncluded(value: Boolean) { this.isVat = value }
    override fun setVersion(value: Int) { this.version = value }
    override fun setWithholdingAmount(value: Double) { this.discountPercentages = value }
  // non-null comes back as that default. For example, a null contactGroup returns as
    // Corporation, a null salesId as 0, a null exemptAmount as 0.0 and a null isDeposit as false.
    override fun copy(): IDocumentModel {
        // A fresh Gson with default settings is built on each call. It reads and writes the
        // private fields by reflection. The @JsonAdapter annotations send publishedOn, dueDate and
        // productItems through CalendarTypeAdapter and DocumentItemModelAdapter on both legs, so
        // how faithfully those are copied depends on those adapters.
        var gson = Gson()
        val jsonString = gson.toJson(this)
        // this::class.java is the runtime class, which is QuotationModel because a data class
        // cannot be subclassed; the result is returned as IDocumentModel.
        return gson.fromJson(jsonString, this::class.java)
    }

    // Zero means none of the written contents are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in a fixed order that createFromParcel reads back one for one. Nullable
    // non-String values get an int flag first, 0 for null and 1 followed by the value otherwise.
    // Enums are written as their name strings, booleans as 1 or 0, and Calendars as Java
    // serializable objects. Adding, removing or reordering a write without the same change in
    // createFromParcel shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(documentSerial)
            writeInt(statusId)
            writeString(statusText)
            // The count is written first so the reader knows how many elements follow. Each
            // element writes itself with its own writeToParcel, without a class name, so the
            // reader must already know the element type and uses KeyValuePair's creator.
            writeInt(actions.size)
            actions.forEach { i -> i.writeToParcel(this, flags) }
            // Booleans go in as ints; the reader treats any value other than 0 as true.
            writeInt(if (allowDelete) 1 else 0)
            writeInt(if (showSignatureOrStamp) 1 else 0)
            writeInt(version)
            // Presence flag pattern: a null list writes only 0; a list of three references writes
            // 1, then 3, then the three elements in order.
            if (documentReference == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(documentReference!!.size)
                documentReference!!.forEach { i -> i.writeToParcel(this, flags) }
            }
            if (referencedByMeModel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(referencedByMeModel!!.size)
                referencedByMeModel!!.forEach { i -> i.writeToParcel(this, flags) }
            }
            writeInt(if (isMigrate) 1 else 0)
            // writeString accepts null, and the matching readString returns null, so nullable
            // Strings need no separate flag; documentSerial and statusText above are non-null and
            // are read back with !!.
            writeString(name)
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
            // Only the enum constant's name is written; the reader rebuilds it with valueOf, which
            // throws if that name is not a constant of the enum when read.
            if (contactGroup == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(contactGroup!!.name)
            }
            writeString(contactZipCode)
            writeString(contactFax)
            writeString(contactShippingAddress)
            writeString(contactNumberOffice)
            writeString(contactOriginAddress)
            writeInt(if (contactStateChange) 1 else 0)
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
            writeInt(if (companyStateChange) 1 else 0)
            writeInt(if (isDicountAsPercentage) 1 else 0)
            writeDouble(discountPercentages)
            writeDouble(discount)
            writeDouble(roundingAdjustment)
            writeInt(if (isWithholding) 1 else 0)
            // withHeld is a Float, so it is written with writeFloat and must be read with
            // readFloat, not readDouble.
            writeFloat(withHeld)
            writeInt(if (useInlineDiscount) 1 else 0)
            writeInt(if (useInlineVat) 1 else 0)
            writeInt(if (isForeignCurrency) 1 else 0)
            if ( foreignCurrency == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(foreignCurrency!!.name)
            }
            writeDouble(foreignTotal)
            // For example, a null salesId writes just 0, and a salesId of 7 writes 1 then 7.
            if (salesId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(salesId!!)
            }
            writeString(saleName)
            writeInt(if (isVat) 1 else 0)
            writeInt(vatRate)
            writeDouble(vatValue)
            writeDouble(vatAmount)
            writeInt(if (isVatInclusive) 1 else 0)
            // Calendars go through Java serialization, and the reader casts the result back to
            // Calendar; a different object at this position would throw a ClassCastException
            // there.
            writeSerializable(publishedOn)
            writeSerializable(dueDate)
            // creditType is non-null, so its name is written with no flag, and the reader calls
            // valueOf on it directly.
            writeString(creditType.name)
            writeInt(creditDays)
            writeString(reference)
            if (documentDiscountTypes == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(documentDiscountTypes!!.name)
            }
            writeInt(if (isReCalculate) 1 else 0)
            writeString(remarks)
            writeString(internalNotes)
            writeInt(productItems.size)
            // writeParcelable writes each item's class name before its contents, so readParcelable
            // can rebuild every concrete item type in a mixed list; this requires each
            // IDocumentItemModel to be Parcelable.
            productItems.forEach { i -> writeParcelable(i, flags)}
            writeDouble(vatAbleAmount)
            if (exemptAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(exemptAmount!!)
            }
            writeDouble(inlineVatValue)
            if (inlineDiscountValue == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(inlineDiscountValue!!)
            }
            writeDouble(subTotal)
            writeDouble(totalAfterDiscount)
            writeDouble(grandTotal)
            writeDouble(totalExcludingVat)
            writeDouble(withholdingTaxAmount)
            writeDouble(paymentAmount)
            if (partialReference == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(partialReference!!.size)
                partialReference!!.forEach { i -> i.writeToParcel(this, flags) }
            }

            if (media == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(media!!.size)
                media!!.forEach { i -> i.writeToParcel(this, flags) }
            }

            // isDeposit is a nullable Boolean, so it has three encodings: null writes 0, false
            // writes 1 then 0, and true writes 1 then 1.
            if (isDeposit == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isDeposit!!) 1 else 0)
            }

            // depositDocumentType is the last field written; a new field added at the end here
            // must also be read at the end of createFromParcel.
            if (depositDocumentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(depositDocumentType!!.name)
            }
        }
    }

    // Compares every constructor property of both objects in declaration order and stops at the
    // first difference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // After this check, other is smart-cast, so its private fields can be read directly.
        if (other !is QuotationModel) return false

        if (id != other.id) return false
        if (documentSerial != other.documentSerial) return false
        if (statusId != other.statusId) return false
        if (statusText != other.statusText) return false
        // List equality is element by element and depends on order, so the same actions in a
        // different order make two models unequal.
        if (actions != other.actions) return false
        if (allowDelete != other.allowDelete) return false
        if (showSignatureOrStamp != other.showSignatureOrStamp) return false
        if (version != other.version) return false
        if (documentReference != other.documentReference) return false
        if (referencedByMeModel != other.referencedByMeModel) return false
        if (isMigrate != other.isMigrate) return false
        if (name != other.name) return false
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
        if (isDicountAsPercentage != other.isDicountAsPercentage) return false
        // Explicit equals on a Double counts NaN as equal to NaN and 0.0 as different from -0.0,
        // unlike a plain numeric comparison.
        if (!discountPercentages.equals(other.discountPercentages)) return false
        if (!discount.equals(other.discount)) return false
        if (!roundingAdjustment.equals(other.roundingAdjustment)) return false
        if (isWithholding != other.isWithholding) return false
        if (!withHeld.equals(other.withHeld)) return false
        if (useInlineDiscount != other.useInlineDiscount) return false
        if (useInlineVat != other.useInlineVat) return false
        if (isForeignCurrency != other.isForeignCurrency) return false
        if (foreignCurrency != other.foreignCurrency) return false
        if (!foreignTotal.equals(other.foreignTotal)) return false
        if (salesId != other.salesId) return false
        if (saleName != other.saleName) return false
        if (isVat != other.isVat) return false
        if (vatRate != other.vatRate) return false
        if (!vatValue.equals(other.vatValue)) return false
        if (!vatAmount.equals(other.vatAmount)) return false
        if (isVatInclusive != other.isVatInclusive) return false
        // Calendar.equals checks more than the instant: time zone, leniency and week settings must
        // also match, so two Calendars showing the same moment can still be unequal.
        if (publishedOn != other.publishedOn) return false
        if (dueDate != other.dueDate) return false
        if (creditType != other.creditType) return false
        if (creditDays != other.creditDays) return false
        if (reference != other.reference) return false
        if (documentDiscountTypes != other.documentDiscountTypes) return false
        if (isReCalculate != other.isReCalculate) return false
        if (remarks != other.remarks) return false
        if (internalNotes != other.internalNotes) return false
        // Compared element by element with the items' own equals; a list read from a parcel may
        // contain null entries, and those compare equal only to null.
        if (productItems != other.productItems) return false
        if (!vatAbleAmount.equals(other.vatAbleAmount)) return false
        if (exemptAmount != other.exemptAmount) return false
        if (!inlineVatValue.equals(other.inlineVatValue)) return false
        if (inlineDiscountValue != other.inlineDiscountValue) return false
        if (!subTotal.equals(other.subTotal)) return false
        if (!totalAfterDiscount.equals(other.totalAfterDiscount)) return false
        if (!grandTotal.equals(other.grandTotal)) return false
        if (!totalExcludingVat.equals(other.totalExcludingVat)) return false
        if (!withholdingTaxAmount.equals(other.withholdingTaxAmount)) return false
        if (!paymentAmount.equals(other.paymentAmount)) return false
        if (partialReference != other.partialReference) return false
        if (media != other.media) return false
        if (isDeposit != other.isDeposit) return false
        if (depositDocumentType != other.depositDocumentType) return false

        return true
    }

    // Combines fields with the usual multiply-by-31 step in Int arithmetic, which wraps on
    // overflow. Only some of the fields that equals compares are hashed; among those left out are
    // the three contact address lines, most money totals, publishedOn, dueDate, media, isDeposit
    // and depositDocumentType. Equal models therefore always hash alike, but changing a skipped
    // field leaves the hash unchanged.
    override fun hashCode(): Int {
        // The seed is id itself: with id 2 the running value starts at 2, and the next step gives
        // 62 plus the documentSerial hash.
        var result = id
        result = 31 * result + documentSerial.hashCode()
        result = 31 * result + statusId
        result = 31 * result + statusText.hashCode()
        result = 31 * result + actions.hashCode()
        // A Boolean's hash is one of two fixed nonzero values, so true and false still shift the
        // result differently.
        result = 31 * result + allowDelete.hashCode()
        result = 31 * result + showSignatureOrStamp.hashCode()
        result = 31 * result + version
        result = 31 * result + (documentReference?.hashCode() ?: 0)
        result = 31 * result + (referencedByMeModel?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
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
        result = 31 * result + isDicountAsPercentage.hashCode()
        result = 31 * result + discountPercentages.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + roundingAdjustment.hashCode()
        result = 31 * result + isWithholding.hashCode()
        result = 31 * result + withHeld.hashCode()
        result = 31 * result + useInlineDiscount.hashCode()
        result = 31 * result + useInlineVat.hashCode()
        result = 31 * result + isForeignCurrency.hashCode()
        result = 31 * result + (foreignCurrency?.hashCode() ?: 0)
        result = 31 * result + foreignTotal.hashCode()
        // A null salesId counts as 0, so null and 0 contribute the same here even though equals
        // tells them apart.
        result = 31 * result + (salesId ?: 0)
        result = 31 * result + (saleName?.hashCode() ?: 0)
        result = 31 * result + isVat.hashCode()
        result = 31 * result + vatRate
        result = 31 * result + isVatInclusive.hashCode()
        result = 31 * result + (inlineDiscountValue?.hashCode() ?: 0)
        result = 31 * result + creditType.hashCode()
        result = 31 * result + creditDays
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (documentDiscountTypes?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (internalNotes?.hashCode() ?: 0)
        result = 31 * result + productItems.hashCode()
        result = 31 * result + ( partialReference?.hashCode() ?: 0)
        return result
    }

    // Prints every property by name, including nested lists through their own toString, so its
    // output contains all contact and company values held by the model.
    override fun toString(): String {
        return "QuotationModel(id=$id, documentSerial=$documentSerial, statusId=$statusId, statusText=$statusText, actions=$actions, allowDelete=$allowDelete, showSignatureOrStamp=$showSignatureOrStamp, version=$version, documentReference=$documentReference, referencedByMeModel=$referencedByMeModel, isMigrate=$isMigrate, name=$name, contactId=$contactId, contactCode=$contactCode, contactName=$contactName, contactAddress=$contactAddress, contactAddressLine2=$contactAddressLine2, contactAddressLine3=$contactAddressLine3, contactTaxId=$contactTaxId, contactBranch=$contactBranch, contactPerson=$contactPerson, contactNumber=$contactNumber, contactEmail=$contactEmail, contactGroup=$contactGroup, contactZipCode=$contactZipCode, contactFax=$contactFax, contactShippingAddress=$contactShippingAddress, contactNumberOffice=$contactNumberOffice, contactOriginAddress=$contactOriginAddress, contactStateChange=$contactStateChange, companyId=$companyId, companyName=$companyName, companyNameEn=$companyNameEn, companyAddress=$companyAddress, companyAddressEn=$companyAddressEn, companyAddressLine2=$companyAddressLine2, companyAddressLine2En=$companyAddressLine2En, companyAddressLine3=$companyAddressLine3, companyAddressLine3En=$companyAddressLine3En, companyTaxId=$companyTaxId, branch=$branch, branchEn=$branchEn, companyWebsite=$companyWebsite, phone=$phone, mobile=$mobile, fax=$fax, companyStateChange=$companyStateChange, isDicountAsPercentage=$isDicountAsPercentage, discountPercentages=$discountPercentages, discount=$discount, roundingAdjustment=$roundingAdjustment, isWithholding=$isWithholding, withHeld=$withHeld, useInlineDiscount=$useInlineDiscount, useInlineVat=$useInlineVat, isForeignCurrency=$isForeignCurrency, foreignCurrency=$foreignCurrency, foreignTotal=$foreignTotal, salesId=$salesId, saleName=$saleName, isVat=$isVat, vatRate=$vatRate, vatValue=$vatValue, vatAmount=$vatAmount, isVatInclusive=$isVatInclusive, publishedOn=$publishedOn, dueDate=$dueDate, creditType=$creditType, creditDays=$creditDays, reference=$reference, documentDiscountTypes=$documentDiscountTypes, isReCalculate=$isReCalculate, remarks=$remarks, internalNotes=$internalNotes, productItems=$productItems, vatAbleAmount=$vatAbleAmount, exemptAmount=$exemptAmount, inlineVatValue=$inlineVatValue, inlineDiscountValue=$inlineDiscountValue, subTotal=$subTotal, totalAfterDiscount=$totalAfterDiscount, grandTotal=$grandTotal, totalExcludingVat=$totalExcludingVat, withholdingTaxAmount=$withholdingTaxAmount, paymentAmount=$paymentAmount, partialReference=$partialReference, media=$media, isDeposit=$isDeposit, depositDocumentType=$depositDocumentType)"
    }

    // Because the companion object is named CREATOR, Kotlin exposes it as the static CREATOR field
    // that the Android Parcelable machinery looks up to rebuild this class.
    companion object CREATOR : Parcelable.Creator<QuotationModel> {
        /**
         * The suppression covers the cast of productItems from a list of nullable items to
         * List<IDocumentItemModel> in the constructor call below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): QuotationModel {
            // Each read here matches one write in writeToParcel, in the same order and with the
            // same type.
            var id = parcel.readInt()
            // The !! throws if the parcel holds a null String here; writeToParcel never writes
            // null for these two fields because they are non-null.
            var documentSerial = parcel.readString()!!
            var statusId = parcel.readInt()
            var statusText = parcel.readString()!!

            // size is reused as the element count for every list that follows.
            var size = parcel.readInt()
            var actionsPairList = arrayListOf<KeyValuePair>()

            for (i in 0 until size) {
                // parcelableCreator looks up KeyValuePair's Parcelable creator, which then reads
                // one element straight from the shared parcel position.
                actionsPairList.add(parcelableCreator<KeyValuePair>().createFromParcel(parcel))
            }

            var allowDelete = parcel.readInt() != 0
            var showSignatureOrStamp = parcel.readInt() != 0
            var version = parcel.readInt()

            // The list stays null when the flag is 0, so a null reference list in the sender is
            // still null after the round trip, not empty.
            var documentReference: ArrayList<DocumentReference>? = null
            if (parcel.readInt() != 0) {
                size = parcel.readInt()
                documentReference = arrayListOf<DocumentReference>()
                for (i in 0 until size)
                    documentReference.add(DocumentReference.CREATOR.createFromParcel(parcel))
            }

            var referencedByMeModel:  ArrayList<DocumentReferencedByMeModel>? = null
            if (parcel.readInt() != 0) {
                size = parcel.readInt()
                referencedByMeModel = arrayListOf<DocumentReferencedByMeModel>()
                for (i in 0 until size)
                    referencedByMeModel.add(DocumentReferencedByMeModel.CREATOR.createFromParcel(parcel))
            }

            var isMigrate = parcel.readInt() != 0
            var name = parcel.readString()
            var contactId = parcel.readInt()
            var contactCode = parcel.readString()
            var contactName = parcel.readString()
            var contactAddress = parcel.readString()
            var contactAddressLine2 = parcel.readString()
            var contactAddressLine3 = parcel.readString()
            var contactTaxId = parcel.readString()
            var contactBranch = parcel.readString()
            var contactPerson = parcel.readString()
            var contactNumber = parcel.readString()
            var contactEmail = parcel.readString()

            var contactGroup: ContactGroup? = null
            if (parcel.readInt() != 0) {
                val contactGroupName = parcel.readString()
                // valueOf throws IllegalArgumentException if the name is not a ContactGroup
                // constant, and the !! throws if the name read is null.
                contactGroup = ContactGroup.valueOf(contactGroupName!!)
            }

            var contactZipCode = parcel.readString()
            var contactFax = parcel.readString()
            var contactShippingAddress = parcel.readString()
            var contactNumberOffice = parcel.readString()
            var contactOriginAddress = parcel.readString()
            var contactStateChange = parcel.readInt() != 0
            var companyId = parcel.readInt()
            var companyName = parcel.readString()
            var companyNameEn = parcel.readString()
            var companyAddress = parcel.readString()
            var companyAddressEn = parcel.readString()
            var companyAddressLine2 = parcel.readString()
            var companyAddressLine2En = parcel.readString()
            var companyAddressLine3 = parcel.readString()
            var companyAddressLine3En = parcel.readString()
            var companyTaxId = parcel.readString()
            var branch = parcel.readString()
            var branchEn = parcel.readString()
            var companyWebsite = parcel.readString()
            var phone = parcel.readString()
            var mobile = parcel.readString()
            var fax = parcel.readString()
            var companyStateChange = parcel.readInt() != 0
            var isDicountAsPercentage = parcel.readInt() != 0
            var discountPercentages = parcel.readDouble()
            var discount = parcel.readDouble()
            var roundingAdjustment = parcel.readDouble()
            var isWithholding = parcel.readInt() != 0
            var withHeld = parcel.readFloat()
            var useInlineDiscount = parcel.readInt() != 0
            var useInlineVat = parcel.readInt() != 0
            var isForeignCurrency = parcel.readInt() != 0

            var foreignCurrency: CurrencyType? = null
            if (parcel.readInt() != 0) {
                val currencyTypeName = parcel.readString()
                foreignCurrency = CurrencyType.valueOf(currencyTypeName!!)
            }

            var foreignTotal = parcel.readDouble()

            // A flag of 0 leaves salesId null, and null is passed on to the constructor
            // explicitly. So a parceled model keeps null here, whereas a Gson copy turns the same
            // null into 0.
            var salesId: Int? = null
            if (parcel.readInt() != 0) {
                salesId = parcel.readInt()
            }

            var saleName = parcel.readString()
            var isVat = parcel.readInt() != 0
            var vatRate = parcel.readInt()
            var vatValue = parcel.readDouble()
            var vatAmount = parcel.readDouble()
            var isVatInclusive = parcel.readInt() != 0

            // The two Calendars are read back in the order they were written, publishedOn first,
            // then dueDate.
            var publishedOn = parcel.readSerializable() as Calendar
            var dueDate = parcel.readSerializable() as Calendar

            val creditTypeName = parcel.readString()
            // No flag precedes this name, matching the writer, which always writes creditType.
            var creditType = CreditType.valueOf(creditTypeName!!)

            var creditDays = parcel.readInt()
            var reference = parcel.readString()

            var documentDiscountTypes: InlineDiscountTypes? = null
            if (parcel.readInt() != 0) {
                val inlineDiscountTypeName = parcel.readString()
                documentDiscountTypes = InlineDiscountTypes.valueOf(inlineDiscountTypeName!!)
            }

            var isReCalculate = parcel.readInt() != 0
            var remarks = parcel.readString()
            var internalNotes = parcel.readString()

            size = parcel.readInt()
            // items are kept as read, null entries included
            var productItems: ArrayList<IDocumentItemModel?> = arrayListOf()

            for (i in 0 until size) {
                // This class's class loader is used to load the item classes named in the parcel;
                // an entry written as null comes back as null.
                productItems.add(parcel.readParcelable(QuotationModel::class.java.classLoader))
            }

            var vatAbleAmount = parcel.readDouble()
            var exemptAmount: Double? = null
            if (parcel.readInt() != 0) {
                exemptAmount = parcel.readDouble()
            }

            var inlineVatValue =parcel.readDouble()
            var inlineDiscountValue:  Double? = null
            if (parcel.readInt() != 0) {
                inlineDiscountValue = parcel.readDouble()
            }

            var subTotal = parcel.readDouble()
            var totalAfterDiscount = parcel.readDouble()
            var grandTotal = parcel.readDouble()
            var totalExcludingVat = parcel.readDouble()
            var withholdingTaxAmount = parcel.readDouble()
            var paymentAmount = parcel.readDouble()

            var partialReference: ArrayList<PartialReference>? = null
            if (parcel.readInt() != 0) {
                size = parcel.readInt()
                partialReference = arrayListOf<PartialReference>()

                for (i in 0 until size)
                    // PartialReference elements are read through the creator found by
                    // parcelableCreator, matching the writer's per-element writeToParcel calls.
                    partialReference.add(parcelableCreator<PartialReference>().createFromParcel(parcel))
            }

            var media: ArrayList<AttachmentModel>? = null
            if (parcel.readInt() != 0) {
                size = parcel.readInt()
                media = arrayListOf<AttachmentModel>()

                for (i in 0 until size)
                    media.add(AttachmentModel.CREATOR.createFromParcel(parcel))
            }

            // This undoes the three-way encoding: no flag gives null, and with a flag the next int
            // gives false for 0 and true otherwise.
            var isDeposit: Boolean? = null
            if (parcel.readInt() != 0) {
                isDeposit = parcel.readInt() != 0
            }

            var depositDocumentType: DepositDocumentType? = null
            if (parcel.readInt() != 0) {
                val depositDocumentTypeName = parcel.readString()
                depositDocumentType = DepositDocumentType.valueOf(depositDocumentTypeName!!)
            }

            // Named arguments make the order here irrelevant; only the read order above has to
            // match the writer.
            return QuotationModel(
                    id = id,
                    documentSerial = documentSerial,
                    statusId = statusId,
                    statusText = statusText,
                    actions = actionsPairList,
                    allowDelete = allowDelete,
                    showSignatureOrStamp = showSignatureOrStamp,
                    version = version,
                    documentReference = documentReference,
                    referencedByMeModel = referencedByMeModel,
                    isMigrate = isMigrate,
                    name = name,
                    contactId = contactId,
                    contactCode = contactCode,
                    contactName = contactName,
                    contactAddress = contactAddress,
                    contactAddressLine2 = contactAddressLine2,
                    contactAddressLine3 = contactAddressLine3,
                    contactTaxId = contactTaxId,
                    contactBranch = contactBranch,
                    contactPerson = contactPerson,
                    contactNumber = contactNumber,
                    contactEmail = contactEmail,
                    contactGroup = contactGroup,
                    contactZipCode = contactZipCode,
                    contactFax = contactFax,
                    contactShippingAddress = contactShippingAddress,
                    contactNumberOffice = contactNumberOffice,
                    contactOriginAddress = contactOriginAddress,
                    contactStateChange = contactStateChange,
                    companyId = companyId,
                    companyName = companyName,
                    companyNameEn = companyNameEn,
                    companyAddress = companyAddress,
                    companyAddressEn = companyAddressEn,
                    companyAddressLine2 = companyAddressLine2,
                    companyAddressLine2En = companyAddressLine2En,
                    companyAddressLine3 = companyAddressLine3,
                    companyAddressLine3En = companyAddressLine3En,
                    companyTaxId = companyTaxId,
                    branch = branch,
                    branchEn = branchEn,
                    companyWebsite = companyWebsite,
                    phone = phone,
                    mobile = mobile,
                    fax = fax,
                    companyStateChange = companyStateChange,
                    isDicountAsPercentage = isDicountAsPercentage,
                    discountPercentages = discountPercentages,
                    discount = discount,
                    roundingAdjustment = roundingAdjustment,
                    isWithholding = isWithholding,
                    withHeld = withHeld,
                    useInlineDiscount = useInlineDiscount,
                    useInlineVat = useInlineVat,
                    isForeignCurrency = isForeignCurrency,
                    foreignCurrency = foreignCurrency,
                    foreignTotal = foreignTotal,
                    salesId = salesId,
                    saleName = saleName,
                    isVat = isVat,
                    vatRate = vatRate,
                    vatValue = vatValue,
                    vatAmount = vatAmount,
                    isVatInclusive = isVatInclusive,
                    publishedOn = publishedOn,
                    dueDate = dueDate,
                    creditType = creditType,
                    creditDays = creditDays,
                    reference = reference,
                    documentDiscountTypes = documentDiscountTypes,
                    isReCalculate = isReCalculate,
                    remarks = remarks,
                    internalNotes = internalNotes,
                    productItems = productItems as List<IDocumentItemModel>,
                    vatAbleAmount = vatAbleAmount,
                    exemptAmount = exemptAmount,
                    inlineVatValue = inlineVatValue,
                    inlineDiscountValue = inlineDiscountValue,
                    subTotal = subTotal,
                    totalAfterDiscount = totalAfterDiscount,
                    grandTotal = grandTotal,
                    totalExcludingVat = totalExcludingVat,
                    withholdingTaxAmount = withholdingTaxAmount,
                    paymentAmount = paymentAmount,
                    partialReference = partialReference,
                    media = media,
                    isDeposit = isDeposit,
                    depositDocumentType = depositDocumentType
            )
        }

        /**
         * Creates the typed array that Parcel uses for arrays of this type; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<QuotationModel?> {
            return arrayOfNulls(size)
        }
    }

    // Returns hashCode, so the count changes whenever a hashed field changes, stays the same when
    // only a skipped field changes, and can be negative after Int overflow.
    override fun getCount(): Int = hashCode()
}
