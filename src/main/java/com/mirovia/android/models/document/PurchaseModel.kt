/*
 * Holds one purchase document's fields as read from and written to JSON, and as passed between
 * Android components through Parcel. Gson fills the private fields by their JSON keys, and callers
 * read and change them through the overridden interface methods. Many of those methods read or
 * write a field whose name differs from the method's own, so a value set through one method comes
 * back only through its paired method; for example, setDiscountAmount and getSubtotal share
 * grandTotal. The no-argument constructor gives a new document its defaults and is also what Gson
 * fills when parsing. copy makes a new instance by a JSON round trip, equals compares every field,
 * and hashCode, which getCount exposes, mixes a subset of them.
 */
package com.mirovia.android.models.document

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
import kotlinx.parcelize.Parcelize
import java.util.Calendar

@Parcelize
class PurchaseModel(
        @SerializedName("recordId")
        private var id: Int,
        @SerializedName("documentSerial")
        private var documentSerial: String,
        @SerializedName("status")
        private var statusId: Int,
        @SerializedName("statusString")
        private var statusText: String,
        @SerializedName("actions")
        private var actions: List<KeyValuePair>,
        @SerializedName("allowDelete")
        private val allowDelete: Boolean,
        @SerializedName("showSignatureOrStamp")
        private var showSignatureOrStamp: Boolean,
        @SerializedName("version")
        private var version: Int,
        @SerializedName("documentReferences")
        private var documentReference: List<DocumentReference>?,
        @SerializedName("referencedByMe")
        private var referencedByMeModel: List<DocumentReferencedByMeModel>?,
        @SerializedName("isMigrate")
        private var isMigrate: Boolean,
        @SerializedName("name")
        private var name: String?,
        @SerializedName("contactId")
        private var contactId: Int,
        @SerializedName("contactCode")
        private var contactCode: String?,
        @SerializedName("contactName")
        private var contactName: String?,
        @SerializedName("contactAddress")
        private var contactAddress: String?,
        @SerializedName("contactAddressLine2")
        private var contactAddressLine2: String?,
        @SerializedName("contactAddressLine3")
        private var contactAddressLine3: String?,
        @SerializedName("contactTaxId")
        private var contactTaxId: String?,
        @SerializedName("contactBranch")
        private var contactBranch: String?,
        @SerializedName("contactPerson")
        private var contactPerson: String?,
        @SerializedName("contactNumber")
        private var contactNumber: String?,
        @SerializedName("contactEmail")
        private var contactEmail: String?,
        @SerializedName("contactGroup")
        private var contactGroup: ContactGroup?,
        @SerializedName("contactZipCode")
        private var contactZipCode: String?,
        @SerializedName("contactFax")
        private var contactFax: String?,
        @SerializedName("contactShippingAddress")
        private var contactShippingAddress: String?,
        @SerializedName("contactNumberOffice")
        private var contactNumberOffice: String?,
        @SerializedName("contactOriginAddress")
        private var contactOriginAddress: String?,
        @SerializedName("contactStateChange")
        private var contactStateChange: Boolean,
        @SerializedName("companyId")
        private var companyId: Int,
        @SerializedName("companyName")
        private var companyName: String?,
        @SerializedName("companyNameEn")
        private var companyNameEn: String?,
        @SerializedName("companyAddress")
        private var companyAddress: String?,
        @SerializedName("companyAddressEn")
        private var companyAddressEn: String?,
        @SerializedName("companyAddressLine2")
        private var companyAddressLine2: String?,
        @SerializedName("companyAddressLine2En")
        private var companyAddressLine2En: String?,
        @SerializedName("companyAddressLine3")
        private var companyAddressLine3: String?,
        @SerializedName("companyAddressLine3En")
        private var companyAddressLine3En: String?,
        @SerializedName("companyTaxId")
        private var companyTaxId: String?,
        @SerializedName("branch")
        private var branch: String?,
        @SerializedName("branchEn")
        private var branchEn: String?,
        @SerializedName("companyWebsite")
        private var companyWebsite: String?,
        @SerializedName("phone")
        private var phone: String?,
        @SerializedName("mobile")
        private var mobile: String?,
        @SerializedName("fax")
        private var fax: String?,
        @SerializedName("companyStateChange")
        private var companyStateChange: Boolean,
        @SerializedName("isDicountAsPercentage")
        private var isDicountAsPercentage: Boolean,
        @SerializedName("discountPercentage")
        private var discountPercentages: Double,
        @SerializedName("discount")
        private var discount: Double,
        @SerializedName("roundingAdjustment")
        private var roundingAdjustment: Double,
        @SerializedName("isWithholding")
        private var isWithholding: Boolean,
        @SerializedName("withHeld")
        private var withHeld: Float,
        @SerializedName("useInlineDiscount")
        var useInlineDiscount: Boolean,
        @SerializedName("useInlineVat")
        var useInlineVat: Boolean,
        @SerializedName("isForeignCurrency")
        private var isForeignCurrency: Boolean,
        @SerializedName("foreignCurrency")
        private var foreignCurrency: CurrencyType?,
        @SerializedName("foreignTotal")
        private var foreignTotal: Double,
        @SerializedName("salesId")
        private var salesId: Int?,
        @SerializedName("salesName")
        var saleName: String?,
        @SerializedName("isVat")
        var isVat: Boolean,
        @SerializedName("vatRate")
        private var vatRate: Int,
        @SerializedName("vatValue")
        private var vatValue: Double,
        @SerializedName("vatAmount")
        private var vatAmount: Double,
        @SerializedName("isVatInclusive")
        var isVatInclusive: Boolean,
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("publishedOn")
        private var publishedOn: Calendar,
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("dueDate")
        private var dueDate: Calendar,
        @SerializedName("creditType")
        private var creditType: CreditType,
        @SerializedName("creditDays")
        private var creditDays: Int,
        @SerializedName("reference")
        private var reference: String?,
        @SerializedName("documentDiscountTypes")
        private var documentDiscountTypes: InlineDiscountTypes?,
        @SerializedName("isReCalculate")
        private var isReCalculate: Boolean,
        @SerializedName("remarks")
        private var remarks: String?,
        @SerializedName("internalNotes")
        private var internalNotes: String?,
        @JsonAdapter(DocumentItemModelAdapter::class)
        @SerializedName("productItems")
        private var productItems: List<IDocumentItemModel>,
        @SerializedName("vatableAmount")
        private var vatAbleAmount: Double,
        @SerializedName("exemptAmount")
        private var exemptAmount: Double?,
        @SerializedName("inlineVatValue")
        private var inlineVatValue: Double,
        @SerializedName("inlineDiscountValue")
        private var inlineDiscountValue: Double?,
        @SerializedName("subTotal")
        private var subTotal: Double,
        @SerializedName("totalAfterDiscount")
        private var totalAfterDiscount: Double,
        @SerializedName("total")
        private var grandTotal: Double,
        @SerializedName(value = "totalExcludingVat", alternate = arrayOf("totalWithoutVat"))
        private var totalExcludingVat: Double,
        @SerializedName("withholdingTaxAmount")
        private var withholdingTaxAmount: Double,
        @SerializedName("paymentAmount")
        private var paymentAmount: Double,
        @SerializedName("partialPaymentMethod")
        private var partialPaymentMethod: PartialPaymentMethod?,
        @SerializedName("partialPercent")
        private var partialPercent: Double,
        @SerializedName("partialAmount")
        private var partialAmount: Double,
        @SerializedName("partialReference")
        private var partialReference: List<PartialReference>?,
        @SerializedName("media")
        private var media: List<AttachmentModel>?,
        @SerializedName("supplierInvoiceStatus")
        private var supplierInvoiceStatus: Int,

        //Batch Tax Filing
        @JsonAdapter(CalendarTypeAdapter::class)
        @SerializedName("batchTaxFilingClaimDate")
        private var batchTaxFilingClaimDate: Calendar,
        @SerializedName("isBatchTaxFilingCreated")
        private var isBatchTaxFilingCreated: Boolean,

        @SerializedName("depositDocumentType")
        private var depositDocumentType: DepositDocumentType?
) : IDocumentModel, IPayableModel, IPartialPaymentModel, ICurrency, IBatchTaxFilingModel {

    // When Gson parses JSON it uses this constructor, then overwrites only the keys present in the
    // JSON. A missing key, or a null that Gson left out on write, keeps the default set here.
    // ContactGroup.Corporation, InlineDiscountTypes.Percent and DepositDocumentType.None fill
    // three nullable enums. salesId starts at 0, and exemptAmount and inlineDiscountValue start at
    // 0.0. foreignCurrency, partialPaymentMethod, media and the reference lists stay null. Each
    // date is a separate Calendar.getInstance(), which is the current time. version starts at 2
    // and showSignatureOrStamp at true.
    constructor() : this(
            id = 0,
            documentSerial = "",
            statusId = 0,
            statusText = "",
            actions = emptyList(),
            allowDelete = false,
            showSignatureOrStamp = true,
            version = 2,
            documentReference = null,
            referencedByMeModel = null,
            isMigrate = false,
            name = "",
            contactId = 0,
            contactCode = "",
            contactName = "",
            contactAddress = "",
            contactAddressLine2 = "",
            contactAddressLine3 = "",
            contactTaxId = "",
            contactBranch = "",
            contactPerson = "",
            contactNumber = "",
            contactEmail = "",
            contactGroup = ContactGroup.Corporation,
            contactZipCode = "",
            contactFax = "",
            contactShippingAddress = "",
            contactNumberOffice = "",
            contactOriginAddress = "",
            contactStateChange = false,
            companyId = 0,
            companyName = "",
            companyNameEn = "",
            companyAddress = "",
            companyAddressEn = "",
            companyAddressLine2 = "",
            companyAddressLine2En = "",
            companyAddressLine3 = "",
            companyAddressLine3En = "",
            companyTaxId = "",
            branch = "",
            branchEn = "",
            companyWebsite = "",
            phone = "",
            mobile = "",
            fax = "",
            companyStateChange = false,
            isDicountAsPercentage = false,
            discountPercentages = 0.0,
            discount = 0.0,
            roundingAdjustment = 0.0,
            isWithholding = false,
            withHeld = 0.0f,
            useInlineDiscount = false,
            useInlineVat = false,
            isForeignCurrency = false,
            foreignCurrency = null,
            foreignTotal = 0.0,
            salesId = 0,
            saleName = "",
            isVat = false,
            vatRate = 0,
            vatValue = 0.0,
            vatAmount = 0.0,
            isVatInclusive = false,
            publishedOn = Calendar.getInstance(),
            dueDate = Calendar.getInstance(),
            creditType = CreditType.Days,
            creditDays = 0,
            reference = "",
            documentDiscountTypes = InlineDiscountTypes.Percent,
            isReCalculate = false,
            remarks = "",
            internalNotes = "",
            productItems = emptyList<IDocumentItemModel>().toMutableList(),
            vatAbleAmount = 0.0,
            exemptAmount = 0.0,
            inlineVatValue = 0.0,
            inlineDiscountValue = 0.0,
            subTotal = 0.0,
            totalAfterDiscount = 0.0,
            grandTotal = 0.0,
            totalExcludingVat = 0.0,
            withholdingTaxAmount = 0.0,
            paymentAmount = 0.0,
            partialPaymentMethod = null,
            partialPercent = 0.0,
            partialAmount = 0.0,
            partialReference = null,
            media = null,
            supplierInvoiceStatus = 0,
            batchTaxFilingClaimDate = Calendar.getInstance(),
            isBatchTaxFilingCreated = false,
            depositDocumentType = DepositDocumentType.None
    )

    override fun getId(): Int {
        return id
    }

    // Returns name (JSON "name"). The setter for this field is setDocumentName; there is no
    // setName.
    override fun getName(): String? {
        return name
    }

    // actions has no setter in this class, so only parsed JSON or an unparcelled copy fills it. A
    // new model holds an empty list.
    override fun getActions(): List<KeyValuePair> {
        return actions
    }

    override fun setStatusText(statusText: String) {
        this.statusText = statusText
    }

    override fun setVersion(version: Int) {
        this.version = version
    }

    override fun setContactNumberOffice(contactNumberOffice: String?) {
        this.contactNumberOffice = contactNumberOffice
    }

    override fun getStatusId(): Int {
        return statusId
    }

    // Returns withHeld (JSON "withHeld"), a Float written by setExchangeRate. The Double
    // getExchangeRate reads a different field, foreignTotal.
    override fun getExchangeRateValue(): Float {
        return withHeld
    }

    override fun setCompanyTaxId(companyTaxId: String?) {
        this.companyTaxId = companyTaxId
    }

    // Returns vatAbleAmount (JSON "vatableAmount"), not vatValue. setTotal writes this field, and
    // getPaidAmount returns vatValue.
    override fun getVatValue(): Double {
        return vatAbleAmount
    }

    override fun setContactPerson(contactPerson: String?) {
        this.contactPerson = contactPerson
    }

    override fun getContactPerson(): String? {
        return contactPerson
    }

    // media is null in a new model and stays null until JSON or setMedia supplies a list, so
    // callers need a null check before iterating.
    override fun getMedia(): List<AttachmentModel>? {
        return media
    }

    // Returns dueDate (JSON "dueDate"), which setDueDate writes. getPublishedOn returns the other
    // stored Calendar.
    override fun getDocumentDate2(): Calendar {
        return dueDate
    }

    // Reads vatAmount, which setVatAmount writes. This method is not an override, so a caller must
    // hold a PurchaseModel to reach it. The interface method getVatAmount returns subTotal
    // instead.
    fun getVatAmountValue(): Double {
        return vatAmount
    }

    override fun getContactAddressLine2(): String? {
        return contactAddressLine2
    }

    override fun setContactAddressLine2(contactAddressLine2: String?) {
        this.contactAddressLine2 = contactAddressLine2
    }

    // isForeignCurrency has no setter in this class; it comes only from JSON or the Parcel and is
    // false in a new model.
    override fun isForeignCurrency(): Boolean {
        return isForeignCurrency
    }

    override fun setStatusId(statusId: Int) {
        this.statusId = statusId
    }

    // Returns withholdingTaxAmount (JSON "withholdingTaxAmount"), which setSubtotal writes.
    // setDepositAmount writes inlineVatValue, so a value passed to setDepositAmount does not come
    // back here.
    override fun getDepositAmount(): Double {
        return withholdingTaxAmount
    }

    override fun setFax(fax: String?) {
        this.fax = fax
    }

    // Writes saleName (JSON "salesName"), which getDocumentCode returns. salesId is a separate
    // field written only by setSalesId, so changing the name here leaves the id as it was.
    override fun setDocumentCode(saleName: String?) {
        this.saleName = saleName
    }

    // Returns totalAfterDiscount, which setTotalAmount writes.
    override fun getChangeAmount(): Double {
        return totalAfterDiscount
    }

    override fun setTotalAmount(totalAfterDiscount: Double) {
        this.totalAfterDiscount = totalAfterDiscount
    }

    override fun getCreditType(): CreditType {
        return creditType
    }

    // Returns creditDays (JSON "creditDays"), which is 0 in a new model. A value passed to
    // setPrintCount does not land here; see setPrintCount.
    override fun getPrintCount(): Int {
        return creditDays
    }

    override fun isShowSignatureOrStamp(): Boolean {
        return showSignatureOrStamp
    }

    // Writes paymentAmount (JSON "paymentAmount"), which getPaymentAmount returns. setSubtotal
    // writes withholdingTaxAmount and setTotalDiscount writes subTotal, so none of the three
    // writes the same field.
    override fun setSubtotalAmount(paymentAmount: Double) {
        this.paymentAmount = paymentAmount
    }

    override fun setCompanyAddressLine3En(companyAddressLine3En: String?) {
        this.companyAddressLine3En = companyAddressLine3En
    }

    fun getCompanyAddressLine3En(): String? {
        return companyAddressLine3En
    }

    // Returns the document discount, which setNetAmount writes, as getDiscount does; the
    // calculators and the form read it under this name.
    override fun getRoundingAmount(): Double {
        return discount
    }

    // Writes inlineVatValue (JSON "inlineVatValue"). No getter returns this field; only equals,
    // toString, JSON and the Parcel see it.
    override fun setDepositAmount(inlineVatValue: Double) {
        this.inlineVatValue = inlineVatValue
    }

    // Writes withholdingTaxAmount, not subTotal, and getDepositAmount reads it back. setTotalDiscount,
    // with a capital T, is the one that writes subTotal.
    override fun setSubtotal(withholdingTaxAmount: Double) {
        this.withholdingTaxAmount = withholdingTaxAmount
    }

    override fun getStatusText(): String {
        return statusText
    }

    override fun setContactName(contactName: String?) {
        this.contactName = contactName
    }

    override fun getContactName(): String? {
        return contactName
    }

    // documentSerial has no setter in this class, so only parsed or unparcelled data sets it. A
    // new model holds an empty string.
    override fun getDocumentSerial(): String {
        return documentSerial
    }

    // The matching setter, setDocumentReferences, is not an interface override, so only code
    // holding a PurchaseModel can replace this list. The list is null in a new model.
    override fun getDocumentReferences(): List<DocumentReference>? {
        return documentReference
    }

    // Writes useInlineVat, which isApproved reads back. isReviewed reads a different field.
    override fun setReviewed(useInlineVat: Boolean) {
        this.useInlineVat = useInlineVat
    }

    override fun isApproved(): Boolean {
        return useInlineVat
    }

    override fun setPhone(phone: String?) {
        this.phone = phone
    }

    // Returns reference (JSON "reference"), which setDocumentNumber writes. It is separate from
    // documentSerial, which has no setter.
    override fun getDocumentNumber(): String? {
        return reference
    }

    // partialPaymentMethod has no setter in this class and is null in a new model, so callers must
    // handle null.
    override fun getPartialPaymentMethod(): PartialPaymentMethod? {
        return partialPaymentMethod
    }

    // Returns partialAmount (JSON "partialAmount"). getPartialPaymentAmount returns partialPercent
    // instead. Neither field has a setter in this class, and both start at 0.0.
    override fun getPartialPaymentTotal(): Double {
        return partialAmount
    }

    // Returns batchTaxFilingClaimDate, which CalendarTypeAdapter parses. If the JSON has no such
    // key, the field keeps the time at which the no-arg constructor ran.
    override fun getTaxFilingDate(): Calendar {
        return batchTaxFilingClaimDate
    }

    // Writes vatAbleAmount (JSON "vatableAmount"), which getVatValue returns. The field named
    // vatValue is written by setDiscount.
    override fun setTotal(vatAbleAmount: Double) {
        this.vatAbleAmount = vatAbleAmount
    }

    override fun setDocumentNumber(reference: String?) {
        this.reference = reference
    }

    // Writes isVat (JSON "isVat"), which isDraft returns. isVatIncluded reads isWithholding, so it
    // does not reflect this value.
    override fun setVatIncluded(isVat: Boolean) {
        this.isVat = isVat
    }

    override fun setId(id: Int) {
        this.id = id
    }

    fun getBranch(): String? {
        return branch
    }

    // Returns isDicountAsPercentage (JSON "isDicountAsPercentage"), which setApproved
    // writes.
    override fun isReviewed(): Boolean {
        return isDicountAsPercentage
    }

    override fun setApproved(isDicountAsPercentage: Boolean) {
        this.isDicountAsPercentage = isDicountAsPercentage
    }

    // companyStateChange and contactStateChange have no setters in this class; they come only from
    // JSON or the Parcel and are false in a new model.
    fun isCompanyStateChange(): Boolean {
        return companyStateChange
    }

    override fun setReCalculate(isReCalculate: Boolean) {
        this.isReCalculate = isReCalculate
    }

    override fun isReCalculate(): Boolean {
        return isReCalculate
    }

    // Writes creditDays, which getPrintCount reads.
    override fun setItemCount(creditDays: Int) {
        this.creditDays = creditDays
    }

    override fun setCreditType(creditType: CreditType) {
        this.creditType = creditType
    }

    override fun setCompanyName(companyName: String?) {
        this.companyName = companyName
    }

    override fun getCompanyName(): String? {
        return companyName
    }

    override fun getPaymentAmount(): Double {
        return paymentAmount
    }

    override fun setCompanyNameEn(companyNameEn: String?) {
        this.companyNameEn = companyNameEn
    }

    override fun getCompanyNameEn(): String? {
        return companyNameEn
    }

    override fun setContactZipCode(contactZipCode: String?) {
        this.contactZipCode = contactZipCode
    }

    override fun getContactZipCode(): String? {
        return contactZipCode
    }

    override fun getDocumentCode(): String? {
        return saleName
    }

    // Returns foreignCurrency, which is null in a new model. It is separate from the
    // isForeignCurrency flag, and neither has a setter in this class.
    override fun getCurrencyType(): CurrencyType? {
        return foreignCurrency
    }

    fun getCompanyAddressLine2En(): String? {
        return companyAddressLine2En
    }

    fun getMobile(): String? {
        return mobile
    }

    override fun setMobile(mobile: String?) {
        this.mobile = mobile
    }

    // Returns foreignTotal (JSON "foreignTotal"). Nothing in this class writes it, so it stays 0.0
    // in a new model. setExchangeRate writes withHeld instead.
    override fun getExchangeRate(): Double {
        return foreignTotal
    }

    // Writes isVatInclusive (JSON "isVatInclusive"), which isCancelled returns. isLocked reads
    // isMigrate, so a value passed here does not change isLocked.
    override fun setLocked(isVatInclusive: Boolean) {
        this.isVatInclusive = isVatInclusive
    }

    override fun getRemarks(): String? {
        return remarks
    }

    override fun setRemarks(remarks: String?) {
        this.remarks = remarks
    }

    override fun setContactShippingAddress(contactShippingAddress: String?) {
        this.contactShippingAddress = contactShippingAddress
    }

    fun getCompanyAddress(): String? {
        return companyAddress
    }

    fun getCompanyAddressEn(): String? {
        return companyAddressEn
    }

    override fun setCompanyAddressEn(companyAddressEn: String?) {
        this.companyAddressEn = companyAddressEn
    }

    override fun getPartialPaymentAmount(): Double {
        return partialPercent
    }

    fun getCompanyId(): Int {
        return companyId
    }

    fun getFax(): String? {
        return fax
    }

    // Returns the stored Calendar itself, not a copy. Changing the returned object changes this
    // model's date, and that also affects equals.
    override fun getPublishedOn(): Calendar {
        return publishedOn
    }

    fun getContactShippingAddress(): String? {
        return contactShippingAddress
    }

    // Returns documentDiscountTypes, which is InlineDiscountTypes.Percent in a new model but null
    // when the JSON sets it to null.
    override fun getInlineDiscountType(): InlineDiscountTypes? {
        return documentDiscountTypes
    }

    // Returns the stored list itself. In a new model this is the empty mutable list that the
    // no-arg constructor created.
    override fun getItems(): List<IDocumentItemModel> {
        return productItems
    }

    // Stores the caller's list without copying it. Later changes the caller makes to that list
    // show up in getItems, equals and hashCode.
    override fun setItems(productItems: List<IDocumentItemModel>) {
        this.productItems = productItems
    }

    override fun setVatAmount(vatAmount: Double) {
        this.vatAmount = vatAmount
    }

    override fun setContactId(contactId: Int) {
        this.contactId = contactId
    }

    override fun getContactCode(): String? {
        return contactCode
    }

    override fun setContactCode(contactCode: String?) {
        this.contactCode = contactCode
    }

    // This setter is not an interface override, unlike most setters in this class. It accepts
    // null, which getDocumentReferences then returns.
    fun setDocumentReferences(documentReference: List<DocumentReference>?) {
        this.documentReference = documentReference
    }

    override fun setExchangeRate(withHeld: Float) {
        this.withHeld = withHeld
    }

    fun getContactFax(): String? {
        return contactFax
    }

    override fun setContactFax(contactFax: String?) {
        this.contactFax = contactFax
    }

    fun isContactStateChange(): Boolean {
        return contactStateChange
    }

    // Returns exemptAmount (JSON "exemptAmount"), which setDeposit writes. A new model starts at
    // 0.0, but an explicit JSON null or setDeposit(null) makes it null.
    override fun getDepositValue(): Double? {
        return exemptAmount
    }

    override fun isCancelled(): Boolean {
        return isVatInclusive
    }

    // Accepts null. hashCode maps a null salesId to 0, so null and 0 hash the same, while equals
    // still tells them apart.
    fun setSalesId(salesId: Int?) {
        this.salesId = salesId
    }

    fun getCompanyTaxId(): String? {
        return companyTaxId
    }

    fun getPhone(): String? {
        return phone
    }

    fun getContactNumberOffice(): String? {
        return contactNumberOffice
    }

    fun getContactOriginAddress(): String? {
        return contactOriginAddress
    }

    override fun setContactOriginAddress(contactOriginAddress: String?) {
        this.contactOriginAddress = contactOriginAddress
    }

    // Returns isMigrate (JSON "isMigrate"), which has no setter in this class. setLocked writes
    // isVatInclusive instead.
    override fun isLocked(): Boolean {
        return isMigrate
    }

    override fun setCompanyAddressLine3(companyAddressLine3: String?) {
        this.companyAddressLine3 = companyAddressLine3
    }

    // Writes totalExcludingVat, which getBalance reads.
    override fun setBalance(totalExcludingVat: Double) {
        this.totalExcludingVat = totalExcludingVat
    }

    override fun setShowSignatureOrStamp(showSignatureOrStamp: Boolean) {
        this.showSignatureOrStamp = showSignatureOrStamp
    }

    override fun setPublishedOn(publishedOn: Calendar) {
        this.publishedOn = publishedOn
    }

    override fun setContactAddress(contactAddress: String?) {
        this.contactAddress = contactAddress
    }

    override fun setInternalNotes(internalNotes: String?) {
        this.internalNotes = internalNotes
    }

    fun getVatRate(): Int {
        return vatRate
    }

    // vatRate can be written both here and by setPrintCount, and getVatRate returns whichever
    // wrote last.
    fun setVatRate(vatRate: Int) {
        this.vatRate = vatRate
    }

    override fun setDueDate(dueDate: Calendar) {
        this.dueDate = dueDate
    }

    fun getSalesId(): Int? {
        return salesId
    }

    override fun getContactTaxId(): String? {
        return contactTaxId
    }

    override fun setContactTaxId(contactTaxId: String?) {
        this.contactTaxId = contactTaxId
    }

    // Returns grandTotal (JSON "total"), which setDiscountAmount writes. getVatAmount returns
    // subTotal.
    override fun getSubtotal(): Double {
        return grandTotal
    }

    override fun setCompanyId(companyId: Int) {
        this.companyId = companyId
    }

    // Writes inlineDiscountValue (JSON "inlineDiscountValue"), which getCustomValue returns. Null
    // is allowed, and equals compares it with ==.
    override fun setCustomValue(inlineDiscountValue: Double?) {
        this.inlineDiscountValue = inlineDiscountValue
    }

    // Writes vatRate, the same field setVatRate writes and getVatRate returns. creditDays, which
    // getPrintCount reads, is written only by setItemCount. So setPrintCount(7) followed by
    // getPrintCount() returns the old creditDays, while getVatRate() returns 7.
    override fun setPrintCount(vatRate: Int) {
        this.vatRate = vatRate
    }

    override fun getVersion(): Int {
        return version
    }

    override fun setInlineDiscountType(documentDiscountTypes: InlineDiscountTypes?) {
        this.documentDiscountTypes = documentDiscountTypes
    }

    fun getCompanyAddressLine3(): String? {
        return companyAddressLine3
    }

    override fun setBranchEn(branchEn: String?) {
        this.branchEn = branchEn
    }

    override fun getCustomValue(): Double? {
        return inlineDiscountValue
    }

    override fun getContactAddress(): String? {
        return contactAddress
    }

    override fun getContactBranch(): String? {
        return contactBranch
    }

    override fun setContactBranch(contactBranch: String?) {
        this.contactBranch = contactBranch
    }

    override fun getBalance(): Double {
        return totalExcludingVat
    }

    override fun setCompanyAddressLine2En(companyAddressLine2En: String?) {
        this.companyAddressLine2En = companyAddressLine2En
    }

    override fun setDocumentName(name: String?) {
        this.name = name
    }

    override fun setCompanyAddress(companyAddress: String?) {
        this.companyAddress = companyAddress
    }

    fun getBranchEn(): String? {
        return branchEn
    }

    // Writes grandTotal (JSON "total"), not discount. The document discount is written by
    // setNetAmount and read by getDiscount and getRoundingAmount.
    override fun setDiscountAmount(grandTotal: Double) {
        this.grandTotal = grandTotal
    }

    // depositDocumentType has no setter in this class. It is DepositDocumentType.None in a new
    // model and null only if the JSON sets it to null.
    override fun getDepositDocumentType(): DepositDocumentType? {
        return depositDocumentType
    }

    override fun setDeposit(exemptAmount: Double?) {
        this.exemptAmount = exemptAmount
    }

    override fun getContactId(): Int {
        return contactId
    }

    // allowDelete is a val, so this value is fixed for the life of the instance. Only a new
    // instance built from JSON or a Parcel can hold a different value.
    override fun isAllowDelete(): Boolean {
        return allowDelete
    }

    override fun getContactGroup(): ContactGroup? {
        return contactGroup
    }

    override fun setContactGroup(contactGroup: ContactGroup?) {
        this.contactGroup = contactGroup
    }

    override fun setMedia(media: List<AttachmentModel>?) {
        this.media = media
    }

    override fun getInternalNotes(): String? {
        return internalNotes
    }

    override fun isDraft(): Boolean {
        return isVat
    }

    // Returns isWithholding, which setPaid writes.
    override fun isVatIncluded(): Boolean {
        return isWithholding
    }

    override fun setPaid(isWithholding: Boolean) {
        this.isWithholding = isWithholding
    }

    override fun getPartialReference(): List<PartialReference>? {
        return partialReference
    }

    override fun setBranch(branch: String?) {
        this.branch = branch
    }

    // Returns discountPercentages (JSON "discountPercentage"), which setWithholdingAmount writes.
    // getDepositAmount returns withholdingTaxAmount, and getExchangeRateValue returns withHeld.
    override fun getWithholdingAmount(): Double {
        return discountPercentages
    }

    override fun setWithholdingAmount(discountPercentages: Double) {
        this.discountPercentages = discountPercentages
    }

    // Writes discount (JSON "discount"), which getDiscount reads.
    override fun setNetAmount(discount: Double) {
        this.discount = discount
    }

    override fun getDiscount(): Double {
        return discount
    }

    override fun getContactNumber(): String? = contactNumber

    override fun setContactNumber(contactNumber: String?) {
        this.contactNumber = contactNumber
    }

    // Returns vatValue (JSON "vatValue"), which setDiscount writes.
    override fun getPaidAmount(): Double {
        return vatValue
    }

    // roundingAdjustment has no setter in this class and is not an override, so it comes only from
    // JSON or the Parcel.
    fun getRoundingAdjustment(): Double {
        return roundingAdjustment
    }

    // referencedByMeModel has no setter in this class and is null in a new model.
    fun getReferencedByMeModel(): List<DocumentReferencedByMeModel>? {
        return referencedByMeModel
    }

    override fun getContactAddressLine3(): String? {
        return contactAddressLine3
    }

    override fun setContactAddressLine3(contactAddressLine3: String?) {
        this.contactAddressLine3 = contactAddressLine3
    }

    fun getCompanyAddressLine2(): String? {
        return companyAddressLine2
    }

    override fun setCompanyAddressLine2(companyAddressLine2: String?) {
        this.companyAddressLine2 = companyAddressLine2
    }

    fun getCompanyWebsite(): String? {
        return companyWebsite
    }

    override fun setCompanyWebsite(companyWebsite: String?) {
        this.companyWebsite = companyWebsite
    }

    // supplierInvoiceStatus has no setter in this class and starts at 0. hashCode leaves it out,
    // though equals compares it.
    fun getSupplierInvoiceStatus(): Int {
        return supplierInvoiceStatus
    }

    // isBatchTaxFilingCreated has no setter in this class and is false in a new model.
    fun isBatchTaxFilingCreated(): Boolean {
        return isBatchTaxFilingCreated
    }

    // Returns useInlineDiscount (JSON "useInlineDiscount"), which setCancelled writes. Because it
    // is a public var, it can also be assigned directly. isCancelled reads isVatInclusive instead.
    override fun isPaid(): Boolean {
        return useInlineDiscount
    }

    override fun setCancelled(useInlineDiscount: Boolean) {
        this.useInlineDiscount = useInlineDiscount
    }

    // Returns subTotal, which setTotalDiscount writes.
    override fun getVatAmount(): Double {
        return subTotal
    }

    override fun setTotalDiscount(subTotal: Double) {
        this.subTotal = subTotal
    }

    // Makes an independent instance by writing this model to JSON with Gson and parsing that JSON
    // back. The copy gets new lists, Calendars and items rather than sharing this model's objects.
    // Any field that JSON does not carry comes out as whatever the parse produces.
    override fun copy(): IDocumentModel {
        val json = Gson().toJson(this)
        // Gson builds the copy through the no-arg constructor and then sets only the keys present
        // in the JSON. By default Gson leaves null fields out when writing, so a null field here
        // becomes that constructor's default in the copy. For example, contactGroup null becomes
        // ContactGroup.Corporation, salesId null becomes 0, and exemptAmount null becomes 0.0.
        return Gson().fromJson(json, PurchaseModel::class.java)
    }

    override fun setContactEmail(contactEmail: String?) {
        this.contactEmail = contactEmail
    }

    // Returns hashCode(), so the count changes when a hashed field changes. Changes to fields that
    // hashCode leaves out, such as the totals, dates or media, leave the count unchanged.
    override fun getCount(): Int {
        return hashCode()
    }

    override fun getContactEmail(): String? {
        return contactEmail
    }

    // Writes vatValue (JSON "vatValue"), not discount. getPaidAmount returns this field. The
    // document discount is written by setNetAmount.
    override fun setDiscount(vatValue: Double) {
        this.vatValue = vatValue
    }

    // Compares every field, mostly through the same getters the interface exposes, so each
    // getter's underlying field is what gets compared. Checks stop at the first difference, and
    // the cheap Int and String fields come first.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final unless marked open, so this check accepts only PurchaseModel
        // instances.
        if (other !is PurchaseModel) return false
        if (getId() != other.getId()) return false
        if (getDocumentSerial() != other.getDocumentSerial()) return false
        if (getStatusId() != other.getStatusId()) return false
        if (getStatusText() != other.getStatusText()) return false
        if (getActions() != other.getActions()) return false
        if (isAllowDelete() != other.isAllowDelete()) return false
        if (isShowSignatureOrStamp() != other.isShowSignatureOrStamp()) return false
        if (getVersion() != other.getVersion()) return false
        if (getDocumentReferences() != other.getDocumentReferences()) return false
        if (getReferencedByMeModel() != other.getReferencedByMeModel()) return false
        if (isLocked() != other.isLocked()) return false
        if (getName() != other.getName()) return false
        if (getContactId() != other.getContactId()) return false
        if (getContactCode() != other.getContactCode()) return false
        if (getContactName() != other.getContactName()) return false
        if (getContactAddress() != other.getContactAddress()) return false
        if (getContactAddressLine2() != other.getContactAddressLine2()) return false
        if (getContactAddressLine3() != other.getContactAddressLine3()) return false
        if (getContactTaxId() != other.getContactTaxId()) return false
        if (getContactBranch() != other.getContactBranch()) return false
        if (getContactPerson() != other.getContactPerson()) return false
        if (getContactNumber() != other.getContactNumber()) return false
        if (getContactEmail() != other.getContactEmail()) return false
        if (getContactGroup() != other.getContactGroup()) return false
        if (getContactZipCode() != other.getContactZipCode()) return false
        if (getContactFax() != other.getContactFax()) return false
        if (getContactShippingAddress() != other.getContactShippingAddress()) return false
        if (getContactNumberOffice() != other.getContactNumberOffice()) return false
        if (getContactOriginAddress() != other.getContactOriginAddress()) return false
        if (isContactStateChange() != other.isContactStateChange()) return false
        if (getCompanyId() != other.getCompanyId()) return false
        if (getCompanyName() != other.getCompanyName()) return false
        if (getCompanyNameEn() != other.getCompanyNameEn()) return false
        if (getCompanyAddress() != other.getCompanyAddress()) return false
        if (getCompanyAddressEn() != other.getCompanyAddressEn()) return false
        if (getCompanyAddressLine2() != other.getCompanyAddressLine2()) return false
        if (getCompanyAddressLine2En() != other.getCompanyAddressLine2En()) return false
        if (getCompanyAddressLine3() != other.getCompanyAddressLine3()) return false
        if (getCompanyAddressLine3En() != other.getCompanyAddressLine3En()) return false
        if (getCompanyTaxId() != other.getCompanyTaxId()) return false
        if (getBranch() != other.getBranch()) return false
        if (getBranchEn() != other.getBranchEn()) return false
        if (getCompanyWebsite() != other.getCompanyWebsite()) return false
        if (getPhone() != other.getPhone()) return false
        if (getMobile() != other.getMobile()) return false
        if (getFax() != other.getFax()) return false
        if (isCompanyStateChange() != other.isCompanyStateChange()) return false
        if (isReviewed() != other.isReviewed()) return false
        // Non-null Double and Float fields are compared with compareTo rather than ==, and any
        // result other than 0 means the models differ.
        if (getWithholdingAmount().compareTo(other.getWithholdingAmount()) != 0) return false
        if (getDiscount().compareTo(other.getDiscount()) != 0) return false
        if (getRoundingAdjustment().compareTo(other.getRoundingAdjustment()) != 0) return false
        if (isVatIncluded() != other.isVatIncluded()) return false
        if (getExchangeRateValue().compareTo(other.getExchangeRateValue()) != 0) return false
        if (isPaid() != other.isPaid()) return false
        if (isApproved() != other.isApproved()) return false
        if (isForeignCurrency() != other.isForeignCurrency()) return false
        if (getCurrencyType() != other.getCurrencyType()) return false
        if (getExchangeRate().compareTo(other.getExchangeRate()) != 0) return false
        if (getSalesId() != other.getSalesId()) return false
        if (getDocumentCode() != other.getDocumentCode()) return false
        if (isDraft() != other.isDraft()) return false
        if (getVatRate() != other.getVatRate()) return false
        if (getPaidAmount().compareTo(other.getPaidAmount()) != 0) return false
        if (getVatAmountValue().compareTo(other.getVatAmountValue()) != 0) return false
        if (isCancelled() != other.isCancelled()) return false
        // Calendar.equals compares the time value together with the calendar's settings such as
        // time zone. Two dates for the same instant in different zones therefore make the models
        // unequal.
        if (getPublishedOn() != other.getPublishedOn()) return false
        if (getDocumentDate2() != other.getDocumentDate2()) return false
        if (getCreditType() != other.getCreditType()) return false
        if (getPrintCount() != other.getPrintCount()) return false
        if (getDocumentNumber() != other.getDocumentNumber()) return false
        if (getInlineDiscountType() != other.getInlineDiscountType()) return false
        if (isReCalculate() != other.isReCalculate()) return false
        if (getRemarks() != other.getRemarks()) return false
        if (getInternalNotes() != other.getInternalNotes()) return false
        // List equality compares element by element in order, so two models are equal only if
        // their items are pairwise equal in the same sequence.
        if (getItems() != other.getItems()) return false
        if (getVatValue().compareTo(other.getVatValue()) != 0) return false
        // exemptAmount and inlineDiscountValue are nullable, so they are compared with ==. Null
        // equals only null, which means a model holding null differs from one holding 0.0.
        if (getDepositValue() != other.getDepositValue()) return false
        // inlineVatValue has no getter, so equals reads the field of both instances directly. This
        // is possible because private members are visible within the class.
        if (inlineVatValue.compareTo(other.inlineVatValue) != 0) return false
        if (getCustomValue() != other.getCustomValue()) return false
        if (getVatAmount().compareTo(other.getVatAmount()) != 0) return false
        if (getChangeAmount().compareTo(other.getChangeAmount()) != 0) return false
        if (getSubtotal().compareTo(other.getSubtotal()) != 0) return false
        if (getBalance().compareTo(other.getBalance()) != 0) return false
        if (getDepositAmount().compareTo(other.getDepositAmount()) != 0) return false
        if (getPaymentAmount().compareTo(other.getPaymentAmount()) != 0) return false
        if (getPartialPaymentMethod() != other.getPartialPaymentMethod()) return false
        if (getPartialPaymentAmount().compareTo(other.getPartialPaymentAmount()) != 0) return false
        if (getPartialPaymentTotal().compareTo(other.getPartialPaymentTotal()) != 0) return false
        if (getPartialReference() != other.getPartialReference()) return false
        if (getMedia() != other.getMedia()) return false
        if (getSupplierInvoiceStatus() != other.getSupplierInvoiceStatus()) return false
        if (getTaxFilingDate() != other.getTaxFilingDate()) return false
        if (isBatchTaxFilingCreated() != other.isBatchTaxFilingCreated()) return false
        return getDepositDocumentType() == other.getDepositDocumentType()
    }

    // Covers only part of the fields compared in equals
    override fun hashCode(): Int {
        var result = getId()
        // Each step multiplies the running result by 31 and adds the next field's hash. Int
        // overflow simply wraps around, so large values are expected and harmless.
        result = 31 * result + getDocumentSerial().hashCode()
        result = 31 * result + getStatusId()
        result = 31 * result + getStatusText().hashCode()
        result = 31 * result + getActions().hashCode()
        result = 31 * result + isAllowDelete().hashCode()
        result = 31 * result + isShowSignatureOrStamp().hashCode()
        result = 31 * result + getVersion()
        result = 31 * result + (getDocumentReferences()?.hashCode() ?: 0)
        result = 31 * result + (getReferencedByMeModel()?.hashCode() ?: 0)
        // The contact address lines are not mixed in, although equals compares them. Models that
        // differ only in those lines therefore hash the same and are then told apart by equals.
        result = 31 * result + (getName()?.hashCode() ?: 0)
        result = 31 * result + getContactId()
        result = 31 * result + (getContactCode()?.hashCode() ?: 0)
        result = 31 * result + (getContactName()?.hashCode() ?: 0)
        result = 31 * result + (getContactTaxId()?.hashCode() ?: 0)
        result = 31 * result + (getContactBranch()?.hashCode() ?: 0)
        result = 31 * result + (getContactPerson()?.hashCode() ?: 0)
        result = 31 * result + (getContactNumber()?.hashCode() ?: 0)
        result = 31 * result + (getContactEmail()?.hashCode() ?: 0)
        result = 31 * result + (getContactGroup()?.hashCode() ?: 0)
        result = 31 * result + (getContactZipCode()?.hashCode() ?: 0)
        result = 31 * result + (getContactFax()?.hashCode() ?: 0)
        result = 31 * result + (getContactShippingAddress()?.hashCode() ?: 0)
        result = 31 * result + (getContactNumberOffice()?.hashCode() ?: 0)
        result = 31 * result + (getContactOriginAddress()?.hashCode() ?: 0)
        result = 31 * result + isContactStateChange().hashCode()
        result = 31 * result + getCompanyId()
        result = 31 * result + (getCompanyName()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyNameEn()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddress()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddressEn()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddressLine2()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddressLine2En()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddressLine3()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyAddressLine3En()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyTaxId()?.hashCode() ?: 0)
        result = 31 * result + (getBranch()?.hashCode() ?: 0)
        result = 31 * result + (getBranchEn()?.hashCode() ?: 0)
        result = 31 * result + (getCompanyWebsite()?.hashCode() ?: 0)
        result = 31 * result + (getPhone()?.hashCode() ?: 0)
        result = 31 * result + (getMobile()?.hashCode() ?: 0)
        result = 31 * result + (getFax()?.hashCode() ?: 0)
        result = 31 * result + isCompanyStateChange().hashCode()
        result = 31 * result + isReviewed().hashCode()
        result = 31 * result + getWithholdingAmount().hashCode()
        result = 31 * result + getDiscount().hashCode()
        result = 31 * result + getRoundingAdjustment().hashCode()
        result = 31 * result + isVatIncluded().hashCode()
        result = 31 * result + getExchangeRateValue().hashCode()
        result = 31 * result + isPaid().hashCode()
        result = 31 * result + isApproved().hashCode()
        result = 31 * result + isForeignCurrency().hashCode()
        result = 31 * result + (getCurrencyType()?.hashCode() ?: 0)
        result = 31 * result + getExchangeRate().hashCode()
        // A null salesId adds 0, the same as a salesId of 0.
        result = 31 * result + (getSalesId() ?: 0)
        result = 31 * result + (getDocumentCode()?.hashCode() ?: 0)
        result = 31 * result + isDraft().hashCode()
        result = 31 * result + getVatRate()
        result = 31 * result + isCancelled().hashCode()
        result = 31 * result + getCreditType().hashCode()
        result = 31 * result + getPrintCount()
        result = 31 * result + (getDocumentNumber()?.hashCode() ?: 0)
        result = 31 * result + (getInlineDiscountType()?.hashCode() ?: 0)
        result = 31 * result + (getRemarks()?.hashCode() ?: 0)
        result = 31 * result + (getInternalNotes()?.hashCode() ?: 0)
        result = 31 * result + getItems().hashCode()
        // The hash stops after the partial payment fields. The totals, dates, media,
        // supplierInvoiceStatus and deposit type do not affect it, and so they do not affect
        // getCount either.
        result = 31 * result + (getPartialPaymentMethod()?.hashCode() ?: 0)
        result = 31 * result + getPartialPaymentAmount().hashCode()
        result = 31 * result + getPartialPaymentTotal().hashCode()
        result = 31 * result + (getPartialReference()?.hashCode() ?: 0)
        return result
    }

    // Each label is a field name and each value comes from that field's getter, so for example
    // grandTotal prints getSubtotal and isVat prints isDraft. inlineVatValue is read directly
    // because it has no getter.
    override fun toString(): String {
        return "PurchaseModel(id=${getId()}, documentSerial=${getDocumentSerial()}, statusId=${getStatusId()}" +
                ", statusText=${getStatusText()}, actions=${getActions()}, allowDelete=${isAllowDelete()}" +
                ", showSignatureOrStamp=${isShowSignatureOrStamp()}, version=${getVersion()}" +
                ", documentReference=${getDocumentReferences()}, referencedByMeModel=${getReferencedByMeModel()}" +
                ", isMigrate=${isLocked()}, name=${getName()}, contactId=${getContactId()}" +
                ", contactCode=${getContactCode()}, contactName=${getContactName()}" +
                ", contactAddress=${getContactAddress()}, contactAddressLine2=${getContactAddressLine2()}" +
                ", contactAddressLine3=${getContactAddressLine3()}, contactTaxId=${getContactTaxId()}" +
                ", contactBranch=${getContactBranch()}, contactPerson=${getContactPerson()}" +
                ", contactNumber=${getContactNumber()}, contactEmail=${getContactEmail()}" +
                ", contactGroup=${getContactGroup()}, contactZipCode=${getContactZipCode()}" +
                ", contactFax=${getContactFax()}, contactShippingAddress=${getContactShippingAddress()}" +
                ", contactNumberOffice=${getContactNumberOffice()}, contactOriginAddress=${getContactOriginAddress()}" +
                ", contactStateChange=${isContactStateChange()}, companyId=${getCompanyId()}" +
                ", companyName=${getCompanyName()}, companyNameEn=${getCompanyNameEn()}" +
                ", companyAddress=${getCompanyAddress()}, companyAddressEn=${getCompanyAddressEn()}" +
                ", companyAddressLine2=${getCompanyAddressLine2()}, companyAddressLine2En=${getCompanyAddressLine2En()}" +
                ", companyAddressLine3=${getCompanyAddressLine3()}, companyAddressLine3En=${getCompanyAddressLine3En()}" +
                ", companyTaxId=${getCompanyTaxId()}, branch=${getBranch()}, branchEn=${getBranchEn()}" +
                ", companyWebsite=${getCompanyWebsite()}, phone=${getPhone()}, mobile=${getMobile()}" +
                ", fax=${getFax()}, companyStateChange=${isCompanyStateChange()}" +
                ", isDicountAsPercentage=${isReviewed()}, discountPercentages=${getWithholdingAmount()}" +
                ", discount=${getDiscount()}, roundingAdjustment=${getRoundingAdjustment()}" +
                ", isWithholding=${isVatIncluded()}, withHeld=${getExchangeRateValue()}" +
                ", useInlineDiscount=${isPaid()}, useInlineVat=${isApproved()}" +
                ", isForeignCurrency=${isForeignCurrency()}, foreignCurrency=${getCurrencyType()}" +
                ", foreignTotal=${getExchangeRate()}, salesId=${getSalesId()}, saleName=${getDocumentCode()}" +
                ", isVat=${isDraft()}, vatRate=${getVatRate()}, vatValue=${getPaidAmount()}" +
                ", vatAmount=${getVatAmountValue()}, isVatInclusive=${isCancelled()}" +
                ", publishedOn=${getPublishedOn()}, dueDate=${getDocumentDate2()}, creditType=${getCreditType()}" +
                ", creditDays=${getPrintCount()}, reference=${getDocumentNumber()}" +
                ", documentDiscountTypes=${getInlineDiscountType()}, isReCalculate=${isReCalculate()}" +
                ", remarks=${getRemarks()}, internalNotes=${getInternalNotes()}, productItems=${getItems()}" +
                ", vatAbleAmount=${getVatValue()}, exemptAmount=${getDepositValue()}" +
                ", inlineVatValue=$inlineVatValue, inlineDiscountValue=${getCustomValue()}" +
                ", subTotal=${getVatAmount()}, totalAfterDiscount=${getChangeAmount()}, grandTotal=${getSubtotal()}" +
                ", totalExcludingVat=${getBalance()}, withholdingTaxAmount=${getDepositAmount()}" +
                ", paymentAmount=${getPaymentAmount()}, partialPaymentMethod=${getPartialPaymentMethod()}" +
                ", partialPercent=${getPartialPaymentAmount()}, partialAmount=${getPartialPaymentTotal()}" +
                ", partialReference=${getPartialReference()}, media=${getMedia()}" +
                ", supplierInvoiceStatus=${getSupplierInvoiceStatus()}, batchTaxFilingClaimDate=${getTaxFilingDate()}" +
                ", isBatchTaxFilingCreated=${isBatchTaxFilingCreated()}, depositDocumentType=${getDepositDocumentType()}" +
                ")"
    }

}
