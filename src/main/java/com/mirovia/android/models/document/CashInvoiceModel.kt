/*
 * Models a cash invoice document that arrives as JSON through Gson, moves between Android
 * components as a Parcelable, and is used through several document, payment, deduction, currency
 * and batch tax filing interfaces. All state lives in private constructor properties keyed by
 * their JSON names. The overridden accessors read and write those properties, and several
 * interface methods share one stored property, so a value set under one method name can come back
 * from a getter with another name. copy() builds an independent instance through a Gson round
 * trip, while writeToParcel and the Parcel constructor move the same fields in one fixed order
 * that both sides must keep identical. equals compares every stored property, and hashCode mixes a
 * subset of them that getCount also returns.
 */
package com.mirovia.android.models.document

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
import kotlinx.parcelize.parcelableCreator

class CashInvoiceModel(
    @SerializedName("recordId") private var id: Int = 0,
    @SerializedName("documentSerial") private var documentSerial: String = "",
    @SerializedName("status") private var statusId: Int = 0,
    @SerializedName("statusString") private var statusText: String = "",
    @SerializedName("actions") private var actions: List<KeyValuePair> = emptyList(),
    @SerializedName("allowDelete") private val allowDelete: Boolean = false,
    @SerializedName("showSignatureOrStamp") private var showSignatureOrStamp: Boolean = true,
    @SerializedName("version") private var version: Int = 2,
    @SerializedName("documentReferences") private var documentReference: MutableList<DocumentReference>? = null,
    @SerializedName("referencedByMe") private var referencedByMeModel: MutableList<DocumentReferencedByMeModel>? = null,
    @SerializedName("isMigrate") private var isMigrate: Boolean = false,
    @SerializedName("name") private var name: String? = "",

    //Contact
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
    @SerializedName("contactStateChange") private var contactStateChange: Boolean = false,

    //Company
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
    @SerializedName("companyStateChange") private var companyStateChange: Boolean = false,

    @SerializedName("isDicountAsPercentage") private var isDicountAsPercentage: Boolean = false,
    @SerializedName("discountPercentage") private var discountPercentages: Double = 0.0,
    @SerializedName("discount") private var discount: Double = 0.0,
    @SerializedName("roundingAdjustment") private var roundingAdjustment: Double = 0.0,
    @SerializedName("isWithholding") private var isWithholding: Boolean = false,
    @SerializedName("withHeld") private var withHeld: Float = 0f,

    @SerializedName("useInlineDiscount") var useInlineDiscount: Boolean = false,
    @SerializedName("useInlineVat") var useInlineVat: Boolean = false,


    //foreign currency
    @SerializedName("isForeignCurrency") private var isForeignCurrency: Boolean = false,
    @SerializedName("foreignCurrency") private var foreignCurrency: CurrencyType? = null,
    @SerializedName("foreignTotal") private var foreignTotal: Double = 0.0,

    //Sales information
    @SerializedName("salesId") private var salesId: Int? = 0,
    @SerializedName("salesName") var saleName: String? = "",

    @SerializedName("isVat") var isVat: Boolean = false,
    @SerializedName("vatRate") private var vatRate: Int = 0,
    @SerializedName("vatValue") private var vatValue: Double = 0.0,
    @SerializedName("vatAmount") private var vatAmount: Double = 0.0,
    @SerializedName("isVatInclusive") var isVatInclusive: Boolean = false,

    @SerializedName("publishedOn") @JsonAdapter(CalendarTypeAdapter::class) private var publishedOn: Calendar = Calendar.getInstance(),
    @SerializedName("dueDate") @JsonAdapter(CalendarTypeAdapter::class) private var dueDate: Calendar = Calendar.getInstance(),
    @SerializedName("creditType") private var creditType: CreditType = CreditType.Days,
    @SerializedName("creditDays") private var creditDays: Int = 0,
    @SerializedName("reference") private var reference: String? = "",
    @SerializedName("documentDiscountTypes") private var documentDiscountTypes: InlineDiscountTypes? = InlineDiscountTypes.Percent,
    @SerializedName("isReCalculate") private var isReCalculate: Boolean = false,
    @SerializedName("remarks") private var remarks: String? = "",
    @SerializedName("internalNotes") private var internalNotes: String? = "",
    @JsonAdapter(DocumentItemModelAdapter::class) @SerializedName("productItems") private var productItems: MutableList<IDocumentItemModel> = mutableListOf(),

    @SerializedName("vatableAmount") private var vatAbleAmount: Double = 0.0,
    @SerializedName("exemptAmount") private var exemptAmount: Double? = 0.0,
    @SerializedName("inlineVatValue") private var inlineVatValue: Double = 0.0,
    @SerializedName("inlineDiscountValue") private var inlineDiscountValue: Double? = 0.0,
    @SerializedName("subTotal") private var subTotal: Double = 0.0,
    @SerializedName("totalAfterDiscount") private var totalAfterDiscount: Double = 0.0,
    @SerializedName("total") private var grandTotal: Double = 0.0,

    @SerializedName("totalExcludingVat", alternate = ["totalWithoutVat"]) private var totalExcludingVat: Double = 0.0,

    @SerializedName("withholdingTaxAmount") private var withholdingTaxAmount: Double = 0.0,
    @SerializedName("paymentAmount") private var paymentAmount: Double = 0.0,
    @SerializedName("partialPaymentMethod") private var partialPaymentMethod: PartialPaymentMethod? = null,
    @SerializedName("partialPercent") private var partialPercent: Double = 0.0,
    @SerializedName("partialAmount") private var partialAmount: Double = 0.0,
    @SerializedName("partialReference") private var partialReference: MutableList<PartialReference>? = null,

    @SerializedName("deductionAmount") private var deductionAmount: Double? = null,
    @SerializedName("documentDeductionType") private var documentDeductionType: DeductionType? = null,
    @SerializedName("paymentDeductionType") private var paymentDeductionType: DeductionType? = null,
    @SerializedName("media") private var media: MutableList<AttachmentModel>? = null,

    //Batch tax filing
    @SerializedName("supplierInvoiceStatus")
    private var supplierInvoiceStatus: Int = 0,

    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("batchTaxFilingClaimDate")
    private var batchTaxFilingClaimDate: Calendar = Calendar.getInstance(),

    @SerializedName("isBatchTaxFilingCreated")
    private var isBatchTaxFilingCreated: Boolean = false,

    @SerializedName("depositDocumentType")
    private var depositDocumentType: DepositDocumentType? = DepositDocumentType.None
) : IDocumentModel, IPayableModel, IPartialPaymentModel, IDeductionModel, ICurrency, IBatchTaxFilingModel, Parcelable {
    // Rebuilds a model from a Parcel by reading values in exactly the order writeToParcel wrote
    // them. Each argument maps by position onto the primary constructor, so inserting, removing or
    // reordering a field on either side shifts every later read. Booleans come back from ints,
    // where any non-zero value is true. Nullable values and lists are preceded by a presence int,
    // where 0 means null. Enums are restored with valueOf on the stored name, which throws
    // IllegalArgumentException for a name the enum no longer has. documentSerial and statusText
    // are asserted non-null.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        ArrayList<KeyValuePair>().apply {
            // The count written ahead of the elements decides how many KeyValuePair records
            // follow. A count of 0 yields an empty list rather than null, because actions carries
            // no presence flag.
            val size = parcel.readInt()
            // Elements are read with the KeyValuePair creator directly, not readParcelable, because
            // the writer wrote them inline with writeToParcel and no class name.
            for (i in 0 until size) add(parcelableCreator<KeyValuePair>().createFromParcel(parcel))
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        documentReference = if (parcel.readInt() == 0) null else mutableListOf<DocumentReference>().apply {
            // Reached only when the presence int was non-zero. For example, a list of two
            // references arrives as 1, 2 and then two inline records, while a null list is a
            // single 0 and no size is read.
            val size = parcel.readInt()
            // DocumentReference.CREATOR reads each element in place, matching the inline
            // writeToParcel calls on the writing side, which store no class name.
            for (i in 0 until size) add(DocumentReference.CREATOR.createFromParcel(parcel))
        },
        referencedByMeModel = if (parcel.readInt() == 0) null else mutableListOf<DocumentReferencedByMeModel>().apply {
            // Uses the same layout as documentReference: a presence flag, a size, then elements
            // written inline.
            val size = parcel.readInt()
            for (i in 0 until size) add(DocumentReferencedByMeModel.CREATOR.createFromParcel(parcel))
        },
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
        if (parcel.readInt() == 0) null else ContactGroup.valueOf(parcel.readString()!!),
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
        if (parcel.readInt() == 0) null else CurrencyType.valueOf(parcel.readString()!!),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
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
        if (parcel.readInt() == 0) null else InlineDiscountTypes.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        mutableListOf<IDocumentItemModel>().apply {
            // productItems has no presence flag; the size is always written, so an empty list
            // comes back empty and never as null.
            val size = parcel.readInt()
            // Unlike the other lists, items were written with writeParcelable, which stores each
            // element's concrete class name. readParcelable can therefore recreate the right
            // implementation, and the result is cast back to IDocumentItemModel. This model's
            // class loader is passed so those item classes can be resolved.
            for (i in 0 until size) add(parcel.readParcelable<Parcelable>(CashInvoiceModel::class.java.classLoader) as IDocumentItemModel)
        },
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else PartialPaymentMethod.valueOf(parcel.readString()!!),
        parcel.readDouble(),
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else mutableListOf<PartialReference>().apply {
            // Partial references follow the presence flag, size and inline-element layout. They
            // are created through parcelableCreator, which looks up the creator that
            // kotlinx.parcelize provides for PartialReference.
            val size = parcel.readInt()
            for (i in 0 until size) add(parcelableCreator<PartialReference>().createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else DeductionType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else DeductionType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else mutableListOf<AttachmentModel>().apply {
            // Attachments use the same presence flag, size and inline-element layout and are
            // rebuilt through AttachmentModel.CREATOR.
            val size = parcel.readInt()
            for (i in 0 until size) add(AttachmentModel.CREATOR.createFromParcel(parcel))
        },
        parcel.readInt(),
        parcel.readSerializable() as Calendar,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else DepositDocumentType.valueOf(parcel.readString()!!),
    ) {
    }

    // Shares documentDiscountTypes with setInlineDiscountType. The value defaults to Percent, may
    // be null after JSON or parcel input, and is parcelled by enum name.
    override fun getInlineDiscountType() = documentDiscountTypes

    override fun getContactNumber(): String? {
        return contactNumber
    }

    // The document number is kept in reference, the property behind the JSON key "reference", so
    // getDocumentNumber returns whatever this stores, including null.
    override fun setDocumentNumber(documentNumber: String?) {
        this.reference = documentNumber
    }

    // Stores into grandTotal, which is serialized under "total". getSubtotal reads the same
    // property, so a value set here comes back from getSubtotal.
    override fun setDiscountAmount(grandTotal: Double) {
        this.grandTotal = grandTotal
    }

    // The flag is checked in equals but not mixed into hashCode, so toggling it leaves getCount
    // unchanged.
    override fun isReCalculate(): Boolean {
        return isReCalculate
    }

    // creditDays backs both this getter and setItemCount, and it is the value parcelled and
    // serialized as "creditDays". Setting an item count therefore changes the print count callers
    // see; for example, setItemCount(3) makes getPrintCount() return 3.
    override fun getPrintCount(): Int {
        return creditDays
    }

    // Writes subTotal, which is serialized under "subTotal" and read back by getVatAmount.
    override fun setTotalDiscount(subTotal: Double) {
        this.subTotal = subTotal
    }

    override fun setContactId(contactId: Int) {
        this.contactId = contactId
    }

    // Reads isVatInclusive, which setLocked writes and the public isVatInclusive property also
    // exposes, so any of these three paths changes what this reports.
    override fun isCancelled(): Boolean {
        return isVatInclusive
    }

    override fun getContactPerson(): String? {
        return contactPerson
    }

    // Writes useInlineDiscount, the same public property isPaid reads; setCancelled(true) makes
    // isPaid() return true.
    override fun setCancelled(useInlineDiscount: Boolean) {
        this.useInlineDiscount = useInlineDiscount
    }

    override fun setCompanyNameEn(companyNameEn: String?) {
        this.companyNameEn = companyNameEn
    }

    // The Calendar is stored as given, not copied. Later changes the caller makes to that object
    // also change this model's due date, what getDocumentDate2 returns, and the result of equals.
    override fun setDueDate(dueDate: Calendar) {
        this.dueDate = dueDate
    }

    override fun getInternalNotes(): String? {
        return internalNotes
    }

    // Stores into inlineVatValue, which is serialized under "inlineVatValue", parcelled right
    // after exemptAmount and checked in equals.
    override fun setDepositAmount(inlineVatValue: Double) {
        this.inlineVatValue = inlineVatValue
    }

    override fun setContactAddressLine3(contactAddressLine3: String?) {
        this.contactAddressLine3 = contactAddressLine3
    }

    // publishedOn defaults to the creation time; this replaces it with the caller's own Calendar
    // object.
    override fun setPublishedOn(publishedOn: Calendar) {
        this.publishedOn = publishedOn
    }

    // Returns partialAmount, whereas getPartialPaymentAmount returns partialPercent. The two are
    // parcelled one after the other, percent first.
    override fun getPartialPaymentTotal(): Double {
        return partialAmount
    }

    override fun getDocumentNumber(): String? {
        return reference
    }

    override fun setCompanyAddressLine3En(companyAddressLine3En: String?) {
        this.companyAddressLine3En = companyAddressLine3En
    }

    // Keeps the list reference as passed. Null stays null, and a null list parcels as a single 0.
    override fun setMedia(media: MutableList<AttachmentModel>?) {
        this.media = media
    }

    override fun getContactZipCode(): String? {
        return contactZipCode
    }

    override fun setContactFax(contactFax: String?) {
        this.contactFax = contactFax
    }

    // id is the first value in the parcel and the seed of hashCode, so changing it also changes
    // getCount.
    override fun setId(id: Int) {
        this.id = id
    }

    override fun setMobile(mobile: String?) {
        this.mobile = mobile
    }

    // Returns the current hashCode, so the count changes whenever a hashed property changes, such
    // as id, statusId or an item added to productItems. Properties hashCode skips, such as the
    // totals and dates, leave it unchanged.
    override fun getCount(): Int {
        return this.hashCode()
    }

    // Returns the live list, not a copy. Adding or removing items through it changes equals,
    // hashCode and what the next writeToParcel or copy() emits.
    override fun getItems(): MutableList<IDocumentItemModel> {
        return productItems
    }

    // Exposes batchTaxFilingClaimDate, which defaults to the creation time and is parcelled as a
    // Serializable near the end of the parcel.
    override fun getTaxFilingDate(): Calendar {
        return batchTaxFilingClaimDate
    }

    override fun setCompanyId(companyId: Int) {
        this.companyId = companyId
    }

    // Writes creditDays, the value getPrintCount returns.
    override fun setItemCount(creditDays: Int) {
        this.creditDays = creditDays
    }

    // Read-only view of contactStateChange. The class has no setter for it, so the flag changes
    // only through construction, Gson or a parcel.
    val isContactStateChange: Boolean
        get() {
            return contactStateChange
        }

    // version defaults to 2 when absent from the JSON and is both hashed and checked in equals.
    override fun setVersion(version: Int) {
        this.version = version
    }

    override fun getContactName(): String? {
        return contactName
    }

    // Declared without override, so this and the other non-override getters are reachable only
    // through a CashInvoiceModel reference, not through the implemented interfaces.
    fun getCompanyAddressLine3En(): String? {
        return companyAddressLine3En
    }

    fun getFax(): String? {
        return fax
    }

    override fun setContactOriginAddress(contactOriginAddress: String?) {
        this.contactOriginAddress = contactOriginAddress
    }

    override fun setCompanyAddressLine2En(companyAddressLine2En: String?) {
        this.companyAddressLine2En = companyAddressLine2En
    }

    // Writes vatAmount, which is read through vatAmountValue rather than getVatAmount;
    // getVatAmount returns subTotal.
    override fun setVatAmount(vatAmount: Double) {
        this.vatAmount = vatAmount
    }

    override fun getCompanyName(): String? {
        return companyName
    }

    fun getCompanyAddress(): String? {
        return companyAddress
    }

    fun getCompanyId(): Int {
        return companyId
    }

    override fun getContactAddressLine3(): String? {
        return contactAddressLine3
    }

    override fun setCompanyTaxId(companyTaxId: String?) {
        this.companyTaxId = companyTaxId
    }

    fun getCompanyAddressEn(): String? {
        return companyAddressEn
    }

    fun getMobile(): String? {
        return mobile
    }

    // Makes a deep copy by serializing this model to JSON and parsing it back. The copy gets new
    // lists, items and Calendar objects, so later changes to either model do not reach the other.
    // Only what Gson writes survives the trip: items pass through DocumentItemModelAdapter and
    // dates through CalendarTypeAdapter, and any state those adapters do not carry is dropped.
    // Each call creates two Gson instances.
    override fun copy(): IDocumentModel {
        return Gson().fromJson(Gson().toJson(this), CashInvoiceModel::class.java)
    }

    fun getCompanyAddressLine2(): String? {
        return companyAddressLine2
    }

    override fun setContactBranch(contactBranch: String?) {
        this.contactBranch = contactBranch
    }

    // paymentDeductionType is stored separately from documentDeductionType, which getDeductionType
    // returns. Both are parcelled by name behind their own presence flags.
    fun getPaymentDeductionType(): DeductionType? {
        return paymentDeductionType
    }

    override fun setContactAddress(contactAddress: String?) {
        this.contactAddress = contactAddress
    }

    // Writes useInlineVat, the public property isApproved reads.
    override fun setReviewed(useInlineVat: Boolean) {
        this.useInlineVat = useInlineVat
    }

    fun getPhone(): String? {
        return phone
    }

    // paymentAmount is written through setSubtotalAmount.
    override fun getPaymentAmount(): Double {
        return paymentAmount
    }

    override fun setContactName(contactName: String?) {
        this.contactName = contactName
    }

    // Writes vatRate, the same property setVatRate and getVatRate use, so a print count set here
    // shows up as the VAT rate; for example, setPrintCount(7) makes getVatRate() return 7.
    override fun setPrintCount(vatRate: Int) {
        this.vatRate = vatRate
    }

    override fun getVersion(): Int {
        return version
    }

    // Writes discountPercentages, which is serialized under "discountPercentage" and read back by
    // getWithholdingAmount.
    override fun setWithholdingAmount(discountPercentages: Double) {
        this.discountPercentages = discountPercentages
    }

    // Read-only view of companyStateChange. Like contactStateChange, it changes only through
    // construction, Gson or a parcel.
    val isCompanyStateChange: Boolean
        get() {
            return companyStateChange
        }

    // Returns the stored list itself, or null when the JSON or parcel carried none.
    fun getReferencedByMeModel(): MutableList<DocumentReferencedByMeModel>? {
        return referencedByMeModel
    }

    override fun setStatusText(statusText: String) {
        this.statusText = statusText
    }

    override fun setCompanyAddressLine2(companyAddressLine2: String?) {
        this.companyAddressLine2 = companyAddressLine2
    }

    // Reads discountPercentages, the property setWithholdingAmount writes.
    override fun getWithholdingAmount(): Double {
        return discountPercentages
    }

    override fun getCreditType(): CreditType {
        return creditType
    }

    override fun setContactEmail(contactEmail: String?) {
        this.contactEmail = contactEmail
    }

    fun getCompanyTaxId(): String? {
        return companyTaxId
    }

    // depositDocumentType defaults to None but can be null after JSON or parcel input.
    override fun getDepositDocumentType(): DepositDocumentType? {
        return depositDocumentType
    }

    override fun getContactId(): Int {
        return contactId
    }

    override fun setContactNumber(contactNumber: String?) {
        this.contactNumber = contactNumber
    }

    override fun setPhone(phone: String?) {
        this.phone = phone
    }

    // Writes withholdingTaxAmount, which getDepositAmount returns and which is parcelled right
    // after totalExcludingVat.
    override fun setSubtotal(withholdingTaxAmount: Double) {
        this.withholdingTaxAmount = withholdingTaxAmount
    }

    // Writes vatAbleAmount, which is serialized as "vatableAmount" and read back by getVatValue.
    override fun setTotal(vatAbleAmount: Double) {
        this.vatAbleAmount = vatAbleAmount
    }

    override fun getContactEmail(): String? {
        return contactEmail
    }

    override fun setFax(fax: String?) {
        this.fax = fax
    }

    override fun setBranch(branch: String?) {
        this.branch = branch
    }

    override fun setStatusId(statusId: Int) {
        this.statusId = statusId
    }

    override fun getPublishedOn(): Calendar {
        return publishedOn
    }

    override fun setInternalNotes(internalNotes: String?) {
        this.internalNotes = internalNotes
    }

    fun getCompanyWebsite(): String? {
        return companyWebsite
    }

    // Writes isWithholding, which isVatIncluded reads.
    override fun setPaid(isWithholding: Boolean) {
        this.isWithholding = isWithholding
    }

    // This flag is stored separately from foreignCurrency, so getCurrencyType can return null
    // while this returns true.
    override fun isForeignCurrency(): Boolean {
        return isForeignCurrency
    }

    fun getBranch(): String? {
        return branch
    }

    override fun setContactShippingAddress(contactShippingAddress: String?) {
        this.contactShippingAddress = contactShippingAddress
    }

    // Reads vatValue, the property setDiscount writes.
    override fun getPaidAmount(): Double {
        return vatValue
    }

    // Returns the stored list or null. It is parcelled with a presence flag, a size and inline
    // elements.
    override fun getPartialReference(): MutableList<PartialReference>? {
        return partialReference
    }

    fun getBranchEn(): String? {
        return branchEn
    }

    override fun setShowSignatureOrStamp(showSignatureOrStamp: Boolean) {
        this.showSignatureOrStamp = showSignatureOrStamp
    }

    override fun setContactCode(contactCode: String?) {
        this.contactCode = contactCode
    }

    // Returns foreignCurrency, which defaults to null and is parcelled by name behind a presence
    // flag.
    override fun getCurrencyType(): CurrencyType? {
        return foreignCurrency
    }

    override fun setReCalculate(isReCalculate: Boolean) {
        this.isReCalculate = isReCalculate
    }

    // Reads useInlineDiscount, the property setCancelled writes.
    override fun isPaid(): Boolean {
        return useInlineDiscount
    }

    fun getContactFax(): String? {
        return contactFax
    }

    // Reads saleName, which is serialized as "salesName", written by setDocumentCode and also
    // assignable directly as a public var.
    override fun getDocumentCode(): String? {
        return saleName
    }

    // Reads foreignTotal. setExchangeRate writes withHeld, which getExchangeRateValue reads, so a
    // rate set through setExchangeRate shows up in getExchangeRateValue and not here.
    override fun getExchangeRate(): Double {
        return foreignTotal
    }

    // Reads useInlineVat, the property setReviewed writes.
    override fun isApproved(): Boolean {
        return useInlineVat
    }

    override fun setCompanyAddressLine3(companyAddressLine3: String?) {
        this.companyAddressLine3 = companyAddressLine3
    }

    // Reads isMigrate, which is checked in equals but not mixed into hashCode.
    override fun isLocked(): Boolean {
        return isMigrate
    }

    override fun getId(): Int {
        return id
    }

    override fun setContactGroup(contactGroup: ContactGroup?) {
        this.contactGroup = contactGroup
    }

    override fun setCreditType(creditType: CreditType) {
        this.creditType = creditType
    }

    // Writes vatValue, which is read back through getPaidAmount.
    override fun setDiscount(vatValue: Double) {
        this.vatValue = vatValue
    }

    override fun setCompanyWebsite(companyWebsite: String?) {
        this.companyWebsite = companyWebsite
    }

    // deductionAmount defaults to null. The class has no setter for it, so only JSON, a parcel or
    // construction fill it.
    override fun getDeductionValue(): Double? {
        return deductionAmount
    }

    override fun setContactAddressLine2(contactAddressLine2: String?) {
        this.contactAddressLine2 = contactAddressLine2
    }

    override fun setBranchEn(branchEn: String?) {
        this.branchEn = branchEn
    }

    override fun getContactGroup(): ContactGroup? {
        return contactGroup
    }

    override fun getDeductionType(): DeductionType? {
        return documentDeductionType
    }

    // discount backs getDiscount, getRoundingAmount and setNetAmount. roundingAdjustment is a
    // separate property, returned by getRoundingAdjustment.
    override fun getDiscount(): Double {
        return discount
    }

    // Writes isDicountAsPercentage, which isReviewed reads.
    override fun setApproved(isDicountAsPercentage: Boolean) {
        this.isDicountAsPercentage = isDicountAsPercentage
    }

    // Writes exemptAmount, which getDepositValue reads. Null is kept and parcels as a single 0.
    override fun setDeposit(exemptAmount: Double?) {
        this.exemptAmount = exemptAmount
    }

    // Writes isVatInclusive, which isCancelled reads.
    override fun setLocked(isVatInclusive: Boolean) {
        this.isVatInclusive = isVatInclusive
    }

    override fun getMedia(): MutableList<AttachmentModel>? {
        return media
    }

    override fun getName(): String? {
        return name
    }

    // Reads grandTotal, serialized under "total" and written by setDiscountAmount.
    override fun getSubtotal(): Double {
        return grandTotal
    }

    // Writes paymentAmount, which getPaymentAmount reads.
    override fun setSubtotalAmount(paymentAmount: Double) {
        this.paymentAmount = paymentAmount
    }

    override fun setContactPerson(contactPerson: String?) {
        this.contactPerson = contactPerson
    }

    fun getRoundingAdjustment(): Double {
        return roundingAdjustment
    }

    // Uses the standard multiply-by-31 hash over a subset of the properties, in declaration order;
    // Int arithmetic wraps silently on overflow. Every property hashed here is also checked in
    // equals. Properties checked only in equals do not affect the hash: the contact addresses,
    // isMigrate, vatValue, vatAmount, the totals, the dates, the deductions, media and the batch
    // filing fields. For example, with id 2 the serial step yields 62 plus the serial's hash, and
    // that result times 31 plus statusId follows.
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (documentSerial?.hashCode() ?: 0)
        result = 31 * result + statusId
        result = 31 * result + (statusText?.hashCode() ?: 0)
        // Lists hash element by element in order, so two lists holding equal elements in the same
        // order add the same term.
        result = 31 * result + actions.hashCode()
        // Boolean terms add 1231 for true and 1237 for false, as Boolean.hashCode defines.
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
        // A null salesId and a salesId of 0 both add 0, so they hash alike.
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
        // Each item's own hashCode feeds in, so editing an item in place changes this model's hash
        // and getCount.
        result = 31 * result + productItems.hashCode()
        result = 31 * result + (partialPaymentMethod?.hashCode() ?: 0)
        result = 31 * result + partialPercent.hashCode()
        result = 31 * result + partialAmount.hashCode()
        result = 31 * result + (partialReference?.hashCode() ?: 0)
        return result
    }

    // Writes totalAfterDiscount, which getChangeAmount reads.
    override fun setTotalAmount(totalAfterDiscount: Double) {
        this.totalAfterDiscount = totalAfterDiscount
    }

    override fun isShowSignatureOrStamp(): Boolean {
        return showSignatureOrStamp
    }

    fun getSalesId(): Int? {
        return salesId
    }

    // Reads subTotal, which setTotalDiscount writes. vatAmount is read through vatAmountValue
    // instead.
    override fun getVatAmount(): Double {
        return subTotal
    }

    // Replaces the list reference: the caller's list becomes the model's own, so later changes to
    // it show up here.
    override fun setItems(items: MutableList<IDocumentItemModel>) {
        this.productItems = items
    }

    override fun getPartialPaymentMethod(): PartialPaymentMethod? {
        return partialPaymentMethod
    }

    fun getContactNumberOffice(): String? {
        return contactNumberOffice
    }

    fun getSupplierInvoiceStatus(): Int {
        return supplierInvoiceStatus
    }

    // Returns discount, the same value as getDiscount.
    override fun getRoundingAmount(): Double {
        return discount
    }

    override fun setCompanyName(companyName: String?) {
        this.companyName = companyName
    }

    override fun setCompanyAddressEn(companyAddressEn: String?) {
        this.companyAddressEn = companyAddressEn
    }

    // Read-only view of vatAmount, which setVatAmount writes.
    val vatAmountValue: Double
        get() {
            return vatAmount
        }

    // withHeld is a Float, parcelled with writeFloat, and setExchangeRate writes it.
    override fun getExchangeRateValue(): Float {
        return withHeld
    }

    fun getContactOriginAddress(): String? {
        return contactOriginAddress
    }

    fun getVatRate(): Int {
        return vatRate
    }

    // Writes the same vatRate property that setPrintCount writes.
    fun setVatRate(vatRate: Int) {
        this.vatRate = vatRate
    }

    // Returns dueDate, the same Calendar object setDueDate stored.
    override fun getDocumentDate2(): Calendar {
        return dueDate
    }

    override fun getStatusId(): Int {
        return statusId
    }

    override fun setContactZipCode(contactZipCode: String?) {
        this.contactZipCode = contactZipCode
    }

    fun isBatchTaxFilingCreated(): Boolean {
        return isBatchTaxFilingCreated
    }

    // Writes isVat, which isDraft reads and the public isVat property exposes.
    override fun setVatIncluded(isVat: Boolean) {
        this.isVat = isVat
    }

    // Writes discount, which both getDiscount and getRoundingAmount return.
    override fun setNetAmount(discount: Double) {
        this.discount = discount
    }

    override fun setContactTaxId(contactTaxId: String?) {
        this.contactTaxId = contactTaxId
    }

    fun setDocumentReference(documentReference: MutableList<DocumentReference>?) {
        this.documentReference = documentReference
    }

    override fun setRemarks(remarks: String?) {
        this.remarks = remarks
    }

    // Writes withHeld, which getExchangeRateValue reads back; getExchangeRate reads foreignTotal
    // instead.
    override fun setExchangeRate(withHeld: Float) {
        this.withHeld = withHeld
    }

    // Writes totalExcludingVat, which getBalance returns. In JSON it is written as
    // "totalExcludingVat" and read from either that key or "totalWithoutVat".
    override fun setBalance(totalExcludingVat: Double) {
        this.totalExcludingVat = totalExcludingVat
    }

    override fun getContactAddressLine2(): String? {
        return contactAddressLine2
    }

    fun setSalesId(salesId: Int?) {
        this.salesId = salesId
    }

    // Reads vatAbleAmount, the property setTotal writes.
    override fun getVatValue(): Double {
        return vatAbleAmount
    }

    override fun setDocumentCode(saleName: String?) {
        this.saleName = saleName
    }

    override fun getDocumentReferences(): MutableList<DocumentReference>? {
        return documentReference
    }

    // Reads withholdingTaxAmount, the property setSubtotal writes.
    override fun getDepositAmount(): Double {
        return withholdingTaxAmount
    }

    override fun getContactAddress(): String? {
        return contactAddress
    }

    // Reads isWithholding, the property setPaid writes.
    override fun isVatIncluded(): Boolean {
        return isWithholding
    }

    override fun getBalance(): Double {
        return totalExcludingVat
    }

    override fun getActions(): List<KeyValuePair> {
        return actions
    }

    override fun setCompanyAddress(companyAddress: String?) {
        this.companyAddress = companyAddress
    }

    override fun getContactTaxId(): String? {
        return contactTaxId
    }

    // Returns partialPercent, while getPartialPaymentTotal returns partialAmount.
    override fun getPartialPaymentAmount(): Double {
        return partialPercent
    }

    override fun getStatusText(): String {
        return statusText
    }

    override fun getCompanyNameEn(): String? {
        return companyNameEn
    }

    // Returns exemptAmount, which can be null; setDeposit writes it.
    override fun getDepositValue(): Double? {
        return exemptAmount
    }

    fun getCompanyAddressLine2En(): String? {
        return companyAddressLine2En
    }

    // Reads isDicountAsPercentage, the property setApproved writes.
    override fun isReviewed(): Boolean {
        return isDicountAsPercentage
    }

    override fun setDocumentName(name: String?) {
        this.name = name
    }

    fun getCompanyAddressLine3(): String? {
        return companyAddressLine3
    }

    override fun setContactNumberOffice(contactNumberOffice: String?) {
        this.contactNumberOffice = contactNumberOffice
    }

    // Reads isVat, the property setVatIncluded writes.
    override fun isDraft(): Boolean {
        return isVat
    }

    override fun isAllowDelete(): Boolean {
        return allowDelete
    }

    // Reads totalAfterDiscount, the property setTotalAmount writes.
    override fun getChangeAmount(): Double {
        return totalAfterDiscount
    }

    override fun getRemarks(): String? {
        return remarks
    }

    override fun getContactCode(): String? {
        return contactCode
    }

    override fun setInlineDiscountType(documentDiscountTypes: InlineDiscountTypes?) {
        this.documentDiscountTypes = documentDiscountTypes
    }

    override fun getDocumentSerial(): String {
        return documentSerial
    }

    override fun getContactBranch(): String? {
        return contactBranch
    }

    // inlineDiscountValue is nullable and is parcelled behind a presence flag, so null survives a
    // round trip.
    override fun getCustomValue(): Double? {
        return inlineDiscountValue
    }

    override fun setCustomValue(inlineDiscountValue: Double?) {
        this.inlineDiscountValue = inlineDiscountValue
    }

    fun getContactShippingAddress(): String? {
        return contactShippingAddress
    }

    // Returns 0, declaring that the flattened data holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Compares every stored property one by one and returns false at the first difference.
    // Identity short-circuits to true, and any object that is not a CashInvoiceModel, including
    // null, is unequal. Lists compare element by element, Calendars through Calendar.equals, and a
    // nullable property equals null only when the other side is also null.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashInvoiceModel) return false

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
        if (publishedOn != other.publishedOn) return false
        if (dueDate != other.dueDate) return false
        if (creditType != other.creditType) return false
        if (creditDays != other.creditDays) return false
        if (reference != other.reference) return false
        if (documentDiscountTypes != other.documentDiscountTypes) return false
        if (isReCalculate != other.isReCalculate) return false
        if (remarks != other.remarks) return false
        if (internalNotes != other.internalNotes) return false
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
        if (partialPaymentMethod != other.partialPaymentMethod) return false
        if (partialPercent != other.partialPercent) return false
        if (partialAmount != other.partialAmount) return false
        if (partialReference != other.partialReference) return false
        if (deductionAmount != other.deductionAmount) return false
        if (documentDeductionType != other.documentDeductionType) return false
        if (paymentDeductionType != other.paymentDeductionType) return false
        if (media != other.media) return false
        if (supplierInvoiceStatus != other.supplierInvoiceStatus) return false
        if (batchTaxFilingClaimDate != other.batchTaxFilingClaimDate) return false
        if (isBatchTaxFilingCreated != other.isBatchTaxFilingCreated) return false
        if (depositDocumentType != other.depositDocumentType) return false

        return true
    }

    // Prints every property in declaration order, including contact details and internal notes;
    // lists and Calendars appear through their own toString, so the text can be long.
    override fun toString(): String {
        return "CashInvoiceModel(id=$id, documentSerial=$documentSerial, statusId=$statusId, statusText=$statusText, actions=$actions, allowDelete=$allowDelete, showSignatureOrStamp=$showSignatureOrStamp, version=$version, documentReference=$documentReference, referencedByMeModel=$referencedByMeModel, isMigrate=$isMigrate, name=$name, contactId=$contactId, contactCode=$contactCode, contactName=$contactName, contactAddress=$contactAddress, contactAddressLine2=$contactAddressLine2, contactAddressLine3=$contactAddressLine3, contactTaxId=$contactTaxId, contactBranch=$contactBranch, contactPerson=$contactPerson, contactNumber=$contactNumber, contactEmail=$contactEmail, contactGroup=$contactGroup, contactZipCode=$contactZipCode, contactFax=$contactFax, contactShippingAddress=$contactShippingAddress, contactNumberOffice=$contactNumberOffice, contactOriginAddress=$contactOriginAddress, contactStateChange=$contactStateChange, companyId=$companyId, companyName=$companyName, companyNameEn=$companyNameEn, companyAddress=$companyAddress, companyAddressEn=$companyAddressEn, companyAddressLine2=$companyAddressLine2, companyAddressLine2En=$companyAddressLine2En, companyAddressLine3=$companyAddressLine3, companyAddressLine3En=$companyAddressLine3En, companyTaxId=$companyTaxId, branch=$branch, branchEn=$branchEn, companyWebsite=$companyWebsite, phone=$phone, mobile=$mobile, fax=$fax, companyStateChange=$companyStateChange, isDicountAsPercentage=$isDicountAsPercentage, discountPercentages=$discountPercentages, discount=$discount, roundingAdjustment=$roundingAdjustment, isWithholding=$isWithholding, withHeld=$withHeld, useInlineDiscount=$useInlineDiscount, useInlineVat=$useInlineVat, isForeignCurrency=$isForeignCurrency, foreignCurrency=$foreignCurrency, foreignTotal=$foreignTotal, salesId=$salesId, saleName=$saleName, isVat=$isVat, vatRate=$vatRate, vatValue=$vatValue, vatAmount=$vatAmount, isVatInclusive=$isVatInclusive, publishedOn=$publishedOn, dueDate=$dueDate, creditType=$creditType, creditDays=$creditDays, reference=$reference, documentDiscountTypes=$documentDiscountTypes, isReCalculate=$isReCalculate, remarks=$remarks, internalNotes=$internalNotes, productItems=$productItems, vatAbleAmount=$vatAbleAmount, exemptAmount=$exemptAmount, inlineVatValue=$inlineVatValue, inlineDiscountValue=$inlineDiscountValue, subTotal=$subTotal, totalAfterDiscount=$totalAfterDiscount, grandTotal=$grandTotal, totalExcludingVat=$totalExcludingVat, withholdingTaxAmount=$withholdingTaxAmount, paymentAmount=$paymentAmount, partialPaymentMethod=$partialPaymentMethod, partialPercent=$partialPercent, partialAmount=$partialAmount, partialReference=$partialReference, deductionAmount=$deductionAmount, documentDeductionType=$documentDeductionType, paymentDeductionType=$paymentDeductionType, media=$media, supplierInvoiceStatus=$supplierInvoiceStatus, batchTaxFilingClaimDate=$batchTaxFilingClaimDate, isBatchTaxFilingCreated=$isBatchTaxFilingCreated, depositDocumentType=$depositDocumentType)"
    }

    // Flattens the model in exactly the order the Parcel constructor reads it, so the two must
    // change together. Booleans go out as 1 or 0. Nullable values and lists get a presence int (0
    // for null, 1 for present) before the value. Enums are written as their names and Calendars as
    // Serializable objects.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(documentSerial)
        parcel.writeInt(statusId)
        parcel.writeString(statusText)
        // The size goes first so the reader knows how many elements follow. actions is non-null,
        // so it has no presence flag.
        parcel.writeInt(actions.size)
        // Elements are written inline without class names, so the reader must use
        // parcelableCreator<KeyValuePair>().
        actions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (allowDelete) 1 else 0)
        parcel.writeInt(if (showSignatureOrStamp) 1 else 0)
        parcel.writeInt(version)
        // Example of the presence layout: a list of three references writes 1, 3 and then three
        // inline records, while null writes only 0.
        if (documentReference == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(documentReference!!.size)
            documentReference!!.forEach { it.writeToParcel(parcel, flags) }
        }

        if (referencedByMeModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(referencedByMeModel!!.size)
            referencedByMeModel!!.forEach { it.writeToParcel(parcel, flags) }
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
        // ContactGroup is written by name, so the reader's valueOf works only while the constant
        // names stay the same.
        if (contactGroup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(contactGroup!!.name)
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
        if (foreignCurrency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(foreignCurrency!!.name)
        }
        parcel.writeDouble(foreignTotal)
        // salesId also gets a presence flag, so null and 0 stay distinct across a parcel even
        // though hashCode treats them alike.
        if (salesId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(salesId!!)
        }

        parcel.writeString(saleName)
        parcel.writeInt(if (isVat) 1 else 0)
        parcel.writeInt(vatRate)
        parcel.writeDouble(vatValue)
        parcel.writeDouble(vatAmount)
        parcel.writeInt(if (isVatInclusive) 1 else 0)
        // writeSerializable stores the full Calendar object, and the reader casts what it gets
        // back to Calendar.
        parcel.writeSerializable(publishedOn)
        parcel.writeSerializable(dueDate)
        // creditType is non-null, so its name is written without a presence flag.
        parcel.writeString(creditType.name)
        parcel.writeInt(creditDays)
        parcel.writeString(reference)

        if (documentDiscountTypes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(documentDiscountTypes!!.name)
        }

        parcel.writeInt(if (isReCalculate) 1 else 0)
        parcel.writeString(remarks)
        parcel.writeString(internalNotes)

        // Items are the one list written with writeParcelable, which puts each element's class
        // name ahead of it so the reader can recreate the concrete item type.
        parcel.writeInt(productItems.size)
        productItems.forEach { parcel.writeParcelable(it, flags) }

        parcel.writeDouble(vatAbleAmount)

        // exemptAmount gets a presence flag because it is nullable, unlike the non-null
        // vatAbleAmount written before it.
        if (exemptAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(exemptAmount!!)
        }

        parcel.writeDouble(inlineVatValue)

        if (inlineDiscountValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(inlineDiscountValue!!)
        }
        parcel.writeDouble(subTotal)
        parcel.writeDouble(totalAfterDiscount)
        parcel.writeDouble(grandTotal)
        parcel.writeDouble(totalExcludingVat)
        parcel.writeDouble(withholdingTaxAmount)
        parcel.writeDouble(paymentAmount)

        if (partialPaymentMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(partialPaymentMethod!!.name)
        }

        parcel.writeDouble(partialPercent)
        parcel.writeDouble(partialAmount)

        if (partialReference == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(partialReference!!.size)
            partialReference!!.forEach { it.writeToParcel(parcel, flags) }
        }

        if (deductionAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(deductionAmount!!)
        }

        if (documentDeductionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(documentDeductionType!!.name)
        }

        if (paymentDeductionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(paymentDeductionType!!.name)
        }

        // Attachments use the presence flag, size and inline-element layout; each attachment
        // writes its own fields.
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(media!!.size)
            media!!.forEach { it.writeToParcel(parcel, flags) }
        }

        // supplierInvoiceStatus and the two batch filing fields follow media and come before
        // depositDocumentType, matching the last arguments of the Parcel constructor.
        parcel.writeInt(supplierInvoiceStatus)

        parcel.writeSerializable(batchTaxFilingClaimDate)
        parcel.writeInt(if (isBatchTaxFilingCreated) 1 else 0)

        // depositDocumentType is the last value in the parcel, and the Parcel constructor's final
        // argument reads it.
        if (depositDocumentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(depositDocumentType?.name)
        }
    }

    // Named CREATOR so the Android runtime finds it as this class's static Parcelable creator.
    // createFromParcel hands the parcel to the Parcel constructor.
    companion object CREATOR : Parcelable.Creator<CashInvoiceModel> {
        override fun createFromParcel(parcel: Parcel): CashInvoiceModel {
            return CashInvoiceModel(parcel)
        }

        /**
         * Gives Android an array of nulls of the requested size for bulk unparcelling.
         */
        override fun newArray(size: Int): Array<CashInvoiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
