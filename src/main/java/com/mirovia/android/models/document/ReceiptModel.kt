/*
 * Holds one receipt document as a mutable Kotlin data class whose fields map to JSON keys through
 * Gson annotations, travel between Android components as a Parcelable, and reach the rest of the
 * app through six document interfaces. The constructor parameters fix each field's JSON key,
 * default and nullability. The interface getters and setters in the class body read and write
 * those private fields, often under a different name than the field. writeToParcel and the
 * companion CREATOR walk the fields in one shared order, with the same null flags and list counts,
 * so a field added to one must be added at the same spot in the other. equals, hashCode, toString
 * and copy override the data class versions.
 */
package com.mirovia.android.models.document

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.ContactGroup
import com.mirovia.android.data.CreditType
import com.mirovia.android.data.CurrencyType
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.DepositDocumentType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.models.document.items.DocumentItemModelAdapter
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Calendar

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor.
 * Several JSON keys differ from the Kotlin names: recordId to id, status to statusId, total to
 * grandTotal, salesName to saleName, vatableAmount to vatAbleAmount. totalExcludingVat also
 * accepts totalWithoutVat when parsing but is written only under its first key. Defaults that are
 * not zero or empty are version 2, showSignatureOrStamp true, contactGroup Corporation, creditType
 * Days, documentDiscountTypes Percent and depositDocumentType None. publishedOn and dueDate start
 * at the moment of construction.
 */
