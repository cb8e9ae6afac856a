/*
 * Holds one billing note as a JSON-mapped record and lets it travel between Android components as
 * a Parcelable. Gson fills the constructor properties from JSON keys, using custom adapters for
 * the two dates and for the polymorphic item list. Most properties are private and are read and
 * written only through the overrides of the implemented document interfaces. writeToParcel and the
 * Parcel constructor must agree field by field on order and on the 0/1 null-marker convention, and
 * the CREATOR companion connects them for Android. copy() builds an independent instance by a JSON
 * round trip, and equals and hashCode define identity from the property values.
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
import com.mirovia.android.data.PartialPaymentMethod
import com.mirovia.android.models.document.items.DocumentItemModelAdapter
import com.mirovia.android.models.document.items.IDocumentItemModel
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also generates a no-argument
 * constructor; Gson can use it, and any key missing from the JSON then keeps its default here.
 * JSON key names often differ from property names: "recordId" fills id, "status" fills statusId,
 * "total" fills grandTotal, and totalExcludingVat also accepts "totalWithoutVat" on input but is
 * written back as "totalExcludingVat". Only documentSerial, statusText, actions, productItems,
 * creditType and the two Calendars are non-null. Both Calendars default to the moment this
 * instance is constructed.
 */
data class BillingNoteModel(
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
        var documentReference: MutableList<DocumentReference>? = null,
        @SerializedName("referencedByMe")
        var referencedByMeModel: MutableList<DocumentReferencedByMeModel>? = null,
        @SerializedName("isMigrate")
        var isMigrate: Boolean = false,

// region Contact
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
// endregion Contact

// region Company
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
// endregion Company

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
        var withHeld: Float = 0f,
        @SerializedName("useInlineDiscount")
        var useInlineDiscount: Boolean = false,
        @SerializedName("useInlineVat")
        var useInlineVat: Boolean = false,

// region Foreign Currency
        @SerializedName("isForeignCurrency")
        private var isForeignCurrency: Boolean = false,
        @SerializedName("foreignCurrency")
        var foreignCurrency: CurrencyType? = null,
        @SerializedName("foreignTotal")
        var foreignTotal: Double = 0.0,
// endregion

// region Sale
        @SerializedName("salesId")
        var salesId: Int? = 0,
        @SerializedName("salesName")
        var saleName: String? = "",
// endregion Sale

// region VAT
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
// endregion VAT

// region Document
        @SerializedName("publishedOn")
        @JsonAdapter(CalendarTypeAdapter::class)
        private var publishedOn: Calendar = Calendar.getInstance(),
        @SerializedName("dueDate")
        @JsonAdapter(CalendarTypeAdapter::class)
        private var dueDate: Calendar = Calendar.getInstance(),
        @SerializedName("creditType")
        private var creditType: CreditType = CreditType.Days,
        @SerializedName("creditDays")
        var creditDays: Int = 0,
        @SerializedName("reference")
        var reference: String? = "",
// endregion Document

// region Document Footer
        @SerializedName("documentDiscountTypes")
        var documentDiscountTypes: InlineDiscountTypes? = InlineDiscountTypes.Percent,
        @SerializedName("isReCalculate")
        private var isReCalculate: Boolean = false,
        @SerializedName("remarks")
        private var remarks: String? = "",
        @SerializedName("internalNotes")
        private var internalNotes: String? = "",
// endregion Document Footer

// region Items
        @SerializedName("productItems")
        @JsonAdapter(DocumentItemModelAdapter::class)
        var productItems: MutableList<IDocumentItemModel> = arrayListOf(),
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
        @SerializedName("totalExcludingVat", alternate = ["totalWithoutVat"])
        var totalExcludingVat: Double = 0.0,
// end region Items

        @SerializedName("withholdingTaxAmount")
        var withholdingTaxAmount: Double = 0.0,
        @SerializedName("paymentAmount")
        private var paymentAmount: Double = 0.0,

// region Cumulative
        @SerializedName("isBatchDocument")
        val isBatchDocument: Boolean = false,
// end region Cumulative

// region Partial
        @SerializedName("partialPaymentMethod")
        private var partialPaymentMethod: PartialPaymentMethod? = null,
        @SerializedName("partialPercent")
        var partialPercent: Double = 0.0,
        @SerializedName("partialAmount")
        var partialAmount: Double = 0.0,
        @SerializedName("partialReference")
        private var partialReference: MutableList<PartialReference>? = null,
// end region Partial

        @SerializedName("media")
        private var media: MutableList<AttachmentModel>? = null,

        @SerializedName("isComplieAccountingRule")
        var isCompileRule: Boolean = false,
        @SerializedName("depositDocumentType")
        private var depositDocumentType: DepositDocumentType? = DepositDocumentType.None
) : IDocumentModel, ICumulativeModel, IPartialPaymentModel, ICurrency, IAccountingRuleModel {
    // The fields are reached through the interfaces' Java getters and setters.
    override fun getActions(): List<KeyValuePair> = actions
    // Backed by totalExcludingVat, the same property that setBalance writes, so a balance set here
    // is what the JSON key totalExcludingVat carries on output.
    override fun getBalance(): Double = totalExcludingVat
    override fun getChangeAmount(): Double = totalAfterDiscount
    // Returns the stored value unchanged. It can be null even though the default is empty text,
    // because setCompanyName and JSON input may both store null.
    override fun getCompanyName(): String? = companyName
    override fun getCompanyNameEn(): String? = companyNameEn
    override fun getContactAddress(): String? = contactAddress
    override fun getContactAddressLine2(): String? = contactAddressLine2
    override fun getContactAddressLine3(): String? = contactAddressLine3
    override fun getContactBranch(): String? = contactBranch
    override fun getContactCode(): String? = contactCode
    override fun getContactEmail(): String? = contactEmail
    // Can be null, since setContactGroup accepts null. The parcel form records that case as a 0
    // marker with no name, so a null group survives a parcel round trip.
    override fun getContactGroup(): ContactGroup? = contactGroup
    override fun getContactId(): Int = contactId
    override fun getContactName(): String? = contactName
    override fun getContactNumber(): String? = contactNumber
    override fun getContactPerson(): String? = contactPerson
    override fun getContactTaxId(): String? = contactTaxId
    override fun getContactZipCode(): String? = contactZipCode
    override fun getCreditType(): CreditType = creditType
    // Returns foreignCurrency, which stays null unless the constructor, JSON or a parcel supplied
    // one. Nothing in this class ties it to the isForeignCurrency flag, so the two can disagree.
    override fun getCurrencyType(): CurrencyType? = foreignCurrency
    // Shares inlineDiscountValue with setCustomValue. The property is nullable, and null is passed
    // through rather than replaced by zero.
    override fun getCustomValue(): Double? = inlineDiscountValue
    override fun getDepositAmount(): Double = withholdingTaxAmount
    override fun getDepositDocumentType(): DepositDocumentType? = depositDocumentType
    override fun getDepositValue(): Double? = exemptAmount
    override fun getDiscount(): Double = discount
    // Reads saleName (JSON key "salesName"), the same property setDocumentCode writes.
    override fun getDocumentCode(): String? = saleName
    override fun getDocumentDate2(): Calendar = dueDate
    // Reads reference, the property setDocumentNumber writes, so both go through JSON key
    // "reference".
    override fun getDocumentNumber(): String? = reference
    // Hands out the model's own list, not a copy, so adding or removing references through the
    // result changes this note and its equals, hashCode and parcel output.
    override fun getDocumentReferences(): MutableList<DocumentReference>? = documentReference
    override fun getDocumentSerial(): String = documentSerial
    override fun getExchangeRate(): Double = foreignTotal
    override fun getExchangeRateValue(): Float = withHeld
    // Paired with setId on the same property, which JSON carries under "recordId".
    override fun getId(): Int = id
    // Shares documentDiscountTypes with setInlineDiscountType. It defaults to Percent but may hold
    // null after a setter call or JSON input.
    override fun getInlineDiscountType(): InlineDiscountTypes? = documentDiscountTypes
    override fun getInternalNotes(): String? = internalNotes
    // Returns the live item list. Edits made through it change this model directly, including what
    // writeToParcel and copy() produce later.
    override fun getItems(): MutableList<IDocumentItemModel> = productItems
    // Live and nullable. Null and an empty list are kept apart in the parcel form, which writes a
    // 0 marker only for null.
    override fun getMedia(): MutableList<AttachmentModel>? = media
    override fun getName(): String? = name
    override fun getPaidAmount(): Double = vatValue
    override fun getPartialPaymentAmount(): Double = partialPercent
    override fun getPartialPaymentMethod(): PartialPaymentMethod? = partialPaymentMethod
    override fun getPartialPaymentTotal(): Double = partialAmount
    // Nullable live list; a null here is written to the parcel as a single 0 marker with no count.
    override fun getPartialReference(): MutableList<PartialReference>? = partialReference
    override fun getPaymentAmount(): Double = paymentAmount
    override fun getPrintCount(): Int = creditDays
    // Returns the stored Calendar itself, so a caller that mutates it shifts this note's date
    // without any setter call.
    override fun getPublishedOn(): Calendar = publishedOn
    override fun getRemarks(): String? = remarks
    override fun getRoundingAmount(): Double = discount
    override fun getStatusId(): Int = statusId
    // Non-null, like documentSerial; the Parcel constructor relies on that with readString()!!.
    override fun getStatusText(): String = statusText
    override fun getSubtotal(): Double = grandTotal
    override fun getVatAmount(): Double = subTotal
    override fun getVatValue(): Double = vatAbleAmount
    // Defaults to 2 when neither the constructor nor JSON supplies a version.
    override fun getVersion(): Int = version
    // Backed by discountPercentages (JSON key "discountPercentage"), which setWithholdingAmount
    // also writes.
    override fun getWithholdingAmount(): Double = discountPercentages
    // allowDelete is a val and has no setter, so it can only come from the constructor, JSON or a
    // parcel.
    override fun isAllowDelete(): Boolean = allowDelete
    override fun isApproved(): Boolean = useInlineVat
    override fun isCancelled(): Boolean = isVatInclusive
    // Reflects isBatchDocument. That property is a val, so a note's cumulative state is fixed once
    // it is constructed or parsed.
    override fun isCumulative(): Boolean = isBatchDocument
    override fun isDraft(): Boolean = isVat
    // The property is private and this class offers no setter for it, so it changes only through
    // JSON, a parcel or the constructor.
    override fun isForeignCurrency(): Boolean = isForeignCurrency
    override fun isLocked(): Boolean = isMigrate
    override fun isPaid(): Boolean = useInlineDiscount
    // Paired with setReCalculate. The flag is parcelled and compared in equals but left out of
    // hashCode.
    override fun isReCalculate(): Boolean = isReCalculate
    override fun isReviewed(): Boolean = isDicountAsPercentage
    // Defaults to true, unlike the other flags; setShowSignatureOrStamp is the only writer here.
    override fun isShowSignatureOrStamp(): Boolean = showSignatureOrStamp
    override fun isVatIncluded(): Boolean = isWithholding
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
    // companyId has a setter but no getter among these overrides; its value still reaches JSON,
    // the parcel, equals and hashCode.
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
    // Accepts null, which equals, hashCode and the parcel form each treat as a distinct state.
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
    // Stores the caller's Calendar instance without copying, so later changes to that object show
    // up in this note.
    override fun setDueDate(value: Calendar) { this.dueDate = value }
    override fun setExchangeRate(value: Float) { this.withHeld = value }
    override fun setFax(value: String?) { this.fax = value }
    override fun setId(value: Int) { this.id = value }
    override fun setInlineDiscountType(value: InlineDiscountTypes?) { this.documentDiscountTypes = value }
    override fun setInternalNotes(value: String?) { this.internalNotes = value }
    override fun setItemCount(value: Int) { this.creditDays = value }
    // Replaces the list reference. The caller's list becomes the model's list, and later edits on
    // either side affect both.
    override fun setItems(value: MutableList<IDocumentItemModel>) { this.productItems = value }
    override fun setLocked(value: Boolean) { this.isVatInclusive = value }
    // Accepts null, which drops every attachment and is parcelled as a lone 0 marker.
    override fun setMedia(value: MutableList<AttachmentModel>?) { this.media = value }
    override fun setMobile(value: String?) { this.mobile = value }
    override fun setNetAmount(value: Double) { this.discount = value }
    override fun setPaid(value: Boolean) { this.isWithholding = value }
    override fun setPhone(value: String?) { this.phone = value }
    override fun setPrintCount(value: Int) { this.vatRate = value }
    // Like setDueDate, this keeps a reference to the given Calendar rather than a copy.
    override fun setPublishedOn(value: Calendar) { this.publishedOn = value }
    override fun setReCalculate(value: Boolean) { this.isReCalculate = value }
    override fun setRemarks(value: String?) { this.remarks = value }
    override fun setReviewed(value: Boolean) { this.useInlineVat = value }
    override fun setShowSignatureOrStamp(value: Boolean) { this.showSignatureOrStamp = value }
    override fun setStatusId(value: Int) { this.statusId = value }
    override fun setStatusText(value: String) { this.statusText = value }
    override fun setSubtotal(value: Double) { this.withholdingTaxAmount = value }
    override fun setSubtotalAmount(value: Double) { this.paymentAmount = value }
    override fun setTotal(value: Double) { this.vatAbleAmount = value }
    override fun setTotalAmount(value: Double) { this.totalAfterDiscount = value }
    override fun setBalance(value: Double) { this.totalExcludingVat = value }
    override fun setTotalDiscount(value: Double) { this.subTotal = value }
    override fun setVatAmount(value: Double) { this.vatAmount = value }
    override fun setVatIncluded(value: Boolean) { this.isVat = value }
    // Overrides the default version 2; the new value is parcelled, compared and hashed.
    override fun setVersion(value: Int) { this.version = value }
    override fun setWithholdingAmount(value: Double) { this.discountPercentages = value }


    // Returns hashCode(), so the value changes when any hashed property changes, but not when only
    // an unhashed one such as publishedOn, vatValue or media does.
    override fun getCount(): Int = hashCode()

    // Builds a deep copy by serializing to JSON and parsing it back, so nested lists and items are
    // new objects and not shared. Default Gson omits null properties on output, and on input
    // missing keys keep the constructor defaults. For example, a null contactGroup comes back as
    // Corporation and a null salesId as 0, so the copy need not equal the original. Only
    // properties Gson can serialize survive; items go through DocumentItemModelAdapter and dates
    // through CalendarTypeAdapter.
    override fun copy(): IDocumentModel {
        val json = Gson().toJson(this)
        return Gson().fromJson(json, BillingNoteModel::class.java)
    }

    // Rebuilds a note from a parcel by passing each value positionally into the primary
    // constructor. The read order must match both writeToParcel and the parameter declaration
    // order, and any shift corrupts every later field. A nullable value is preceded by an Int
    // marker, where 0 means null and anything else means the value follows; lists add a count
    // after the marker. Enums are restored by name with valueOf. Items are read with this class's
    // class loader, and each must be non-null. documentSerial and statusText use readString()!!,
    // which throws if the parcel held null there.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            ArrayList<KeyValuePair>().apply { repeat(parcel.readInt()) { add(parcelableCreator<KeyValuePair>().createFromParcel(parcel)) } },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt().let { if (it == 0) null else ArrayList<DocumentReference>().apply { repeat(parcel.readInt()) { add(DocumentReference.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt().let { if (it == 0) null else ArrayList<DocumentReferencedByMeModel>().apply { repeat(parcel.readInt()) { add(DocumentReferencedByMeModel.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt() != 0,
            parcel.readString(),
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
            parcel.readInt().let { if (it == 0) null else ContactGroup.valueOf(parcel.readString()!!) },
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
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readFloat(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt().let { if (it == 0) null else CurrencyType.valueOf(parcel.readString()!!) },
            parcel.readDouble(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readSerializable() as Calendar,
            parcel.readSerializable() as Calendar,
            CreditType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else InlineDiscountTypes.valueOf(parcel.readString()!!) },
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            ArrayList<IDocumentItemModel>().apply { repeat(parcel.readInt()) { add(parcel.readParcelable(BillingNoteModel::class.java.classLoader)!!) } },
            parcel.readDouble(),
            parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
            parcel.readDouble(),
            parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readInt().let { if (it == 0) null else PartialPaymentMethod.valueOf(parcel.readString()!!) },
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt().let { if (it == 0) null else ArrayList<PartialReference>().apply { repeat(parcel.readInt()) { add(parcelableCreator<PartialReference>().createFromParcel(parcel)) } } },
            parcel.readInt().let { if (it == 0) null else ArrayList<AttachmentModel>().apply { repeat(parcel.readInt()) { add(AttachmentModel.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt() != 0,
            parcel.readInt().let { if (it == 0) null else DepositDocumentType.valueOf(parcel.readString()!!) }
    )

    // Reports no special contents such as file descriptors; only plain values and nested
    // parcelables are written.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every constructor property in declaration order, matching the Parcel constructor
    // exactly. Adding, removing or reordering a property means changing both places, or reading
    // misaligns every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(documentSerial)
        parcel.writeInt(statusId)
        parcel.writeString(statusText)
        // Actions have no null marker because the list is non-null. The count comes first so the
        // reader knows how many entries to rebuild. Each entry is written by its own writeToParcel
        // without a class name, so the reader must create KeyValuePair directly.
        parcel.writeInt(actions.size)
        actions.forEach { it.writeToParcel(parcel, flags) }
        // Booleans are stored as Int 1 or 0, and the reader turns them back with != 0.
        parcel.writeInt(if (allowDelete) 1 else 0)
        parcel.writeInt(if (showSignatureOrStamp) 1 else 0)
        parcel.writeInt(version)
        // Nullable lists use a three-part layout: marker 0 alone for null, or marker 1, then the
        // size, then each element. For example, two references give 1, 2, ref, ref, while an empty
        // list gives 1, 0.
        documentReference.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { i -> i.writeToParcel(parcel, flags) }
            }
        }
        referencedByMeModel.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { i -> i.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeInt(if (isMigrate) 1 else 0)
        parcel.writeString(name)
        parcel.writeInt(contactId)
        parcel.writeString(contactCode)
        parcel.writeString(contactName)
        parcel.writeString(contactAddress)
        parcel.writeString(contactAddressLine2)
        parcel.writeString(contactAddressLine3)
        parcel.writeString(contactTaxId)
        parcel.writeString(contactBranch)
        parcel.writeString(contactPerson)
        parcel.writeString(contactNumber)
        parcel.writeString(contactEmail)
        // Enums are written by constant name, so renaming a constant makes valueOf throw
        // IllegalArgumentException when an older parcel is read.
        contactGroup.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeString(contactZipCode)
        parcel.writeString(contactFax)
        parcel.writeString(contactShippingAddress)
        parcel.writeString(contactNumberOffice)
        parcel.writeString(contactOriginAddress)
        parcel.writeInt(if (contactStateChange) 1 else 0)
        parcel.writeInt(companyId)
        parcel.writeString(companyName)
        parcel.writeString(companyNameEn)
        parcel.writeString(companyAddress)
        parcel.writeString(companyAddressEn)
        parcel.writeString(companyAddressLine2)
        parcel.writeString(companyAddressLine2En)
        parcel.writeString(companyAddressLine3)
        parcel.writeString(companyAddressLine3En)
        parcel.writeString(companyTaxId)
        parcel.writeString(branch)
        parcel.writeString(branchEn)
        parcel.writeString(companyWebsite)
        parcel.writeString(phone)
        parcel.writeString(mobile)
        parcel.writeString(fax)
        parcel.writeInt(if (companyStateChange) 1 else 0)
        parcel.writeInt(if (isDicountAsPercentage) 1 else 0)
        parcel.writeDouble(discountPercentages)
        parcel.writeDouble(discount)
        parcel.writeDouble(roundingAdjustment)
        parcel.writeInt(if (isWithholding) 1 else 0)
        parcel.writeFloat(withHeld)
        parcel.writeInt(if (useInlineDiscount) 1 else 0)
        parcel.writeInt(if (useInlineVat) 1 else 0)
        parcel.writeInt(if (isForeignCurrency) 1 else 0)
        foreignCurrency.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeDouble(foreignTotal)
        // The nullable Int salesId uses the same marker: 0 for null, or 1 followed by the value. A
        // stored 0 is therefore written as 1, 0 and stays distinct from null.
        salesId.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(saleName)
        parcel.writeInt(if (isVat) 1 else 0)
        parcel.writeInt(vatRate)
        parcel.writeDouble(vatValue)
        parcel.writeDouble(vatAmount)
        parcel.writeInt(if (isVatInclusive) 1 else 0)
        // Calendars go through Java serialization, and the reader casts them back with
        // readSerializable() as Calendar.
        parcel.writeSerializable(publishedOn)
        parcel.writeSerializable(dueDate)
        // creditType is non-null, so its name is written with no marker, and the reader calls
        // valueOf directly.
        parcel.writeString(creditType.name)
        parcel.writeInt(creditDays)
        parcel.writeString(reference)
        documentDiscountTypes.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeInt(if (isReCalculate) 1 else 0)
        parcel.writeString(remarks)
        parcel.writeString(internalNotes)
        // Items are written with writeParcelable, which also records each item's class, so the
        // reader can rebuild the concrete IDocumentItemModel type. Each item must therefore be
        // Parcelable.
        parcel.writeInt(productItems.size)
        productItems.forEach { i -> parcel.writeParcelable(i, flags) }
        parcel.writeDouble(vatAbleAmount)
        // exemptAmount is a nullable Double, so it gets a presence marker before the value, unlike
        // the non-null amounts around it.
        exemptAmount.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        parcel.writeDouble(inlineVatValue)
        inlineDiscountValue.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(it)
            }
        }
        parcel.writeDouble(subTotal)
        parcel.writeDouble(totalAfterDiscount)
        parcel.writeDouble(grandTotal)
        parcel.writeDouble(totalExcludingVat)
        parcel.writeDouble(withholdingTaxAmount)
        parcel.writeDouble(paymentAmount)
        parcel.writeInt(if (isBatchDocument) 1 else 0)
        partialPaymentMethod.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
        parcel.writeDouble(partialPercent)
        parcel.writeDouble(partialAmount)
        partialReference.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { i -> i.writeToParcel(parcel, flags) }
            }
        }
        // Attachments follow the same marker, size and elements layout as the reference lists
        // above.
        media.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { i -> i.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeInt(if (isCompileRule) 1 else 0)
        // The last value written; the Parcel constructor reads the matching marker and name as its
        // final argument.
        depositDocumentType.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
        }
    }

    // Two notes are equal only when every constructor property matches. That includes private ones
    // and those left out of hashCode, such as publishedOn, vatValue and media.
    override fun equals(other: Any?): Boolean {
        // A same-reference check returns early, skipping the long comparison below.
        if (this === other) return true

        // BillingNoteModel is a final data class, so this check accepts only instances of this
        // exact type.
        if (other !is BillingNoteModel) return false

        // Id and serial are compared first, so notes with different ids exit after one comparison.
        if (id != other.id) return false
        if (documentSerial != other.documentSerial) return false
        if (statusId != other.statusId) return false
        if (statusText != other.statusText) return false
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
        if (discountPercentages != other.discountPercentages) return false
        if (discount != other.discount) return false
        if (roundingAdjustment != other.roundingAdjustment) return false
        if (isWithholding != other.isWithholding) return false
        if (withHeld != other.withHeld) return false
        if (useInlineDiscount != other.useInlineDiscount) return false
        if (useInlineVat != other.useInlineVat) return false
        if (isForeignCurrency != other.isForeignCurrency) return false
        if (foreignCurrency != other.foreignCurrency) return false
        if (foreignTotal != other.foreignTotal) return false
        if (salesId != other.salesId) return false
        if (saleName != other.saleName) return false
        if (isVat != other.isVat) return false
        if (vatRate != other.vatRate) return false
        if (vatValue != other.vatValue) return false
        if (vatAmount != other.vatAmount) return false
        if (isVatInclusive != other.isVatInclusive) return false
        // Calendar equality compares both the instant and the calendar settings, such as time
        // zone. Two notes dated at the same moment but in different zones are therefore unequal.
        if (publishedOn != other.publishedOn) return false
        if (dueDate != other.dueDate) return false
        if (creditType != other.creditType) return false
        if (creditDays != other.creditDays) return false
        if (reference != other.reference) return false
        if (documentDiscountTypes != other.documentDiscountTypes) return false
        if (isReCalculate != other.isReCalculate) return false
        if (remarks != other.remarks) return false
        if (internalNotes != other.internalNotes) return false
        // List equality is order-sensitive and uses each item's equals, so the same items in a
        // different order make the notes unequal.
        if (productItems != other.productItems) return false
        if (vatAbleAmount != other.vatAbleAmount) return false
        if (exemptAmount != other.exemptAmount) return false
        if (inlineVatValue != other.inlineVatValue) return false
        if (inlineDiscountValue != other.inlineDiscountValue) return false
        if (subTotal != other.subTotal) return false
        if (totalAfterDiscount != other.totalAfterDiscount) return false
        if (grandTotal != other.grandTotal) return false
        if (totalExcludingVat != other.totalExcludingVat) return false
        if (withholdingTaxAmount != other.withholdingTaxAmount) return false
        if (paymentAmount != other.paymentAmount) return false
        if (isBatchDocument != other.isBatchDocument) return false
        if (partialPaymentMethod != other.partialPaymentMethod) return false
        if (partialPercent != other.partialPercent) return false
        if (partialAmount != other.partialAmount) return false
        if (partialReference != other.partialReference) return false
        if (media != other.media) return false
        if (isCompileRule != other.isCompileRule) return false
        if (depositDocumentType != other.depositDocumentType) return false

        return true
    }

    // Combines a subset of the properties with the usual multiply-by-31 scheme; Int overflow
    // simply wraps. Each hashed property is also compared in equals, so equal notes always hash
    // alike, while notes that differ only in unhashed properties collide and are separated by
    // equals. For example, with id 3 and a documentSerial hash of 10, the first two steps give 3,
    // then 31 × 3 + 10 = 103.
    override fun hashCode(): Int {
        // The id seeds the hash directly instead of being multiplied in.
        var result = id
        result = 31 * result + documentSerial.hashCode()
        result = 31 * result + statusId
        result = 31 * result + statusText.hashCode()
        result = 31 * result + actions.hashCode()
        // Kotlin Boolean hashCode on the JVM is 1231 for true and 1237 for false, so this step
        // adds one of those two values after multiplying by 31.
        result = 31 * result + allowDelete.hashCode()
        result = 31 * result + showSignatureOrStamp.hashCode()
        result = 31 * result + version
        // A null list adds 0, so a null list and an empty list (whose hash is 1) give different
        // results.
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
        // A null salesId and a salesId of 0 both add 0 here; equals still tells them apart.
        result = 31 * result + (salesId ?: 0)
        result = 31 * result + (saleName?.hashCode() ?: 0)
        result = 31 * result + isVat.hashCode()
        result = 31 * result + vatRate
        result = 31 * result + isVatInclusive.hashCode()
        result = 31 * result + creditType.hashCode()
        result = 31 * result + creditDays
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (documentDiscountTypes?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (internalNotes?.hashCode() ?: 0)
        // The list hash depends on element order and each item's hashCode, matching the ordered
        // comparison in equals.
        result = 31 * result + productItems.hashCode()
        result = 31 * result + isBatchDocument.hashCode()
        result = 31 * result + (partialPaymentMethod?.hashCode() ?: 0)
        result = 31 * result + partialPercent.hashCode()
        result = 31 * result + partialAmount.hashCode()
        result = 31 * result + (partialReference?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Lists every constructor property in declaration order, private ones included, so logging
        // a note writes its contact, company and note text in full.
        return "BillingNoteModel(id=$id, documentSerial=$documentSerial, statusId=$statusId, statusText=$statusText, actions=$actions, allowDelete=$allowDelete, showSignatureOrStamp=$showSignatureOrStamp, version=$version, documentReference=$documentReference, referencedByMeModel=$referencedByMeModel, isMigrate=$isMigrate, name=$name, contactId=$contactId, contactCode=$contactCode, contactName=$contactName, contactAddress=$contactAddress, contactAddressLine2=$contactAddressLine2, contactAddressLine3=$contactAddressLine3, contactTaxId=$contactTaxId, contactBranch=$contactBranch, contactPerson=$contactPerson, contactNumber=$contactNumber, contactEmail=$contactEmail, contactGroup=$contactGroup, contactZipCode=$contactZipCode, contactFax=$contactFax, contactShippingAddress=$contactShippingAddress, contactNumberOffice=$contactNumberOffice, contactOriginAddress=$contactOriginAddress, contactStateChange=$contactStateChange, companyId=$companyId, companyName=$companyName, companyNameEn=$companyNameEn, companyAddress=$companyAddress, companyAddressEn=$companyAddressEn, companyAddressLine2=$companyAddressLine2, companyAddressLine2En=$companyAddressLine2En, companyAddressLine3=$companyAddressLine3, companyAddressLine3En=$companyAddressLine3En, companyTaxId=$companyTaxId, branch=$branch, branchEn=$branchEn, companyWebsite=$companyWebsite, phone=$phone, mobile=$mobile, fax=$fax, companyStateChange=$companyStateChange, isDicountAsPercentage=$isDicountAsPercentage, discountPercentages=$discountPercentages, discount=$discount, roundingAdjustment=$roundingAdjustment, isWithholding=$isWithholding, withHeld=$withHeld, useInlineDiscount=$useInlineDiscount, useInlineVat=$useInlineVat, isForeignCurrency=$isForeignCurrency, foreignCurrency=$foreignCurrency, foreignTotal=$foreignTotal, salesId=$salesId, saleName=$saleName, isVat=$isVat, vatRate=$vatRate, vatValue=$vatValue, vatAmount=$vatAmount, isVatInclusive=$isVatInclusive, publishedOn=$publishedOn, dueDate=$dueDate, creditType=$creditType, creditDays=$creditDays, reference=$reference, documentDiscountTypes=$documentDiscountTypes, isReCalculate=$isReCalculate, remarks=$remarks, internalNotes=$internalNotes, productItems=$productItems, vatAbleAmount=$vatAbleAmount, exemptAmount=$exemptAmount, inlineVatValue=$inlineVatValue, inlineDiscountValue=$inlineDiscountValue, subTotal=$subTotal, totalAfterDiscount=$totalAfterDiscount, grandTotal=$grandTotal, totalExcludingVat=$totalExcludingVat, withholdingTaxAmount=$withholdingTaxAmount, paymentAmount=$paymentAmount, isBatchDocument=$isBatchDocument, partialPaymentMethod=$partialPaymentMethod, partialPercent=$partialPercent, partialAmount=$partialAmount, partialReference=$partialReference, media=$media, isCompileRule=$isCompileRule, depositDocumentType=$depositDocumentType)"
    }

    // Naming the companion CREATOR produces the static CREATOR field that Android's Parcel looks
    // up when it rebuilds this type from a parcel.
    companion object CREATOR : Parcelable.Creator<BillingNoteModel> {
        override fun createFromParcel(parcel: Parcel): BillingNoteModel {
            // Hands the parcel to the secondary constructor, which reads the fields in
            // writeToParcel's order.
            return BillingNoteModel(parcel)
        }

        override fun newArray(size: Int): Array<BillingNoteModel?> {
            // Android uses this for typed arrays. Every slot starts as null until it is filled
            // from the parcel.
            return arrayOfNulls(size)
        }
    }
}
