/*
 * Holds one purchase-order document as a mutable model that Gson reads from and writes to JSON
 * under its @SerializedName keys, and that Android can pass through a Parcel. The overridden
 * interface accessors read and write the constructor fields, but many of them reach a field whose
 * name differs from the accessor, so check the field behind each accessor before using it.
 * writeToParcel and the CREATOR's createFromParcel must handle the fields in one identical order,
 * because reading is positional. equals, hashCode and toString go through those same accessors.
 * copy builds an independent instance by a Gson round trip.
 */
package com.mirovia.android.models.document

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
import kotlinx.parcelize.parcelableCreator

class PurchaseOrderModel(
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
    private val allowDelete: Boolean = false,
    @SerializedName("showSignatureOrStamp")
    private var showSignatureOrStamp: Boolean = true,
    @SerializedName("version")
    private var version: Int = 2,
    @SerializedName("documentReferences")
    private var documentReference: List<DocumentReference>? = null,
    @SerializedName("referencedByMe")
    private var referencedByMeModel: List<DocumentReferencedByMeModel>? = null,
    @SerializedName("isMigrate")
    private var isMigrate: Boolean = false,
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
    private var contactStateChange: Boolean = false,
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
    private var companyStateChange: Boolean = false,
    @SerializedName("isDicountAsPercentage")
    private var isDicountAsPercentage: Boolean = false,
    @SerializedName("discountPercentage")
    private var discountPercentages: Double = 0.0,
    @SerializedName("discount")
    private var discount: Double = 0.0,
    @SerializedName("roundingAdjustment")
    private var roundingAdjustment: Double = 0.0,
    @SerializedName("isWithholding")
    private var isWithholding: Boolean = false,
    @SerializedName("withHeld")
    private var withHeld: Float = 0.0f,
    @SerializedName("useInlineDiscount")
    var useInlineDiscount: Boolean = false,
    @SerializedName("useInlineVat")
    var useInlineVat: Boolean = false,
    @SerializedName("isForeignCurrency")
    private var isForeignCurrency: Boolean = false,
    @SerializedName("foreignCurrency")
    private var foreignCurrency: CurrencyType? = null,
    @SerializedName("foreignTotal")
    private var foreignTotal: Double = 0.0,
    @SerializedName("salesId")
    private var salesId: Int? = 0,
    @SerializedName("salesName")
    var saleName: String? = "",
    @SerializedName("isVat")
    var isVat: Boolean = false,
    @SerializedName("vatRate")
    private var vatRate: Int = 0,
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
    private var creditDays: Int = 0,
    @SerializedName("reference")
    private var reference: String? = "",
    @SerializedName("documentDiscountTypes")
    private var documentDiscountTypes: InlineDiscountTypes? = InlineDiscountTypes.Percent,
    @SerializedName("isReCalculate")
    private var isReCalculate: Boolean = false,
    @SerializedName("remarks")
    private var remarks: String? = "",
    @SerializedName("internalNotes")
    private var internalNotes: String? = "",
    @JsonAdapter(DocumentItemModelAdapter::class)
    @SerializedName("productItems")
    private var productItems: List<IDocumentItemModel> = arrayListOf(),
    @SerializedName("vatableAmount")
    private var vatAbleAmount: Double = 0.0,
    @SerializedName("exemptAmount")
    private var exemptAmount: Double? = 0.0,
    @SerializedName("inlineVatValue")
    private var inlineVatValue: Double = 0.0,
    @SerializedName("inlineDiscountValue")
    private var inlineDiscountValue: Double? = 0.0,
    @SerializedName("subTotal")
    private var subTotal: Double = 0.0,
    @SerializedName("totalAfterDiscount")
    private var totalAfterDiscount: Double = 0.0,
    @SerializedName("total")
    private var grandTotal: Double = 0.0,
    @SerializedName(
        value = "totalExcludingVat",
        alternate = [
            "totalWithoutVat"
        ]
    )
    private var totalExcludingVat: Double = 0.0,
    @SerializedName("withholdingTaxAmount")
    private var withholdingTaxAmount: Double = 0.0,
    @SerializedName("paymentAmount")
    private var paymentAmount: Double = 0.0,
    @SerializedName("partialPaymentMethod")
    private var partialPaymentMethod: PartialPaymentMethod? = null,
    @SerializedName("partialPercent")
    private var partialPercent: Double = 0.0,
    @SerializedName("partialAmount")
    private var partialAmount: Double = 0.0,
    @SerializedName("partialReference")
    private var partialReference: List<PartialReference>? = null,
    @SerializedName("media")
    private var media: List<AttachmentModel>? = null,
    @SerializedName("depositDocumentType")
    private var depositDocumentType: DepositDocumentType? = DepositDocumentType.None
) : IDocumentModel, IPayableModel, IPartialPaymentModel, ICurrency {

    // Writes every constructor field in declaration order, and createFromParcel reads them back in
    // that same order. Adding, removing or reordering one write without the matching read shifts
    // every later value. The reader may then throw, for example in valueOf or in a cast, or it may
    // silently load wrong values. Nullable non-string values carry an int presence flag before the
    // value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(documentSerial)
        parcel.writeInt(statusId)
        parcel.writeString(statusText)
        // Non-null lists are written as a size followed by each element's own encoding. For
        // example, two actions write 2 and then two KeyValuePair bodies, and the reader's
        // repeat(readInt()) uses that count to know how many to read back.
        parcel.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(parcel, flags)
        }
        // Booleans travel as ints 1 or 0. The reader turns any nonzero int back into true.
        parcel.writeInt(if (allowDelete) 1 else 0)
        parcel.writeInt(if (showSignatureOrStamp) 1 else 0)
        parcel.writeInt(version)
        // A null list is written as a single 0. Otherwise the code writes 1, then the size, then
        // the elements. An empty list writes 1 and then 0, so the reader rebuilds an empty list
        // rather than null.
        if (documentReference == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(documentReference!!.size)
            documentReference!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // Uses the same flag, size and elements layout as documentReference.
        // DocumentReferencedByMeModel.CREATOR reads each element back.
        if (referencedByMeModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(referencedByMeModel!!.size)
            referencedByMeModel!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isMigrate) 1 else 0)
        // writeString accepts null and readString returns it, so nullable strings need no presence
        // flag, unlike the nullable numbers and enums.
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
        // Enums are stored by constant name and rebuilt with valueOf. valueOf throws
        // IllegalArgumentException for a name that is not a constant of that enum.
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
        // withHeld is the only Float field, so readFloat must meet it at exactly this position.
        parcel.writeFloat(withHeld)
        parcel.writeInt(if (useInlineDiscount) 1 else 0)
        parcel.writeInt(if (useInlineVat) 1 else 0)
        parcel.writeInt(if (isForeignCurrency) 1 else 0)
        // foreignCurrency can be null, so it gets a flag before its name. isForeignCurrency is
        // written separately and is not tied to this flag.
        if (foreignCurrency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(foreignCurrency!!.name)
        }
        parcel.writeDouble(foreignTotal)
        // salesId is a nullable Int, so the flag keeps null apart from 0. A plain writeInt would
        // collapse the two.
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
        // Calendar is Serializable, so both dates go through writeSerializable, first publishedOn
        // and then dueDate. The reader casts each readSerializable result back to Calendar.
        parcel.writeSerializable(publishedOn)
        parcel.writeSerializable(dueDate)
        // creditType is non-null, so it has no flag. The reader passes the string straight to
        // valueOf.
        parcel.writeString(creditType.name)
        parcel.writeInt(creditDays)
        parcel.writeString(reference)
        // documentDiscountTypes may be null even though it defaults to Percent, so it gets a flag.
        if (documentDiscountTypes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(documentDiscountTypes!!.name)
        }
        parcel.writeInt(if (isReCalculate) 1 else 0)
        parcel.writeString(remarks)
        parcel.writeString(internalNotes)
        // Each item goes through writeParcelable, which records the item's concrete class. That
        // lets the reader rebuild implementations of the IDocumentItemModel interface using a
        // class loader.
        parcel.writeInt(productItems.size)
        productItems.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeDouble(vatAbleAmount)
        // exemptAmount and inlineDiscountValue are the only nullable Doubles in the class, so each
        // gets a presence flag before its value.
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
        // Seven plain Doubles, from subTotal to paymentAmount. createFromParcel reads them with
        // seven consecutive readDouble calls that must stay in this order.
        parcel.writeDouble(subTotal)
        parcel.writeDouble(totalAfterDiscount)
        parcel.writeDouble(grandTotal)
        parcel.writeDouble(totalExcludingVat)
        parcel.writeDouble(withholdingTaxAmount)
        parcel.writeDouble(paymentAmount)
        // partialPaymentMethod defaults to null, so when it is unset the flag 0 is the only thing
        // written.
        if (partialPaymentMethod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(partialPaymentMethod!!.name)
        }
        parcel.writeDouble(partialPercent)
        parcel.writeDouble(partialAmount)
        // partialReference and media use the same flag, size and elements layout as the other
        // nullable lists.
        if (partialReference == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(partialReference!!.size)
            partialReference!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(media!!.size)
            media!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // depositDocumentType is written last, so it matches the final constructor argument in
        // createFromParcel.
        if (depositDocumentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(depositDocumentType!!.name)
        }
    }

    // Returning 0 declares that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Returns documentDiscountTypes, which setInlineDiscountType writes. It can be null even
    // though the field defaults to Percent.
    override fun getInlineDiscountType(): InlineDiscountTypes? {
        return documentDiscountTypes
    }

    override fun getContactNumber(): String? {
        return contactNumber
    }

    // Writes the reference field, which getDocumentNumber reads. equals, hashCode and toString
    // label it reference.
    override fun setDocumentNumber(reference: String?) {
        this.reference = reference
    }

    // Writes grandTotal, the field that getSubtotal returns. toString prints it as grandTotal.
    override fun setDiscountAmount(grandTotal: Double) {
        this.grandTotal = grandTotal
    }

    override fun isReCalculate(): Boolean {
        return isReCalculate
    }

    // Returns creditDays, the field that setItemCount writes. It is unrelated to setPrintCount,
    // which writes vatRate.
    override fun getPrintCount(): Int {
        return creditDays
    }

    // Writes subTotal, the field that getVatAmount returns.
    override fun setTotalDiscount(subTotal: Double) {
        this.subTotal = subTotal
    }

    override fun setContactId(contactId: Int) {
        this.contactId = contactId
    }

    // Returns isVatInclusive, the field that setLocked writes.
    override fun isCancelled(): Boolean {
        return isVatInclusive
    }

    override fun getContactPerson(): String? {
        return contactPerson
    }

    // Writes useInlineDiscount, which isPaid reads. The property is also public, so it can be set
    // directly.
    override fun setCancelled(useInlineDiscount: Boolean) {
        this.useInlineDiscount = useInlineDiscount
    }

    override fun setCompanyNameEn(companyNameEn: String?) {
        this.companyNameEn = companyNameEn
    }

    override fun setDueDate(dueDate: Calendar) {
        this.dueDate = dueDate
    }

    override fun getInternalNotes(): String? {
        return internalNotes
    }

    // Writes inlineVatValue, the field that getDiscount returns.
    override fun setDepositAmount(inlineVatValue: Double) {
        this.inlineVatValue = inlineVatValue
    }

    override fun setContactAddressLine3(contactAddressLine3: String?) {
        this.contactAddressLine3 = contactAddressLine3
    }

    override fun setPublishedOn(publishedOn: Calendar) {
        this.publishedOn = publishedOn
    }

    // Returns partialAmount. Nothing here writes it other than the constructor, createFromParcel
    // and Gson.
    override fun getPartialPaymentTotal(): Double {
        return partialAmount
    }

    // Reads reference, the field that setDocumentNumber writes.
    override fun getDocumentNumber(): String? {
        return reference
    }

    override fun setCompanyAddressLine3En(companyAddressLine3En: String?) {
        this.companyAddressLine3En = companyAddressLine3En
    }

    override fun setMedia(media: List<AttachmentModel>?) {
        this.media = media
    }

    override fun getContactZipCode(): String? {
        return contactZipCode
    }

    override fun setContactFax(contactFax: String?) {
        this.contactFax = contactFax
    }

    override fun setId(id: Int) {
        this.id = id
    }

    override fun setMobile(mobile: String?) {
        this.mobile = mobile
    }

    // Returns hashCode(), so the value changes whenever any field that hashCode mixes in changes,
    // for example remarks. Fields that hashCode leaves out, such as publishedOn or media, do not
    // affect it.
    override fun getCount(): Int {
        return hashCode()
    }

    override fun getItems(): List<IDocumentItemModel> {
        return productItems
    }

    fun isCompanyStateChange(): Boolean {
        return companyStateChange
    }

    override fun setCompanyId(companyId: Int) {
        this.companyId = companyId
    }

    // Writes creditDays, which getPrintCount returns.
    override fun setItemCount(creditDays: Int) {
        this.creditDays = creditDays
    }

    fun getPhone(): String? {
        return phone
    }

    override fun setVersion(version: Int) {
        this.version = version
    }

    override fun getContactName(): String? {
        return contactName
    }

    fun getCompanyTaxId(): String? {
        return companyTaxId
    }

    fun getReferencedByMeModel(): List<DocumentReferencedByMeModel>? {
        return referencedByMeModel
    }

    override fun setContactOriginAddress(contactOriginAddress: String?) {
        this.contactOriginAddress = contactOriginAddress
    }

    override fun setCompanyAddressLine2En(companyAddressLine2En: String?) {
        this.companyAddressLine2En = companyAddressLine2En
    }

    // Writes vatAmount, which getVatAmount6 reads. It does not feed getVatAmount, which returns
    // subTotal.
    override fun setVatAmount(vatAmount: Double) {
        this.vatAmount = vatAmount
    }

    override fun getCompanyName(): String? {
        return companyName
    }

    fun getCompanyAddressLine2(): String? {
        return companyAddressLine2
    }

    fun getCompanyWebsite(): String? {
        return companyWebsite
    }

    override fun getContactAddressLine3(): String? {
        return contactAddressLine3
    }

    override fun setCompanyTaxId(companyTaxId: String?) {
        this.companyTaxId = companyTaxId
    }

    fun getCompanyAddressLine2En(): String? {
        return companyAddressLine2En
    }

    fun getRoundingAdjustment(): Double {
        return roundingAdjustment
    }

    fun getBranchEn(): String? {
        return branchEn
    }

    fun getCompanyAddressLine3(): String? {
        return companyAddressLine3
    }

    override fun setContactBranch(contactBranch: String?) {
        this.contactBranch = contactBranch
    }

    fun getSalesId(): Int? {
        return salesId
    }

    override fun setContactAddress(contactAddress: String?) {
        this.contactAddress = contactAddress
    }

    // Writes useInlineVat, which isApproved reads. The property is also public.
    override fun setReviewed(useInlineVat: Boolean) {
        this.useInlineVat = useInlineVat
    }

    // The only reader of vatAmount. equals and toString use it, while hashCode does not.
    fun getVatAmount6(): Double {
        return vatAmount
    }

    // Returns paymentAmount, which setSubtotalAmount writes.
    override fun getPaymentAmount(): Double {
        return paymentAmount
    }

    override fun setContactName(contactName: String?) {
        this.contactName = contactName
    }

    // Writes vatRate, the same field that setVatRate writes and getVatRate reads.
    override fun setPrintCount(vatRate: Int) {
        this.vatRate = vatRate
    }

    override fun getVersion(): Int {
        return version
    }

    // Writes discountPercentages, which getWithholdingAmount returns.
    override fun setWithholdingAmount(discountPercentages: Double) {
        this.discountPercentages = discountPercentages
    }

    fun getContactFax(): String? {
        return contactFax
    }

    fun getVatRate(): Int {
        return vatRate
    }

    fun setVatRate(vatRate: Int) {
        this.vatRate = vatRate
    }

    override fun setStatusText(statusText: String) {
        this.statusText = statusText
    }

    override fun setCompanyAddressLine2(companyAddressLine2: String?) {
        this.companyAddressLine2 = companyAddressLine2
    }

    // Returns discountPercentages, written by setWithholdingAmount. toString labels it
    // discountPercentages.
    override fun getWithholdingAmount(): Double {
        return discountPercentages
    }

    override fun getCreditType(): CreditType {
        return creditType
    }

    override fun setContactEmail(contactEmail: String?) {
        this.contactEmail = contactEmail
    }

    fun getContactNumberOffice(): String? {
        return contactNumberOffice
    }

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

    // Writes withholdingTaxAmount, which getDepositAmount returns.
    override fun setSubtotal(withholdingTaxAmount: Double) {
        this.withholdingTaxAmount = withholdingTaxAmount
    }

    // Writes vatAbleAmount, which getVatValue returns.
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

    fun getContactOriginAddress(): String? {
        return contactOriginAddress
    }

    // Writes isWithholding, which isVatIncluded reads.
    override fun setPaid(isWithholding: Boolean) {
        this.isWithholding = isWithholding
    }

    override fun isForeignCurrency(): Boolean {
        return isForeignCurrency
    }

    fun getCompanyAddress(): String? {
        return companyAddress
    }

    override fun setContactShippingAddress(contactShippingAddress: String?) {
        this.contactShippingAddress = contactShippingAddress
    }

    // Returns vatValue, the field that setDiscount writes.
    override fun getPaidAmount(): Double {
        return vatValue
    }

    override fun getPartialReference(): List<PartialReference>? {
        return partialReference
    }

    fun getCompanyAddressEn(): String? {
        return companyAddressEn
    }

    override fun setShowSignatureOrStamp(showSignatureOrStamp: Boolean) {
        this.showSignatureOrStamp = showSignatureOrStamp
    }

    override fun setContactCode(contactCode: String?) {
        this.contactCode = contactCode
    }

    // Returns foreignCurrency. It can be null whatever isForeignCurrency says, because the two are
    // stored separately.
    override fun getCurrencyType(): CurrencyType? {
        return foreignCurrency
    }

    override fun setReCalculate(isReCalculate: Boolean) {
        this.isReCalculate = isReCalculate
    }

    // Reads useInlineDiscount, which setCancelled writes.
    override fun isPaid(): Boolean {
        return useInlineDiscount
    }

    fun getContactShippingAddress(): String? {
        return contactShippingAddress
    }

    // Returns saleName, the value under the JSON key salesName. setDocumentCode writes it.
    override fun getDocumentCode(): String? {
        return saleName
    }

    // Returns foreignTotal. No setter here writes it.
    override fun getExchangeRate(): Double {
        return foreignTotal
    }

    // Reads useInlineVat, which setReviewed writes.
    override fun isApproved(): Boolean {
        return useInlineVat
    }

    override fun setCompanyAddressLine3(companyAddressLine3: String?) {
        this.companyAddressLine3 = companyAddressLine3
    }

    // Returns isMigrate. No setter here changes it.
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

    // Writes vatValue, which getPaidAmount reads.
    override fun setDiscount(vatValue: Double) {
        this.vatValue = vatValue
    }

    override fun setCompanyWebsite(companyWebsite: String?) {
        this.companyWebsite = companyWebsite
    }

    // Deep copy through a JSON round trip
    override fun copy(): IDocumentModel {
        // Gson writes each field under its @SerializedName key and reads the JSON into a new
        // PurchaseOrderModel. CalendarTypeAdapter handles both dates and DocumentItemModelAdapter
        // handles the items, so the copy keeps only what those adapters write.
        return Gson().fromJson(Gson().toJson(this), PurchaseOrderModel::class.java) as IDocumentModel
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

    fun getBranch(): String? {
        return branch
    }

    // Returns inlineVatValue, which setDepositAmount writes.
    override fun getDiscount(): Double {
        return inlineVatValue
    }

    // Writes isDicountAsPercentage, which isReviewed reads.
    override fun setApproved(isDicountAsPercentage: Boolean) {
        this.isDicountAsPercentage = isDicountAsPercentage
    }

    // Writes the nullable exemptAmount, which getDepositValue returns.
    override fun setDeposit(exemptAmount: Double?) {
        this.exemptAmount = exemptAmount
    }

    // Writes isVatInclusive, which isCancelled reads.
    override fun setLocked(isVatInclusive: Boolean) {
        this.isVatInclusive = isVatInclusive
    }

    override fun getMedia(): List<AttachmentModel>? {
        return media
    }

    override fun getName(): String? {
        return name
    }

    // Returns grandTotal, the value under the JSON key total, which setDiscountAmount writes.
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

    fun setDocumentReference(documentReference: List<DocumentReference>?) {
        this.documentReference = documentReference
    }

    // Folds fields in with the usual multiply-by-31 step, and Int overflow simply wraps. A null
    // contributes 0 and a Boolean contributes 1231 or 1237. Every value mixed in here is also
    // compared in equals, so equal instances get equal hashes. Dates, media, contact address lines
    // and most totals are left out, so objects that differ only there can collide. For example,
    // with id 2 the first step gives 62 plus the serial's hash.
    override fun hashCode(): Int {
        var result = getId()
        result = 31 * result + getDocumentSerial().hashCode()
        result = 31 * result + getStatusId()
        result = 31 * result + getStatusText().hashCode()
        result = 31 * result + getActions().hashCode()
        result = 31 * result + isAllowDelete().hashCode()
        result = 31 * result + isShowSignatureOrStamp().hashCode()
        result = 31 * result + getVersion()
        result = 31 * result + (getDocumentReferences()?.hashCode() ?: 0)
        result = 31 * result + (getReferencedByMeModel()?.hashCode() ?: 0)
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
        result = 31 * result + getRoundingAmount().hashCode()
        result = 31 * result + getRoundingAdjustment().hashCode()
        result = 31 * result + isVatIncluded().hashCode()
        result = 31 * result + getExchangeRateValue().hashCode()
        result = 31 * result + isPaid().hashCode()
        result = 31 * result + isApproved().hashCode()
        result = 31 * result + isForeignCurrency().hashCode()
        result = 31 * result + (getCurrencyType()?.hashCode() ?: 0)
        result = 31 * result + getExchangeRate().hashCode()
        // A null salesId and a salesId of 0 both add 0 here, although equals still tells them
        // apart.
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
        // List hashCode is content-based, so editing any item's hashed state changes this result
        // and getCount.
        result = 31 * result + getItems().hashCode()
        result = 31 * result + (getPartialPaymentMethod()?.hashCode() ?: 0)
        result = 31 * result + getPartialPaymentAmount().hashCode()
        result = 31 * result + getPartialPaymentTotal().hashCode()
        result = 31 * result + (getPartialReference()?.hashCode() ?: 0)
        return result
    }

    // Writes totalAfterDiscount, which getChangeAmount returns.
    override fun setTotalAmount(totalAfterDiscount: Double) {
        this.totalAfterDiscount = totalAfterDiscount
    }

    override fun isShowSignatureOrStamp(): Boolean {
        return showSignatureOrStamp
    }

    fun setSalesId(salesId: Int?) {
        this.salesId = salesId
    }

    // Returns subTotal, written by setTotalDiscount. It is not vatAmount, which getVatAmount6
    // returns.
    override fun getVatAmount(): Double {
        return subTotal
    }

    override fun setItems(productItems: List<IDocumentItemModel>) {
        this.productItems = productItems
    }

    override fun getPartialPaymentMethod(): PartialPaymentMethod? {
        return partialPaymentMethod
    }

    fun isContactStateChange(): Boolean {
        return contactStateChange
    }

    // Returns the discount field, which setNetAmount sets.
    override fun getRoundingAmount(): Double {
        return discount
    }

    override fun setCompanyName(companyName: String?) {
        this.companyName = companyName
    }

    override fun setCompanyAddressEn(companyAddressEn: String?) {
        this.companyAddressEn = companyAddressEn
    }

    // Returns the Float withHeld, which setExchangeRate writes. It is separate from
    // getExchangeRate, which returns the Double foreignTotal.
    override fun getExchangeRateValue(): Float {
        return withHeld
    }

    fun getFax(): String? {
        return fax
    }

    // Returns dueDate, which setDueDate writes.
    override fun getDocumentDate2(): Calendar {
        return dueDate
    }

    override fun getStatusId(): Int {
        return statusId
    }

    override fun setContactZipCode(contactZipCode: String?) {
        this.contactZipCode = contactZipCode
    }

    // Writes isVat, which isDraft reads. It does not touch isWithholding, which isVatIncluded
    // returns.
    override fun setVatIncluded(isVat: Boolean) {
        this.isVat = isVat
    }

    override fun setNetAmount(discount: Double) {
        this.discount = discount
    }

    override fun setContactTaxId(contactTaxId: String?) {
        this.contactTaxId = contactTaxId
    }

    override fun setRemarks(remarks: String?) {
        this.remarks = remarks
    }

    // Takes a Float and stores it in withHeld, read back by getExchangeRateValue.
    override fun setExchangeRate(withHeld: Float) {
        this.withHeld = withHeld
    }

    // Writes totalExcludingVat, which getBalance returns.
    override fun setBalance(totalExcludingVat: Double) {
        this.totalExcludingVat = totalExcludingVat
    }

    override fun getContactAddressLine2(): String? {
        return contactAddressLine2
    }

    // Returns vatAbleAmount, the value under the JSON key vatableAmount, which setTotal writes.
    override fun getVatValue(): Double {
        return vatAbleAmount
    }

    // Writes saleName, which getDocumentCode reads.
    override fun setDocumentCode(saleName: String?) {
        this.saleName = saleName
    }

    override fun getDocumentReferences(): List<DocumentReference>? {
        return documentReference
    }

    // Returns withholdingTaxAmount, which setSubtotal writes.
    override fun getDepositAmount(): Double {
        return withholdingTaxAmount
    }

    override fun getContactAddress(): String? {
        return contactAddress
    }

    // Returns isWithholding, written by setPaid. It is not isVat or isVatInclusive.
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

    // Returns partialPercent. Its partner getPartialPaymentTotal returns partialAmount.
    override fun getPartialPaymentAmount(): Double {
        return partialPercent
    }

    override fun getStatusText(): String {
        return statusText
    }

    override fun getCompanyNameEn(): String? {
        return companyNameEn
    }

    // Returns the nullable exemptAmount, which setDeposit writes.
    override fun getDepositValue(): Double? {
        return exemptAmount
    }

    fun getCompanyAddressLine3En(): String? {
        return companyAddressLine3En
    }

    // Reads isDicountAsPercentage, which setApproved writes.
    override fun isReviewed(): Boolean {
        return isDicountAsPercentage
    }

    // Writes name, which getName reads.
    override fun setDocumentName(name: String?) {
        this.name = name
    }

    fun getCompanyId(): Int {
        return companyId
    }

    override fun setContactNumberOffice(contactNumberOffice: String?) {
        this.contactNumberOffice = contactNumberOffice
    }

    // Returns isVat, which setVatIncluded writes.
    override fun isDraft(): Boolean {
        return isVat
    }

    override fun isAllowDelete(): Boolean {
        return allowDelete
    }

    // Returns totalAfterDiscount, written by setTotalAmount.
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

    // getCustomValue and setCustomValue share the nullable inlineDiscountValue.
    override fun getCustomValue(): Double? {
        return inlineDiscountValue
    }

    override fun setCustomValue(inlineDiscountValue: Double?) {
        this.inlineDiscountValue = inlineDiscountValue
    }

    fun getMobile(): String? {
        return mobile
    }

    // Compares each constructor field through its accessor, so it agrees with hashCode, which uses
    // a subset of these fields. Kotlin classes are final by default, so the type check admits only
    // PurchaseOrderModel itself. Lists compare element by element, and the Calendar fields use
    // Calendar.equals.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseOrderModel) return false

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
        if (getWithholdingAmount() != other.getWithholdingAmount()) return false
        if (getRoundingAmount() != other.getRoundingAmount()) return false
        if (getRoundingAdjustment() != other.getRoundingAdjustment()) return false
        if (isVatIncluded() != other.isVatIncluded()) return false
        if (getExchangeRateValue() != other.getExchangeRateValue()) return false
        if (isPaid() != other.isPaid()) return false
        if (isApproved() != other.isApproved()) return false
        if (isForeignCurrency() != other.isForeignCurrency()) return false
        if (getCurrencyType() != other.getCurrencyType()) return false
        if (getExchangeRate() != other.getExchangeRate()) return false
        if (getSalesId() != other.getSalesId()) return false
        if (getDocumentCode() != other.getDocumentCode()) return false
        if (isDraft() != other.isDraft()) return false
        if (getVatRate() != other.getVatRate()) return false
        if (getPaidAmount() != other.getPaidAmount()) return false
        if (getVatAmount6() != other.getVatAmount6()) return false
        if (isCancelled() != other.isCancelled()) return false
        if (getPublishedOn() != other.getPublishedOn()) return false
        if (getDocumentDate2() != other.getDocumentDate2()) return false
        if (getCreditType() != other.getCreditType()) return false
        if (getPrintCount() != other.getPrintCount()) return false
        if (getDocumentNumber() != other.getDocumentNumber()) return false
        if (getInlineDiscountType() != other.getInlineDiscountType()) return false
        if (isReCalculate() != other.isReCalculate()) return false
        if (getRemarks() != other.getRemarks()) return false
        if (getInternalNotes() != other.getInternalNotes()) return false
        if (getItems() != other.getItems()) return false
        if (getVatValue() != other.getVatValue()) return false
        if (getDepositValue() != other.getDepositValue()) return false
        if (getDiscount() != other.getDiscount()) return false
        if (getCustomValue() != other.getCustomValue()) return false
        if (getVatAmount() != other.getVatAmount()) return false
        if (getChangeAmount() != other.getChangeAmount()) return false
        if (getSubtotal() != other.getSubtotal()) return false
        if (getBalance() != other.getBalance()) return false
        if (getDepositAmount() != other.getDepositAmount()) return false
        if (getPaymentAmount() != other.getPaymentAmount()) return false
        if (getPartialPaymentMethod() != other.getPartialPaymentMethod()) return false
        if (getPartialPaymentAmount() != other.getPartialPaymentAmount()) return false
        if (getPartialPaymentTotal() != other.getPartialPaymentTotal()) return false
        if (getPartialReference() != other.getPartialReference()) return false
        if (getMedia() != other.getMedia()) return false
        if (getDepositDocumentType() != other.getDepositDocumentType()) return false

        return true
    }

    // Each label is the field name while the value comes from its accessor. For example,
    // creditDays is printed from getPrintCount and grandTotal from getSubtotal, so the printed
    // labels show which field each accessor reaches.
    override fun toString(): String {
        return "PurchaseOrderModel(id=${getId()}, " +
                "documentSerial=${getDocumentSerial()}, " +
                "statusId=${getStatusId()}, " +
                "statusText=${getStatusText()}, " +
                "actions=${getActions()}, " +
                "allowDelete=${isAllowDelete()}, " +
                "showSignatureOrStamp=${isShowSignatureOrStamp()}, " +
                "version=${getVersion()}, " +
                "documentReference=${getDocumentReferences()}, " +
                "referencedByMeModel=${getReferencedByMeModel()}, " +
                "isMigrate=${isLocked()}, " +
                "name=${getName()}, " +
                "contactId=${getContactId()}, " +
                "contactCode=${getContactCode()}, " +
                "contactName=${getContactName()}, " +
                "contactAddress=${getContactAddress()}, " +
                "contactAddressLine2=${getContactAddressLine2()}, " +
                "contactAddressLine3=${getContactAddressLine3()}, " +
                "contactTaxId=${getContactTaxId()}, " +
                "contactBranch=${getContactBranch()}, " +
                "contactPerson=${getContactPerson()}, " +
                "contactNumber=${getContactNumber()}, " +
                "contactEmail=${getContactEmail()}, " +
                "contactGroup=${getContactGroup()}, " +
                "contactZipCode=${getContactZipCode()}, " +
                "contactFax=${getContactFax()}, " +
                "contactShippingAddress=${getContactShippingAddress()}, " +
                "contactNumberOffice=${getContactNumberOffice()}, " +
                "contactOriginAddress=${getContactOriginAddress()}, " +
                "contactStateChange=${isContactStateChange()}, " +
                "companyId=${getCompanyId()}, " +
                "companyName=${getCompanyName()}, " +
                "companyNameEn=${getCompanyNameEn()}, " +
                "companyAddress=${getCompanyAddress()}, " +
                "companyAddressEn=${getCompanyAddressEn()}, " +
                "companyAddressLine2=${getCompanyAddressLine2()}, " +
                "companyAddressLine2En=${getCompanyAddressLine2En()}, " +
                "companyAddressLine3=${getCompanyAddressLine3()}, " +
                "companyAddressLine3En=${getCompanyAddressLine3En()}, " +
                "companyTaxId=${getCompanyTaxId()}, " +
                "branch=${getBranch()}, " +
                "branchEn=${getBranchEn()}, " +
                "companyWebsite=${getCompanyWebsite()}, " +
                "phone=${getPhone()}, " +
                "mobile=${getMobile()}, " +
                "fax=${getFax()}, " +
                "companyStateChange=${isCompanyStateChange()}, " +
                "isDicountAsPercentage=${isReviewed()}, " +
                "discountPercentages=${getWithholdingAmount()}, " +
                "discount=${getRoundingAmount()}, " +
                "roundingAdjustment=${getRoundingAdjustment()}, " +
                "isWithholding=${isVatIncluded()}, " +
                "withHeld=${getExchangeRateValue()}, " +
                "useInlineDiscount=${isPaid()}, " +
                "useInlineVat=${isApproved()}, " +
                "isForeignCurrency=${isForeignCurrency()}, " +
                "foreignCurrency=${getCurrencyType()}, " +
                "foreignTotal=${getExchangeRate()}, " +
                "salesId=${getSalesId()}, " +
                "saleName=${getDocumentCode()}, " +
                "isVat=${isDraft()}, " +
                "vatRate=${getVatRate()}, " +
                "vatValue=${getPaidAmount()}, " +
                "vatAmount=${getVatAmount6()}, " +
                "isVatInclusive=${isCancelled()}, " +
                "publishedOn=${getPublishedOn()}, " +
                "dueDate=${getDocumentDate2()}, " +
                "creditType=${getCreditType()}, " +
                "creditDays=${getPrintCount()}, " +
                "reference=${getDocumentNumber()}, " +
                "documentDiscountTypes=${getInlineDiscountType()}, " +
                "isReCalculate=${isReCalculate()}, " +
                "remarks=${getRemarks()}, " +
                "internalNotes=${getInternalNotes()}, " +
                "productItems=${getItems()}, " +
                "vatAbleAmount=${getVatValue()}, " +
                "exemptAmount=${getDepositValue()}, " +
                "inlineVatValue=${getDiscount()}, " +
                "inlineDiscountValue=${getCustomValue()}, " +
                "subTotal=${getVatAmount()}, " +
                "totalAfterDiscount=${getChangeAmount()}, " +
                "grandTotal=${getSubtotal()}, " +
                "totalExcludingVat=${getBalance()}, " +
                "withholdingTaxAmount=${getDepositAmount()}, " +
                "paymentAmount=${getPaymentAmount()}, " +
                "partialPaymentMethod=${getPartialPaymentMethod()}, " +
                "partialPercent=${getPartialPaymentAmount()}, " +
                "partialAmount=${getPartialPaymentTotal()}, " +
                "partialReference=${getPartialReference()}, " +
                "media=${getMedia()}, " +
                "depositDocumentType=${getDepositDocumentType()})"
    }

    // The companion object is named CREATOR and implements Parcelable.Creator, which gives the
    // class the static CREATOR field that Parcel uses to rebuild instances.
    companion object CREATOR : Parcelable.Creator<PurchaseOrderModel> {
        /**
         * The suppression covers the cast of the item list, which is read as IDocumentItemModel?
         * elements and handed over as List<IDocumentItemModel> without checking the elements.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PurchaseOrderModel {
            // Kotlin evaluates the arguments left to right, so each read takes the next value in
            // the exact order writeToParcel wrote them. documentSerial and statusText use !!
            // because they were written from non-null fields.
            return PurchaseOrderModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                arrayListOf<KeyValuePair>().apply {
                    // Reads the size first, then builds that many KeyValuePair instances using the
                    // creator that kotlinx.parcelize's parcelableCreator finds.
                    repeat(parcel.readInt()) {
                        // Each element's creator consumes exactly what that element's
                        // writeToParcel produced, leaving the parcel positioned at the next field.
                        add(parcelableCreator<KeyValuePair>().createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else arrayListOf<DocumentReference>().apply {
                    repeat(parcel.readInt()) {
                        // DocumentReference.CREATOR rebuilds each element from the same parcel, in
                        // list order.
                        add(DocumentReference.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else arrayListOf<DocumentReferencedByMeModel>().apply {
                    // Mirrors the referencedByMeModel encoding: flag, then size, then elements.
                    repeat(parcel.readInt()) {
                        add(DocumentReferencedByMeModel.CREATOR.createFromParcel(parcel))
                    }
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
                arrayListOf<IDocumentItemModel?>().apply {
                    // Reads the size, then each item with readParcelable using this class's class
                    // loader, so the concrete item classes must be reachable from that loader.
                    repeat(parcel.readInt()) {
                        // readParcelable returns a nullable value, which is why the list is built
                        // as IDocumentItemModel? before the cast.
                        add(parcel.readParcelable(PurchaseOrderModel::class.java.classLoader))
                    }
                } as List<IDocumentItemModel>,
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
                if (parcel.readInt() == 0) null else arrayListOf<PartialReference>().apply {
                    // Rebuilds partialReference with the creator that parcelableCreator finds for
                    // PartialReference, after the presence flag and size.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<PartialReference>().createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else arrayListOf<AttachmentModel>().apply {
                    // The media list is read last but one, before the final depositDocumentType
                    // flag.
                    repeat(parcel.readInt()) {
                        add(AttachmentModel.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else DepositDocumentType.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Supplies a null-filled array of the requested size, as Parcelable.Creator requires for
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<PurchaseOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