data class ReceiptModel(
        @SerializedName("recordId") private var id: Int = 0,
        @SerializedName("documentSerial") private var documentSerial: String = "",
        @SerializedName("status") private var statusId: Int = 0,
        @SerializedName("statusString") private var statusText: String = "",
        @SerializedName("actions") private var actions: List<KeyValuePair> = listOf(),
        @SerializedName("allowDelete") val allowDelete: Boolean = false,
        @SerializedName("showSignatureOrStamp") private var showSignatureOrStamp: Boolean = true,
        @SerializedName("version") private var version: Int = 2,
        @SerializedName("documentReferences") var documentReference: List<DocumentReference>? = null,
        @SerializedName("referencedByMe") var referencedByMeModel: List<DocumentReferencedByMeModel>? = null,
        @SerializedName("isMigrate") var isMigrate: Boolean = false,
        @SerializedName("name") private var name: String? = "",
        // Contact Info
        @SerializedName("contactId") private var contactId: Int = 0,
        @SerializedName("contactCode") private var contactCode: String? = "",
        @SerializedName("contactName") private var contactName: String? = "",
        @SerializedName("contactAddress") private var contactAddress: String? = "",
        @SerializedName("contactAddressLine2") private var contactAddressLine2: String? = "",
        @SerializedName("contactAddressLine3") private var contactAddressLine3: String? = "",
        @SerializedName("contactTaxId") private var contactTaxId: String? = "",
        @SerializedName("contactBranch") private var contactBranch: String? = "",
        @SerializedName("contactPerson") private var contactPerson: String? = "",
        @SerializedName("contactNumber") private var contactNumber: String? = "",
        @SerializedName("contactEmail") private var contactEmail: String? = "",
        @SerializedName("contactGroup") private var contactGroup: ContactGroup? = ContactGroup.Corporation,
        @SerializedName("contactZipCode") private var contactZipCode: String? = "",
        @SerializedName("contactFax") private var contactFax: String? = "",
        @SerializedName("contactShippingAddress") private var contactShippingAddress: String? = "",
        @SerializedName("contactNumberOffice") private var contactNumberOffice: String? = "",
        @SerializedName("contactOriginAddress") private var contactOriginAddress: String? = "",
        @SerializedName("contactStateChange") var contactStateChange: Boolean = false,
        // Company Info
        @SerializedName("companyId") private var companyId: Int = 0,
        @SerializedName("companyName") private var companyName: String? = "",
        @SerializedName("companyNameEn") private var companyNameEn: String? = "",
        @SerializedName("companyAddress") private var companyAddress: String? = "",
        @SerializedName("companyAddressEn") private var companyAddressEn: String? = "",
        @SerializedName("companyAddressLine2") private var companyAddressLine2: String? = "",
        @SerializedName("companyAddressLine2En") private var companyAddressLine2En: String? = "",
        @SerializedName("companyAddressLine3") private var companyAddressLine3: String? = "",
        @SerializedName("companyAddressLine3En") private var companyAddressLine3En: String? = "",
        @SerializedName("companyTaxId") private var companyTaxId: String? = "",
        @SerializedName("branch") private var branch: String? = "",
        @SerializedName("branchEn") private var branchEn: String? = "",
        @SerializedName("companyWebsite") private var companyWebsite: String? = "",
        @SerializedName("phone") private var phone: String? = "",
        @SerializedName("mobile") private var mobile: String? = "",
        @SerializedName("fax") private var fax: String? = "",
        @SerializedName("companyStateChange") var companyStateChange: Boolean = false,
        @SerializedName("isDicountAsPercentage") var isDicountAsPercentage: Boolean = false,
        @SerializedName("discountPercentage") var discountPercentages: Double = 0.0,
        @SerializedName("discount") private var discount: Double = 0.0,
        @SerializedName("roundingAdjustment") var roundingAdjustment: Double = 0.0,
        @SerializedName("isWithholding") var isWithholding: Boolean = false,
        @SerializedName("withHeld") var withHeld: Float = 0.0f,
        @SerializedName("useInlineDiscount") var useInlineDiscount: Boolean = false,
        @SerializedName("useInlineVat") var useInlineVat: Boolean = false,
        @SerializedName("isForeignCurrency") private var isForeignCurrency: Boolean = false,
        @SerializedName("foreignCurrency") var foreignCurrency: CurrencyType? = null,
        @SerializedName("foreignTotal") var foreignTotal: Double = 0.0,
        @SerializedName("salesId") var salesId: Int? = 0,
        @SerializedName("salesName") var saleName: String? = "",
        @SerializedName("isVat") var isVat: Boolean = false,
        @SerializedName("vatRate") var vatRate: Int = 0,
        @SerializedName("vatValue") private var vatValue: Double = 0.0,
        @SerializedName("vatAmount") private var vatAmount: Double = 0.0,
        @SerializedName("isVatInclusive") var isVatInclusive: Boolean = false,
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("publishedOn") private var publishedOn: Calendar = Calendar.getInstance(),
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("dueDate") private var dueDate: Calendar = Calendar.getInstance(),
        @SerializedName("creditType") private var creditType: CreditType = CreditType.Days,
        @SerializedName("creditDays") var creditDays: Int = 0,
        @SerializedName("reference") var reference: String? = "",
        @SerializedName("documentDiscountTypes") var documentDiscountTypes: InlineDiscountTypes? = InlineDiscountTypes.Percent,
        @SerializedName("isReCalculate") private var isReCalculate: Boolean = false,
        @SerializedName("remarks") private var remarks: String? = "",
        @SerializedName("internalNotes") private var internalNotes: String? = "",
        @SerializedName("isBatchDocument") val isBatchDocument: Boolean = false,
        @JsonAdapter(DocumentItemModelAdapter::class)
        @SerializedName("productItems") var productItems: List<IDocumentItemModel> = ArrayList(),
        @SerializedName("vatableAmount") private var vatAbleAmount: Double = 0.0,
        @SerializedName("exemptAmount") private var exemptAmount: Double? = 0.0,
        @SerializedName("inlineVatValue") var inlineVatValue: Double = 0.0,
        @SerializedName("inlineDiscountValue") var inlineDiscountValue: Double? = 0.0,
        @SerializedName("subTotal") var subTotal: Double = 0.0,
        @SerializedName("totalAfterDiscount") var totalAfterDiscount: Double = 0.0,
        @SerializedName("total") var grandTotal: Double = 0.0,
        @SerializedName(value = "totalExcludingVat", alternate =["totalWithoutVat"]) var totalExcludingVat: Double = 0.0,
        @SerializedName("withholdingTaxAmount") var withholdingTaxAmount: Double = 0.0,
        @SerializedName("paymentAmount") private var paymentAmount: Double = 0.0,
        @SerializedName("partialPaymentMethod") private var partialPaymentMethod: PartialPaymentMethod? = null,
        @SerializedName("partialPercent") var partialPercent: Double = 0.0,
        @SerializedName("partialAmount") var partialAmount: Double = 0.0,
        @SerializedName("partialReference") private var partialReference: List<PartialReference>? = null,
        @SerializedName("deductionAmount") var deductionAmount: Double? = null,
        @SerializedName("documentDeductionType") var documentDeductionType: DeductionType? = null,
        @SerializedName("paymentDeductionType") var paymentDeductionType: DeductionType? = null,
        @SerializedName("media") private var media: List<AttachmentModel>? = null,

        @SerializedName("depositDocumentType") private var depositDocumentType: DepositDocumentType? = DepositDocumentType.None
) : IDocumentModel, IPayableModel, ICumulativeModel, IPartialPaymentModel, ICurrency, IDeductionModel {
    // The fields are reached through the interfaces' Java getters and setters.
    override fun getActions(): List<KeyValuePair> = actions
    // getBalance reads totalExcludingVat and getChangeAmount reads totalAfterDiscount. setBalance
    // and setTotalAmount, further down, write those same two fields, so a value set through either
    // setter comes back through these getters.
    override fun getBalance(): Double = totalExcludingVat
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
    // getCount returns hashId, which is recomputed from hashCode on every read. The number
    // therefore shifts whenever any field that hashCode mixes in is changed, for example the
    // contact name or the product list.
    override fun getCount(): Int = hashId
    override fun getCreditType(): CreditType = creditType
    // getCurrencyType returns foreignCurrency, which no setter in this class writes and which
    // defaults to null. It holds a value only when the constructor, JSON parsing or CREATOR
    // supplies one.
    override fun getCurrencyType(): CurrencyType? = foreignCurrency
    // getCustomValue reads the nullable inlineDiscountValue, the same field setCustomValue writes.
    // It starts at 0.0 and becomes null only when set that way or when the parcel flag for it is
    // 0.
    override fun getCustomValue(): Double? = inlineDiscountValue
    // getDeductionType reads documentDeductionType and getDeductionValue reads deductionAmount,
    // both null by default. paymentDeductionType is reached only through its public Kotlin
    // property.
    override fun getDeductionType(): DeductionType? = documentDeductionType
    override fun getDeductionValue(): Double? = deductionAmount
    // getDepositAmount reads withholdingTaxAmount, the field setSubtotal writes. setDepositAmount
    // writes inlineVatValue.
    override fun getDepositAmount(): Double = withholdingTaxAmount
    override fun getDepositDocumentType(): DepositDocumentType? = depositDocumentType
    // getDepositValue reads the nullable exemptAmount, which setDeposit writes; a null passed to
    // setDeposit is returned here as null.
    override fun getDepositValue(): Double? = exemptAmount
    // getDiscount and getRoundingAmount both read discount, the field setNetAmount writes.
    // setDiscount writes vatValue, which getPaidAmount reads.
    override fun getDiscount(): Double = discount
    // getDocumentCode and setDocumentCode share saleName, which arrives from the JSON key
    // salesName.
    override fun getDocumentCode(): String? = saleName
    // getDocumentDate2 hands out the dueDate Calendar object itself, the same one setDueDate
    // stored, so a caller that mutates it changes this model as well.
    override fun getDocumentDate2(): Calendar = dueDate
    // getDocumentNumber and setDocumentNumber share reference, a nullable String that defaults to
    // empty.
    override fun getDocumentNumber(): String? = reference
    override fun getDocumentReferences(): List<DocumentReference>? = documentReference
    override fun getDocumentSerial(): String = documentSerial
    // getExchangeRate returns the Double foreignTotal, while getExchangeRateValue returns the
    // Float withHeld that setExchangeRate stores. A Float keeps only about seven significant
    // decimal digits, so a rate with more digits than that comes back rounded.
    override fun getExchangeRate(): Double = foreignTotal
    override fun getExchangeRateValue(): Float = withHeld
    override fun getId(): Int = id
    override fun getInlineDiscountType(): InlineDiscountTypes? = documentDiscountTypes
    override fun getInternalNotes(): String? = internalNotes
    // getItems returns the stored list reference; it is the same list that writeToParcel walks and
    // that equals and hashCode compare element by element.
    override fun getItems(): List<IDocumentItemModel> = productItems
    override fun getMedia(): List<AttachmentModel>? = media
    override fun getName(): String? = name
    // getPaidAmount reads vatValue, which setDiscount writes and which comes from the JSON key
    // vatValue.
    override fun getPaidAmount(): Double = vatValue
    // getPartialPaymentAmount reads partialPercent and getPartialPaymentTotal reads partialAmount;
    // both are public vars with no interface setter in this class.
    override fun getPartialPaymentAmount(): Double = partialPercent
    override fun getPartialPaymentMethod(): PartialPaymentMethod? = partialPaymentMethod
    override fun getPartialPaymentTotal(): Double = partialAmount
    override fun getPartialReference(): List<PartialReference>? = partialReference
    override fun getPaymentAmount(): Double = paymentAmount
    // getPrintCount reads creditDays, which setItemCount writes. setPrintCount writes vatRate.
    override fun getPrintCount(): Int = creditDays
    // getPublishedOn returns the stored Calendar itself, so changing it changes this model and its
    // equals result, though not its hashCode, which leaves publishedOn out.
    override fun getPublishedOn(): Calendar = publishedOn
    override fun getRemarks(): String? = remarks
    override fun getRoundingAmount(): Double = discount
    override fun getStatusId(): Int = statusId
    override fun getStatusText(): String = statusText
    // getSubtotal reads grandTotal, which carries the JSON key total and is written by
    // setDiscountAmount. setSubtotal writes withholdingTaxAmount.
    override fun getSubtotal(): Double = grandTotal
    // getVatAmount reads subTotal, which setTotalDiscount writes. setVatAmount writes vatAmount,
    // and getVatValue reads vatAbleAmount, which setTotal writes.
    override fun getVatAmount(): Double = subTotal
    override fun getVatValue(): Double = vatAbleAmount
    override fun getVersion(): Int = version
    // getWithholdingAmount and setWithholdingAmount both use discountPercentages, which carries
    // the JSON key discountPercentage.
    override fun getWithholdingAmount(): Double = discountPercentages
    override fun isAllowDelete(): Boolean = allowDelete
    // isApproved reads useInlineVat, which setReviewed writes. isReviewed, below, reads
    // isDicountAsPercentage, which setApproved writes.
    override fun isApproved(): Boolean = useInlineVat
    // isCancelled reads isVatInclusive, which setLocked writes. isLocked reads isMigrate, which no
    // setter in this class writes, and isPaid reads useInlineDiscount, which setCancelled writes.
    override fun isCancelled(): Boolean = isVatInclusive
    // isCumulative reads isBatchDocument, a val, so it stays as built by the constructor, JSON
    // parsing or CREATOR.
    override fun isCumulative(): Boolean = isBatchDocument
    // isDraft reads isVat, which setVatIncluded writes. isVatIncluded reads isWithholding, which
    // setPaid writes.
    override fun isDraft(): Boolean = isVat
    override fun isForeignCurrency(): Boolean = isForeignCurrency
    override fun isLocked(): Boolean = isMigrate
    override fun isPaid(): Boolean = useInlineDiscount
    // isReCalculate is compared by equals but left out of hashCode, so toggling it through
    // setReCalculate does not change getCount.
    override fun isReCalculate(): Boolean = isReCalculate
    override fun isReviewed(): Boolean = isDicountAsPercentage
    // showSignatureOrStamp defaults to true, unlike the other flags, so a model built without that
    // JSON key reports true here.
    override fun isShowSignatureOrStamp(): Boolean = showSignatureOrStamp
    override fun isVatIncluded(): Boolean = isWithholding
    // Each setter assigns one field and checks nothing. Nullable String setters accept null, which
    // writeString later records as a null string and readString returns as null.
    override fun setApproved(value: Boolean) { this.isDicountAsPercentage = value }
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
    // creditType is non-null, so writeToParcel writes its name with no presence flag and CREATOR
    // passes it straight to valueOf.
    override fun setCreditType(value: CreditType) { this.creditType = value }
    override fun setCustomValue(value: Double?) { this.inlineDiscountValue = value }
    override fun setDeposit(value: Double?) { this.exemptAmount = value }
    override fun setDepositAmount(value: Double) { this.inlineVatValue = value }
    override fun setDiscount(value: Double) { this.vatValue = value }
    override fun setDiscountAmount(value: Double) { this.grandTotal = value }
    override fun setDocumentCode(value: String?) { this.saleName = value }
    override fun setDocumentName(value: String?) { this.name = value }
    override fun setDocumentNumber(value: String?) { this.reference = value }
    // setDueDate keeps the caller's Calendar without copying it, so later changes the caller makes
    // to that object show up in this model.
    override fun setDueDate(value: Calendar) { this.dueDate = value }
    // setExchangeRate takes a Float and stores it in withHeld, which getExchangeRateValue reads
    // back. getExchangeRate reads the separate Double foreignTotal.
    override fun setExchangeRate(value: Float) { this.withHeld = value }
    override fun setFax(value: String?) { this.fax = value }
    override fun setId(value: Int) { this.id = value }
    override fun setInlineDiscountType(value: InlineDiscountTypes?) { this.documentDiscountTypes = value }
    override fun setInternalNotes(value: String?) { this.internalNotes = value }
    // setItemCount writes creditDays, the field getPrintCount reads.
    override fun setItemCount(value: Int) { this.creditDays = value }
    // setItems stores the list reference as given. Each element must be Parcelable, because
    // writeToParcel hands each one to writeParcelable.
    override fun setItems(value: List<IDocumentItemModel>) { this.productItems = value }
    override fun setLocked(value: Boolean) { this.isVatInclusive = value }
    override fun setMedia(value: List<AttachmentModel>?) { this.media = value }
    override fun setMobile(value: String?) { this.mobile = value }
    override fun setNetAmount(value: Double) { this.discount = value }
    override fun setPaid(value: Boolean) { this.isWithholding = value }
    override fun setPhone(value: String?) { this.phone = value }
    // setPrintCount writes vatRate, an Int that writeToParcel sends as a plain int.
    override fun setPrintCount(value: Int) { this.vatRate = value }
    override fun setPublishedOn(value: Calendar) { this.publishedOn = value }
    override fun setReCalculate(value: Boolean) { this.isReCalculate = value }
    override fun setRemarks(value: String?) { this.remarks = value }
    override fun setReviewed(value: Boolean) { this.useInlineVat = value }
    override fun setShowSignatureOrStamp(value: Boolean) { this.showSignatureOrStamp = value }
    override fun setStatusId(value: Int) { this.statusId = value }
    override fun setStatusText(value: String) { this.statusText = value }
    // setSubtotal writes withholdingTaxAmount, which getDepositAmount reads. setSubtotalAmount
    // writes paymentAmount, which getPaymentAmount reads.
    override fun setSubtotal(value: Double) { this.withholdingTaxAmount = value }
    override fun setSubtotalAmount(value: Double) { this.paymentAmount = value }
    // setTotal writes vatAbleAmount, read by getVatValue. setTotalAmount writes
    // totalAfterDiscount, read by getChangeAmount.
    override fun setTotal(value: Double) { this.vatAbleAmount = value }
    override fun setTotalAmount(value: Double) { this.totalAfterDiscount = value }
    override fun setBalance(value: Double) { this.totalExcludingVat = value }
    // setTotalDiscount writes subTotal, read by getVatAmount. setVatAmount, next, writes
    // vatAmount, which no getter in this class reads.
    override fun setTotalDiscount(value: Double) { this.subTotal = value }
    override fun setVatAmount(value: Double) { this.vatAmount = value }
    override fun setVatIncluded(value: Boolean) { this.isVat = value }
    override fun setVersion(value: Int) { this.version = value }
    override fun setWithholdingAmount(value: Double) { this.discountPercentages = value }


    // Builds an independent copy by serializing this object to JSON and parsing it back, so lists,
    // items and Calendars are rebuilt rather than shared with the source. The Calendar and
    // item-list fields go through their @JsonAdapter classes in both directions; without
    // DocumentItemModelAdapter Gson could not construct the interface-typed items. hashId has no
    // backing field, so it is not part of the JSON.
    override fun copy(): IDocumentModel = Gson().fromJson(Gson().toJson(this), ReceiptModel::class.java)

    // hashId is a computed property with no backing field: each read calls hashCode afresh, which
    // is why getCount tracks field changes.
    val hashId: Int
        get() = hashCode()

    // Returns 0 because nothing written to the parcel is a file descriptor.
    override fun describeContents() = 0

    // Compares every constructor field one by one. Lists use List.equals, which is order-sensitive
    // and element-wise, and Calendars use Calendar.equals, which also compares settings such as
    // time zone. Two receipts that differ only in media, or only in the order of productItems, are
    // therefore unequal.
    override fun equals(other: Any?) = when {
        // Identity short-cut skips the hundred-odd field comparisons when both references are the
        // same object.
        this === other -> true
        // This check also rejects null, since null is not a ReceiptModel; the class is final, so
        // no subclass can reach the field comparisons.
        other !is ReceiptModel -> false
        else -> id == other.id
                && documentSerial == other.documentSerial
                && statusId == other.statusId
                && statusText == other.statusText
                && actions == other.actions
                && allowDelete == other.allowDelete
                && showSignatureOrStamp == other.showSignatureOrStamp
                && version == other.version
                && documentReference == other.documentReference
                && referencedByMeModel == other.referencedByMeModel
                && isMigrate == other.isMigrate
                && name == other.name
                && contactId == other.contactId
                && contactCode == other.contactCode
                && contactName == other.contactName
                && contactAddress == other.contactAddress
                && contactAddressLine2 == other.contactAddressLine2
                && contactAddressLine3 == other.contactAddressLine3
                && contactTaxId == other.contactTaxId
                && contactBranch == other.contactBranch
                && contactPerson == other.contactPerson
                && contactNumber == other.contactNumber
                && contactEmail == other.contactEmail
                && contactGroup == other.contactGroup
                && contactZipCode == other.contactZipCode
                && contactFax == other.contactFax
                && contactShippingAddress == other.contactShippingAddress
                && contactNumberOffice == other.contactNumberOffice
                && contactOriginAddress == other.contactOriginAddress
                && contactStateChange == other.contactStateChange
                && companyId == other.companyId
                && companyName == other.companyName
                && companyNameEn == other.companyNameEn
                && companyAddress == other.companyAddress
                && companyAddressEn == other.companyAddressEn
                && companyAddressLine2 == other.companyAddressLine2
                && companyAddressLine2En == other.companyAddressLine2En
                && companyAddressLine3 == other.companyAddressLine3
                && companyAddressLine3En == other.companyAddressLine3En
                && companyTaxId == other.companyTaxId
                && branch == other.branch
                && branchEn == other.branchEn
                && companyWebsite == other.companyWebsite
                && phone == other.phone
                && mobile == other.mobile
                && fax == other.fax
                && companyStateChange == other.companyStateChange
                && isDicountAsPercentage == other.isDicountAsPercentage
                && discountPercentages == other.discountPercentages
                && discount == other.discount
                && roundingAdjustment == other.roundingAdjustment
                && isWithholding == other.isWithholding
                && withHeld == other.withHeld
                && useInlineDiscount == other.useInlineDiscount
                && useInlineVat == other.useInlineVat
                && isForeignCurrency == other.isForeignCurrency
                && foreignCurrency == other.foreignCurrency
                && foreignTotal == other.foreignTotal
                && salesId == other.salesId
                && saleName == other.saleName
                && isVat == other.isVat
                && vatRate == other.vatRate
                && vatValue == other.vatValue
                && vatAmount == other.vatAmount
                && isVatInclusive == other.isVatInclusive
                && publishedOn == other.publishedOn
                && dueDate == other.dueDate
                && creditType == other.creditType
                && creditDays == other.creditDays
                && reference == other.reference
                && documentDiscountTypes == other.documentDiscountTypes
                && isReCalculate == other.isReCalculate
                && remarks == other.remarks
                && internalNotes == other.internalNotes
                && isBatchDocument == other.isBatchDocument
                && productItems == other.productItems
                && vatAbleAmount == other.vatAbleAmount
                && exemptAmount == other.exemptAmount
                && inlineVatValue == other.inlineVatValue
                && inlineDiscountValue == other.inlineDiscountValue
                && subTotal == other.subTotal
                && totalAfterDiscount == other.totalAfterDiscount
                && grandTotal == other.grandTotal
                && totalExcludingVat == other.totalExcludingVat
                && withholdingTaxAmount == other.withholdingTaxAmount
                && paymentAmount == other.paymentAmount
                && partialPaymentMethod == other.partialPaymentMethod
                && partialPercent == other.partialPercent
                && partialAmount == other.partialAmount
                && partialReference == other.partialReference
                && deductionAmount == other.deductionAmount
                && documentDeductionType == other.documentDeductionType
                && paymentDeductionType == other.paymentDeductionType
                && media == other.media
                && depositDocumentType == other.depositDocumentType
    }

    // Folds a subset of the fields that equals compares into a 31-multiplier chain. Every hashed
    // field is also compared in equals, so equal objects get equal hashes. Left out are isMigrate,
    // contactAddress and its two extra lines, vatValue, vatAmount, publishedOn, dueDate,
    // isReCalculate, the amounts from vatAbleAmount to paymentAmount, the deduction fields, media
    // and depositDocumentType. Receipts differing only there share a hash.
    override fun hashCode(): Int {
        // Int.hashCode is the value itself, so id 3 starts the chain at 3, and the next step gives
        // 93 plus the serial's hash. Overflow wraps around in 32-bit arithmetic, which hashing
        // tolerates.
        var result = id.hashCode()
        result = 31 * result + documentSerial.hashCode()
        result = 31 * result + statusId.hashCode()
        result = 31 * result + statusText.hashCode()
        result = 31 * result + actions.hashCode()
        // Boolean hash values come from java.lang.Boolean.hashCode, which gives 1231 for true and
        // 1237 for false.
        result = 31 * result + allowDelete.hashCode()
        result = 31 * result + showSignatureOrStamp.hashCode()
        result = 31 * result + version.hashCode()
        // Nullable fields add 0 when null. A null documentReference therefore hashes the same as a
        // list whose own hash happens to be 0.
        result = 31 * result + (documentReference?.hashCode() ?: 0)
        result = 31 * result + (referencedByMeModel?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + contactId.hashCode()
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
        result = 31 * result + companyId.hashCode()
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
        // Double and Float hashes are derived from their bit patterns, so any change to an amount,
        // however small, alters the result.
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
        // salesId adds its Int value directly, or 0 when null. This matches Int.hashCode, so a
        // null salesId and a salesId of 0 hash alike.
        result = 31 * result + (salesId ?: 0)
        result = 31 * result + (saleName?.hashCode() ?: 0)
        result = 31 * result + isVat.hashCode()
        result = 31 * result + vatRate.hashCode()
        result = 31 * result + isVatInclusive.hashCode()
        result = 31 * result + creditType.hashCode()
        result = 31 * result + creditDays.hashCode()
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (documentDiscountTypes?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (internalNotes?.hashCode() ?: 0)
        result = 31 * result + isBatchDocument.hashCode()
        result = 31 * result + productItems.hashCode()
        result = 31 * result + (partialPaymentMethod?.hashCode() ?: 0)
        result = 31 * result + partialPercent.hashCode()
        result = 31 * result + partialAmount.hashCode()
        result = 31 * result + (partialReference?.hashCode() ?: 0)
        return result
    }

    // Prints every constructor field in declaration order as name=value. Null values render as the
    // word null, lists print through their elements' toString, and the two Calendars print through
    // Calendar.toString.
    override fun toString(): String = "ReceiptModel(" +
            "id=$id, " +
            "documentSerial=$documentSerial, " +
            "statusId=$statusId, " +
            "statusText=$statusText, " +
            "actions=$actions, " +
            "allowDelete=$allowDelete, " +
            "showSignatureOrStamp=$showSignatureOrStamp, " +
            "version=$version, " +
            "documentReference=$documentReference, " +
            "referencedByMeModel=$referencedByMeModel, " +
            "isMigrate=$isMigrate, " +
            "name=$name, " +
            // Contact Info
            "contactId=$contactId, " +
            "contactCode=$contactCode, " +
            "contactName=$contactName, " +
            "contactAddress=$contactAddress, " +
            "contactAddressLine2=$contactAddressLine2, " +
            "contactAddressLine3=$contactAddressLine3, " +
            "contactTaxId=$contactTaxId, " +
            "contactBranch=$contactBranch, " +
            "contactPerson=$contactPerson, " +
            "contactNumber=$contactNumber, " +
            "contactEmail=$contactEmail, " +
            "contactGroup=$contactGroup, " +
            "contactZipCode=$contactZipCode, " +
            "contactFax=$contactFax, " +
            "contactShippingAddress=$contactShippingAddress, " +
            "contactNumberOffice=$contactNumberOffice, " +
            "contactOriginAddress=$contactOriginAddress, " +
            "contactStateChange=$contactStateChange, " +
            // Company Info
            "companyId=$companyId, " +
            "companyName=$companyName, " +
            "companyNameEn=$companyNameEn, " +
            "companyAddress=$companyAddress, " +
            "companyAddressEn=$companyAddressEn, " +
            "companyAddressLine2=$companyAddressLine2, " +
            "companyAddressLine2En=$companyAddressLine2En, " +
            "companyAddressLine3=$companyAddressLine3, " +
            "companyAddressLine3En=$companyAddressLine3En, " +
            "companyTaxId=$companyTaxId, " +
            "branch=$branch, " +
            "branchEn=$branchEn, " +
            "companyWebsite=$companyWebsite, " +
            "phone=$phone, " +
            "mobile=$mobile, " +
            "fax=$fax, " +
            "companyStateChange=$companyStateChange, " +
            "isDicountAsPercentage=$isDicountAsPercentage, " +
            "discountPercentages=$discountPercentages, " +
            "discount=$discount, " +
            "roundingAdjustment=$roundingAdjustment, " +
            "isWithholding=$isWithholding, " +
            "withHeld=$withHeld, " +
            "useInlineDiscount=$useInlineDiscount, " +
            "useInlineVat=$useInlineVat, " +
            "isForeignCurrency=$isForeignCurrency, " +
            "foreignCurrency=$foreignCurrency, " +
            "foreignTotal=$foreignTotal, " +
            "salesId=$salesId, " +
            "saleName=$saleName, " +
            "isVat=$isVat, " +
            "vatRate=$vatRate, " +
            "vatValue=$vatValue, " +
            "vatAmount=$vatAmount, " +
            "isVatInclusive=$isVatInclusive, " +
            "publishedOn=$publishedOn, " +
            "dueDate=$dueDate, " +
            "creditType=$creditType, " +
            "creditDays=$creditDays, " +
            "reference=$reference, " +
            "documentDiscountTypes=$documentDiscountTypes, " +
            "isReCalculate=$isReCalculate, " +
            "remarks=$remarks, " +
            "internalNotes=$internalNotes, " +
            "isBatchDocument=$isBatchDocument, " +
            "productItems=$productItems, " +
            "vatAbleAmount=$vatAbleAmount, " +
            "exemptAmount=$exemptAmount, " +
            "inlineVatValue=$inlineVatValue, " +
            "inlineDiscountValue=$inlineDiscountValue, " +
            "subTotal=$subTotal, " +
            "totalAfterDiscount=$totalAfterDiscount, " +
            "grandTotal=$grandTotal, " +
            "totalExcludingVat=$totalExcludingVat, " +
            "withholdingTaxAmount=$withholdingTaxAmount, " +
            "paymentAmount=$paymentAmount, " +
            "partialPaymentMethod=$partialPaymentMethod, " +
            "partialPercent=$partialPercent, " +
            "partialAmount=$partialAmount, " +
            "partialReference=$partialReference, " +
            "deductionAmount=$deductionAmount, " +
            "documentDeductionType=$documentDeductionType, " +
            "paymentDeductionType=$paymentDeductionType, " +
            "media=$media, " +
            "depositDocumentType=$depositDocumentType" +
            ")"

    // Writes the fields in a fixed order that createFromParcel reads back one for one. Booleans go
    // as ints 1 or 0, enums as their names, and Calendars as Serializable. A nullable value or
    // list is preceded by a presence int, 0 for null and 1 otherwise. Nullable Strings need no
    // flag because writeString records null itself.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // documentSerial and statusText are non-null, so they go without a flag; the reader
        // applies !! to them and would throw if a null string were read there.
        out.writeInt(id)
        out.writeString(documentSerial)
        out.writeInt(statusId)
        out.writeString(statusText)
        // Count first, then each element through its own writeToParcel. The reader repeats
        // the KeyValuePair creator exactly that many times. An empty list writes only the count 0.
        out.writeInt(actions.count())
        actions.forEach { it.writeToParcel(out, flags) }
        // Booleans are sent as 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (allowDelete) 1 else 0)
        out.writeInt(if (showSignatureOrStamp) 1 else 0)
        out.writeInt(version)
        // A null list writes only 0, while an empty list writes 1 followed by size 0, so the two
        // stay distinct after the round trip. Two references write 1, then 2, then two element
        // blocks in list order.
        if (documentReference == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(documentReference!!.size)
            documentReference!!.forEach { it.writeToParcel(out, flags) }
        }
        if (referencedByMeModel == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(referencedByMeModel!!.size)
            referencedByMeModel!!.forEach { it.writeToParcel(out, flags) }
        }
        out.writeInt(if (isMigrate) 1 else 0)
        // Strings go through writeString without a presence flag, since the parcel stores null
        // Strings natively.
        out.writeString(name)
        out.writeInt(contactId)
        out.writeString(contactCode)
        out.writeString(contactName)
        out.writeString(contactAddress)
        out.writeString(contactAddressLine2)
        out.writeString(contactAddressLine3)
        out.writeString(contactTaxId)
        out.writeString(contactBranch)
        out.writeString(contactPerson)
        out.writeString(contactNumber)
        out.writeString(contactEmail)
        // An enum is written as its constant name after a flag of 1. The reader calls valueOf on
        // that name, which throws IllegalArgumentException if the name is not a constant of that
        // enum class.
        if (contactGroup == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(contactGroup!!.name)
        }
        out.writeString(contactZipCode)
        out.writeString(contactFax)
        out.writeString(contactShippingAddress)
        out.writeString(contactNumberOffice)
        out.writeString(contactOriginAddress)
        out.writeInt(if (contactStateChange) 1 else 0)
        out.writeInt(companyId)
        out.writeString(companyName)
        out.writeString(companyNameEn)
        out.writeString(companyAddress)
        out.writeString(companyAddressEn)
        out.writeString(companyAddressLine2)
        out.writeString(companyAddressLine2En)
        out.writeString(companyAddressLine3)
        out.writeString(companyAddressLine3En)
        out.writeString(companyTaxId)
        out.writeString(branch)
        out.writeString(branchEn)
        out.writeString(companyWebsite)
        out.writeString(phone)
        out.writeString(mobile)
        out.writeString(fax)
        out.writeInt(if (companyStateChange) 1 else 0)
        out.writeInt(if (isDicountAsPercentage) 1 else 0)
        // Doubles are written raw with no flag, because these fields are non-null and the reader
        // calls readDouble in the same position.
        out.writeDouble(discountPercentages)
        out.writeDouble(discount)
        out.writeDouble(roundingAdjustment)
        out.writeInt(if (isWithholding) 1 else 0)
        // withHeld is a Float and must stay writeFloat here to match readFloat in the reader; a
        // writeDouble would shift every later read.
        out.writeFloat(withHeld)
        out.writeInt(if (useInlineDiscount) 1 else 0)
        out.writeInt(if (useInlineVat) 1 else 0)
        out.writeInt(if (isForeignCurrency) 1 else 0)
        if (foreignCurrency == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(foreignCurrency!!.name)
        }
        out.writeDouble(foreignTotal)
        // salesId is a nullable Int, so a present value writes flag 1 then the int. The default 0
        // is written as 1, 0, and only a null writes a single 0.
        if (salesId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(salesId!!)
        }
        out.writeString(saleName)
        out.writeInt(if (isVat) 1 else 0)
        out.writeInt(vatRate)
        out.writeDouble(vatValue)
        out.writeDouble(vatAmount)
        out.writeInt(if (isVatInclusive) 1 else 0)
        // Calendars travel through Java serialization, which carries the instant and the
        // calendar's settings such as time zone. The reader casts each one back to Calendar.
        out.writeSerializable(publishedOn)
        out.writeSerializable(dueDate)
        // creditType is non-null, so only its name is written here, with no presence flag.
        out.writeString(creditType.name)
        out.writeInt(creditDays)
        out.writeString(reference)
        if (documentDiscountTypes == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(documentDiscountTypes!!.name)
        }
        out.writeInt(if (isReCalculate) 1 else 0)
        out.writeString(remarks)
        out.writeString(internalNotes)
        out.writeInt(if (isBatchDocument) 1 else 0)
        // The count comes first, then writeParcelable for each item. writeParcelable stores the
        // item's class name ahead of its data, so the reader can rebuild each concrete item type
        // through the class loader. This list is non-null and so has no presence flag.
        out.writeInt(productItems.size)
        productItems.forEach { out.writeParcelable(it, flags) }
        out.writeDouble(vatAbleAmount)
        // exemptAmount and inlineDiscountValue are nullable Doubles: flag 0 for null, or flag 1
        // followed by the value.
        if (exemptAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(exemptAmount!!)
        }
        out.writeDouble(inlineVatValue)
        if (inlineDiscountValue == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(inlineDiscountValue!!)
        }
        out.writeDouble(subTotal)
        out.writeDouble(totalAfterDiscount)
        out.writeDouble(grandTotal)
        out.writeDouble(totalExcludingVat)
        out.writeDouble(withholdingTaxAmount)
        out.writeDouble(paymentAmount)
        // partialPaymentMethod defaults to null; when present it is written as flag 1 and its
        // name.
        if (partialPaymentMethod == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(partialPaymentMethod!!.name)
        }
        out.writeDouble(partialPercent)
        out.writeDouble(partialAmount)
        // partialReference follows the same flag, size and elements layout as documentReference.
        // The reader rebuilds each element with the creator that parcelableCreator finds for
        // PartialReference.
        if (partialReference == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(partialReference!!.size)
            partialReference!!.forEach { it.writeToParcel(out, flags) }
        }
        // The three deduction fields are null by default, so each one gets its own presence flag
        // before its value or enum name.
        if (deductionAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(deductionAmount!!)
        }
        if (documentDeductionType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(documentDeductionType!!.name)
        }
        if (paymentDeductionType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(paymentDeductionType!!.name)
        }

        // media
        if (media == null) out.writeInt(0) else {
            // Flag 1 marks a present list, and the size tells the reader how many times to call
            // AttachmentModel.CREATOR.
            out.writeInt(1)
            out.writeInt(media!!.size)
            for (model in media!!)
                model.writeToParcel(out, flags)
        }

        // depositDocumentType is the last entry. A new field appended after it must also be read
        // after it, at the end of createFromParcel.
        if (depositDocumentType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(depositDocumentType!!.name)
        }

    }

    // CREATOR rebuilds a ReceiptModel from a parcel produced by writeToParcel.
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptModel> {

            // Kotlin evaluates named arguments in the order they are written at the call site, so
            // the order of this list, not the constructor's parameter order, decides which parcel
            // value each field receives. For each nullable field the flag int is read first and
            // the value only when the flag is nonzero. valueOf throws on an unknown enum name, the
            // Calendar casts throw on a different type, and !! throws on a null documentSerial or
            // statusText.
            override fun createFromParcel(parcel: Parcel) = ReceiptModel(
                    id = parcel.readInt(),
                    documentSerial = parcel.readString()!!,
                    statusId = parcel.readInt(),
                    statusText = parcel.readString()!!,
                    actions = ArrayList<KeyValuePair>().apply { repeat(parcel.readInt()) { add(parcelableCreator<KeyValuePair>().createFromParcel(parcel)) } },
                    allowDelete = parcel.readInt() != 0,
                    showSignatureOrStamp = parcel.readInt() != 0,
                    version = parcel.readInt(),
                    documentReference =
                    if (parcel.readInt() == 0) null
                    else ArrayList<DocumentReference>().apply { repeat(parcel.readInt()) { add(DocumentReference.CREATOR.createFromParcel(parcel)) } },
                    referencedByMeModel = if (parcel.readInt() == 0) null
                    else ArrayList<DocumentReferencedByMeModel>().apply { repeat(parcel.readInt()) { add(DocumentReferencedByMeModel.CREATOR.createFromParcel(parcel)) } },
                    isMigrate = parcel.readInt() != 0,
                    name = parcel.readString(),
                    // Contact Info
                    contactId = parcel.readInt(),
                    contactCode = parcel.readString(),
                    contactName = parcel.readString(),
                    contactAddress = parcel.readString(),
                    contactAddressLine2 = parcel.readString(),
                    contactAddressLine3 = parcel.readString(),
                    contactTaxId = parcel.readString(),
                    contactBranch = parcel.readString(),
                    contactPerson = parcel.readString(),
                    contactNumber = parcel.readString(),
                    contactEmail = parcel.readString(),
                    contactGroup = if (parcel.readInt() == 0) null else ContactGroup.valueOf(parcel.readString()),
                    contactZipCode = parcel.readString(),
                    contactFax = parcel.readString(),
                    contactShippingAddress = parcel.readString(),
                    contactNumberOffice = parcel.readString(),
                    contactOriginAddress = parcel.readString(),
                    contactStateChange = parcel.readInt() != 0,
                    // Company Info
                    companyId = parcel.readInt(),
                    companyName = parcel.readString(),
                    companyNameEn = parcel.readString(),
                    companyAddress = parcel.readString(),
                    companyAddressEn = parcel.readString(),
                    companyAddressLine2 = parcel.readString(),
                    companyAddressLine2En = parcel.readString(),
                    companyAddressLine3 = parcel.readString(),
                    companyAddressLine3En = parcel.readString(),
                    companyTaxId = parcel.readString(),
                    branch = parcel.readString(),
                    branchEn = parcel.readString(),
                    companyWebsite = parcel.readString(),
                    phone = parcel.readString(),
                    mobile = parcel.readString(),
                    fax = parcel.readString(),
                    companyStateChange = parcel.readInt() != 0,
                    isDicountAsPercentage = parcel.readInt() != 0,
                    discountPercentages = parcel.readDouble(),
                    discount = parcel.readDouble(),
                    roundingAdjustment = parcel.readDouble(),
                    isWithholding = parcel.readInt() != 0,
                    withHeld = parcel.readFloat(),
                    useInlineDiscount = parcel.readInt() != 0,
                    useInlineVat = parcel.readInt() != 0,
                    isForeignCurrency = parcel.readInt() != 0,
                    foreignCurrency = if (parcel.readInt() == 0) null else CurrencyType.valueOf(parcel.readString()),
                    foreignTotal = parcel.readDouble(),
                    salesId = if (parcel.readInt() == 0) null else parcel.readInt(),
                    saleName = parcel.readString(),
                    isVat = parcel.readInt() != 0,
                    vatRate = parcel.readInt(),
                    vatValue = parcel.readDouble(),
                    vatAmount = parcel.readDouble(),
                    isVatInclusive = parcel.readInt() != 0,
                    publishedOn = parcel.readSerializable() as Calendar,
                    dueDate = parcel.readSerializable() as Calendar,
                    creditType = CreditType.valueOf(parcel.readString()),
                    creditDays = parcel.readInt(),
                    reference = parcel.readString(),
                    documentDiscountTypes = if (parcel.readInt() == 0) null else InlineDiscountTypes.valueOf(parcel.readString()),
                    isReCalculate = parcel.readInt() != 0,
                    remarks = parcel.readString(),
                    internalNotes = parcel.readString(),
                    isBatchDocument = parcel.readInt() != 0,
                    productItems = ArrayList<IDocumentItemModel>().apply { repeat(parcel.readInt()) { add(parcel.readParcelable(ReceiptModel::class.java.classLoader)) } },
                    vatAbleAmount = parcel.readDouble(),
                    exemptAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    inlineVatValue = parcel.readDouble(),
                    inlineDiscountValue = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    subTotal = parcel.readDouble(),
                    totalAfterDiscount = parcel.readDouble(),
                    grandTotal = parcel.readDouble(),
                    totalExcludingVat = parcel.readDouble(),
                    withholdingTaxAmount = parcel.readDouble(),
                    paymentAmount = parcel.readDouble(),
                    partialPaymentMethod = if (parcel.readInt() == 0) null else PartialPaymentMethod.valueOf(parcel.readString()),
                    partialPercent = parcel.readDouble(),
                    partialAmount = parcel.readDouble(),
                    partialReference = if (parcel.readInt() == 0) null else ArrayList<PartialReference>().apply { repeat(parcel.readInt()) { add(parcelableCreator<PartialReference>().createFromParcel(parcel)) } },
                    deductionAmount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    documentDeductionType = if (parcel.readInt() == 0) null else DeductionType.valueOf(parcel.readString()),
                    paymentDeductionType = if (parcel.readInt() == 0) null else DeductionType.valueOf(parcel.readString()),
                    media = if (parcel.readInt() == 0) null else ArrayList<AttachmentModel>().apply { repeat(parcel.readInt()) { add(AttachmentModel.CREATOR.createFromParcel(parcel)) } },
                    depositDocumentType = if (parcel.readInt() == 0) null else DepositDocumentType.valueOf(parcel.readString())
            )

            // Returns an array of the requested size filled with nulls, for the Parcelable
            // machinery to fill when it reads ReceiptModel arrays.
            override fun newArray(size: Int): Array<ReceiptModel?> = arrayOfNulls(size)
        }
    }
}
