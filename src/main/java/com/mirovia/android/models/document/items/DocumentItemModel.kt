/*
 * Holds one document line item as a single mutable record: product, quantity, pricing, VAT, inline
 * discount, chart-of-account ids and expense debit and credit accounts. Gson fills it from the
 * JSON keys in @SerializedName, and Android passes it between components as a Parcelable. Every
 * property is private, so callers reach it only through the get/set functions, most of which
 * implement IDocumentItemModel, IDocumentItemCumulativeModel or IExpenseItemModel. equals,
 * hashCode and toString are written by hand in the class body, so the data class does not generate
 * its own versions. A change to any property changes hashCode and therefore getCount.
 */
package com.mirovia.android.models.document.items

import android.os.Parcelable
import com.mirovia.android.data.ChartOfAccountCategory
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.ProductType
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Calendar

@Parcelize
data class DocumentItemModel(

    @SerializedName("no")
    private var no : Int = 0,

    @SerializedName("id")
    private var id : Long = 0L,

    @SerializedName("type")
    private var type : ProductType? = ProductType.SERVICE,

    @SerializedName("documentType")
    private var documentType: DocumentType? = null,

    @SerializedName("documentSerial")
    private var serial : String? = null,

    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("documentPublishedOn")
    private var publishedOn : Calendar? = null,

    @JsonAdapter(CalendarTypeAdapter::class)
    @SerializedName("documentDuedate")
    private var dueDate : Calendar? = null,

    @SerializedName("quantity")
    private var quantity : Double = 0.0,

    @SerializedName("name")
    private var name : String? = "",

    @SerializedName("description")
    private var description : String? = null,

    @SerializedName("productCode")
    private var code : String? = null,

    @SerializedName("unitId")
    private var unitId : Long? = null,

    @SerializedName("unitName")
    private var unitName : String? = null,

    @SerializedName("unitAmount")
    private var unitAmount : Int? = 0,

    @SerializedName("pricePerUnit")
    private var pricePerUnit : Double = 0.0,

    @SerializedName("total")
    private var total : Double = 0.0,

    @SerializedName("originalPrice")
    private var originalPrice : Double = 0.0,

    @SerializedName("originalPriceWithVat")
    private var originalPriceWithVat : Double = 0.0,

    @SerializedName("documentGrandTotal")
    private var grandTotal : Double? = 0.0,

    @SerializedName("isVat")
    private var isVat : Boolean = false,

    @SerializedName("vatRate")
    private var vatRate : Int? = 0,

    @SerializedName("outOfScopeVat")
    private var outOfScopeVat : Boolean = false, // Default false

    @SerializedName("productDiscountTypes")
    private var productDiscountTypes : InlineDiscountTypes? = null,

    @SerializedName("discountPerItem")
    private var discountPerItem : Double? = 0.0,

    @SerializedName("discountPerItemValue")
    private var discountPerItemValue : Double? = 0.0,

    @SerializedName("sellChartOfAccountId")
    private var sellChartOfAccountId : Int? = 0,

    @SerializedName("buyChartOfAccountId")
    private var buyChartOfAccountId : Int? = 0,

    //Expense Item Information
    @SerializedName("expenseDescription")
    private var expenseDescription : String? = "",

    @SerializedName("expenseSystemCode")
    private var systemCode : Long = 0L,

    @SerializedName("expenseCategoryId")
    private var categoryId : Long = 0L,

    @SerializedName("expenseCategoryNameLocal")
    private var categoryNameLocal : String? = "",

    @SerializedName("expenseCategoryNameForeign")
    private var categoryNameForeign : String? = "",

    @SerializedName("expenseDebitId")
    private var debitId: Long = 0L,

    @SerializedName("expenseDebitCategory")
    private var debitCategory : ChartOfAccountCategory? = ChartOfAccountCategory.Assets,

    @SerializedName("expenseDebitCode")
    private var debitCode : String? = "",

    @SerializedName("expenseDebitNameLocal")
    private var debitNameLocal : String? = "",

    @SerializedName("expenseDebitNameForeign")
    private var debitNameForeign : String? = "",

    @SerializedName("expenseCreditId")
    private var creditId: Long = 0L,

    @SerializedName("expenseCreditCategory")
    private var creditCategory : ChartOfAccountCategory? = ChartOfAccountCategory.Assets,

    @SerializedName("expenseCreditCode")
    private var creditCode : String? = "",

    @SerializedName("expenseCreditNameLocal")
    private var creditNameLocal : String? = "",

    @SerializedName("expenseCreditNameForeign")
    private var creditNameForeign : String? = ""

) : IDocumentItemModel, IDocumentItemCumulativeModel, IExpenseItemModel, Parcelable {

    // A private property gets no JVM getter or setter, so these explicit functions do not clash
    // with it; the same holds for every accessor pair below.
    override fun getNo(): Int = no
    override fun setNo(no: Int) { this.no = no }

    override fun getId(): Long = id
    override fun setId(id: Long) { this.id = id }

    // The default is ProductType.SERVICE, but the property is nullable, so setType(null) stores
    // null and hashCode then adds 0 for it.
    override fun getType(): ProductType? = type
    override fun setType(type: ProductType?) { this.type = type }

    // Declared without override and with no setter; equals reads the other item's documentType
    // through it.
    fun getDocumentType(): DocumentType? = documentType

    // The cumulative view uses serial as its name, dueDate rather than publishedOn as its date,
    // and grandTotal as its value. None of the three has a setter here, so they are fixed at
    // construction, by Gson or by unparceling.
    override fun getCumulativeName(): String? = serial

    // Read-only and declared without override; equals compares the other item's publishedOn
    // through it.
    fun getPublishedOn(): Calendar? = publishedOn

    override fun getCumulativeDate(): Calendar? = dueDate

    // Defaults to 0.0, but an explicit JSON null for "documentGrandTotal" leaves it null, so
    // callers of getCumulativeValue must handle null.
    override fun getCumulativeValue(): Double? = grandTotal

    // quantity is a non-null Double, stored as a primitive double, and Gson skips null for
    // primitives, so a JSON null keeps the default 0.0.
    override fun getQuantity(): Double = quantity
    override fun setQuantity(quantity: Double) { this.quantity = quantity }

    // name defaults to the empty string, while description and code default to null, so an item
    // built with no arguments has name "" but description null.
    override fun getName(): String? = name
    override fun setName(name: String?) { this.name = name }

    override fun getDescription(): String? = description
    override fun setDescription(description: String?) { this.description = description }

    override fun getCode(): String? = code
    override fun setCode(code: String?) { this.code = code }

    override fun getUnitName() : String? = unitName
    override fun setUnitName(unitName: String?) { this.unitName = unitName }

    // unitId has no setter, so it keeps the value given at construction, by JSON or by parcel.
    fun getUnitId() : Long? = unitId

    // Nullable with default 0; hashCode adds a null rate as 0, the same as a rate of 0.
    override fun getVatRate(): Int? = vatRate
    override fun setVatRate(vatRate: Int?) { this.vatRate = vatRate }

    // Read-only and declared without override; equals and hashCode use the raw unitAmount.
    fun getUnitAmount() : Int? = unitAmount

    // amount is stored in pricePerUnit and goes out under the JSON key "pricePerUnit"; after
    // setAmount(12.5), toString shows pricePerUnit=12.5.
    override fun getAmount() : Double { return this.pricePerUnit }
    override fun setAmount(amount: Double) { this.pricePerUnit = amount }

    // total is stored exactly as given. Nothing here derives it from quantity and pricePerUnit, so
    // whoever changes either of those must also set the total.
    override fun getTotal() : Double { return this.total }
    override fun setTotal(total: Double) { this.total = total }

    // price reads and writes originalPrice, sent under the key "originalPrice".
    override fun getPrice() : Double { return this.originalPrice }
    override fun setPrice(price: Double) { this.originalPrice = price }

    // The discount-amount accessors read and write originalPriceWithVat, so a value set here is
    // serialized under the key "originalPriceWithVat".
    override fun getDiscountAmount(): Double { return this.originalPriceWithVat }
    override fun setDiscountAmount(discountAmount: Double) { this.originalPriceWithVat = discountAmount }

    // The tax-percent accessors read and write discountPerItem, serialized as "discountPerItem";
    // it is nullable with default 0.0.
    override fun getTaxPercent(): Double? { return this.discountPerItem }
    override fun setTaxPercent(taxPercent: Double?) { this.discountPerItem = taxPercent }

    // isVatEnabled and setVatInclusive share the single isVat flag, serialized as "isVat", with
    // default false.
    override fun isVatEnabled(): Boolean { return this.isVat }
    override fun setVatInclusive(isVatInclusive: Boolean) { this.isVat = isVatInclusive }

    // The getter is declared without override while the setter overrides an interface method;
    // equals uses the getter.
    fun getSellChartOfAccountId() : Int? = sellChartOfAccountId
    override fun setSellChartOfAccountId(sellChartOfAccountId: Int?) { this.sellChartOfAccountId = sellChartOfAccountId }

    fun getBuyChartOfAccountId() : Int? = buyChartOfAccountId
    override fun setBuyChartOfAccountId(buyChartOfAccountId: Int?) { this.buyChartOfAccountId = buyChartOfAccountId }

    // The selected flag is stored in outOfScopeVat and serialized as "outOfScopeVat", default
    // false.
    override fun isSelected(): Boolean { return this.outOfScopeVat }
    override fun setSelected(mutableValue: Boolean) { this.outOfScopeVat = mutableValue }

    // Nullable with no default value, so an item built without arguments, or read from JSON
    // without "productDiscountTypes", has no inline discount type.
    override fun getInlineDiscountType() : InlineDiscountTypes? = productDiscountTypes
    override fun setInlineDiscountType(discountType: InlineDiscountTypes?) { this.productDiscountTypes = discountType }

    // The setter is named setDiscountValue and overrides an interface method, while this getter is
    // declared without override.
    fun getDiscountPerItemValue() : Double? = discountPerItemValue
    override fun setDiscountValue(discountValue: Double?) { this.discountPerItemValue = discountValue }

    // Returns hashCode, so two equal items always report the same count and any property change
    // alters it. Unequal items can still share a count, because the hash has only 32 bits.
    override fun getCount(): Int { return hashCode() }

    // A new item with the same values, through the data class copy.
    override fun copy(): IDocumentItemModel { return copy(no = no) }

    // The category-name accessors read and write expenseDescription, serialized as
    // "expenseDescription", default "".
    override fun getCategoryName(): String? { return this.expenseDescription }
    override fun setCategoryName(categoryName: String?) { this.expenseDescription = categoryName }

    // systemCode is serialized as "expenseSystemCode" and is a non-null Long, so a JSON null
    // leaves 0.
    override fun getSystemCode(): Long { return this.systemCode }
    override fun setSystemCode(systemCode: Long) { this.systemCode = systemCode }

    override fun getCategoryId(): Long { return this.categoryId }
    override fun setCategoryId(categoryId: Long) { this.categoryId = categoryId }

    override fun getCategoryNameLocal(): String? { return this.categoryNameLocal }
    override fun setCategoryNameLocal(categoryNameLocal: String?) { this.categoryNameLocal = categoryNameLocal }

    override fun getCategoryNameForeign(): String? { return this.categoryNameForeign }
    override fun setCategoryNameForeign(categoryNameForeign: String?) { this.categoryNameForeign = categoryNameForeign }

    override fun getDebitId(): Long { return this.debitId }
    override fun setDebitId(debitId: Long) { this.debitId = debitId }

    // Both debitCategory and creditCategory default to ChartOfAccountCategory.Assets, not null,
    // but either can be set to null.
    override fun getDebitCategory(): ChartOfAccountCategory? { return this.debitCategory }
    override fun setDebitCategory(debitCategory: ChartOfAccountCategory?) { this.debitCategory = debitCategory }

    override fun getDebitCode(): String? { return this.debitCode }
    override fun setDebitCode(debitCode: String?) { this.debitCode = debitCode }

    override fun getDebitNameLocal(): String? { return this.debitNameLocal }
    override fun setDebitNameLocal(debitNameLocal: String?) { this.debitNameLocal = debitNameLocal }

    override fun getDebitNameForeign(): String? { return this.debitNameForeign }
    override fun setDebitNameForeign(debitNameForeign: String?) { this.debitNameForeign = debitNameForeign }

    // The credit accessors mirror the debit ones field for field, under the "expenseCredit…" JSON
    // keys.
    override fun getCreditId(): Long { return this.creditId }
    override fun setCreditId(creditId: Long) { this.creditId = creditId }

    override fun getCreditCategory(): ChartOfAccountCategory? { return this.creditCategory }
    override fun setCreditCategory(creditCategory: ChartOfAccountCategory?) { this.creditCategory = creditCategory }

    override fun getCreditCode(): String? { return this.creditCode }
    override fun setCreditCode(creditCode: String?) { this.creditCode = creditCode }

    override fun getCreditNameLocal(): String? { return this.creditNameLocal }
    override fun setCreditNameLocal(creditNameLocal: String?) { this.creditNameLocal = creditNameLocal }

    override fun getCreditNameForeign(): String? { return this.creditNameForeign }
    override fun setCreditNameForeign(creditNameForeign: String?) { this.creditNameForeign = creditNameForeign }

    // An item equals only another DocumentItemModel, never another implementation of the same
    // interfaces, and only when every property matches. The other item's values are read through
    // its accessors, so each check pairs a field with the getter mapped to it above, such as
    // originalPriceWithVat with getDiscountAmount.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The `is` check smart-casts other, which allows calls to the getters declared without
        // override, such as getDocumentType and getUnitId.
        if (other !is DocumentItemModel) return false

        // Each check returns at the first mismatch; their order affects only speed, not the
        // result.
        if(this.no != other.getNo()) return false
        if(this.id != other.getId()) return false
        if(this.type != other.getType()) return false
        if(this.documentType != other.getDocumentType()) return false
        if(this.serial != other.getCumulativeName()) return false
        // Calendar equality needs the same instant and the same calendar settings, so the same
        // moment held in two different time zones counts as different.
        if(this.publishedOn != other.getPublishedOn()) return false
        if(this.dueDate != other.getCumulativeDate()) return false
        // Doubles compared with != follow IEEE rules, so an item whose quantity is NaN equals only
        // itself, through the identity check, and never a copy of itself.
        if(this.quantity != other.getQuantity()) return false
        if(this.name != other.getName()) return false
        if(this.description != other.getDescription()) return false
        if(this.code != other.getCode()) return false
        if(this.unitId != other.getUnitId()) return false
        if(this.unitName != other.getUnitName()) return false
        if(this.unitAmount != other.getUnitAmount()) return false
        if(this.pricePerUnit != other.getAmount()) return false
        if(this.total != other.getTotal()) return false
        if(this.originalPrice != other.getPrice()) return false
        if(this.originalPriceWithVat != other.getDiscountAmount()) return false
        if(this.grandTotal != other.getCumulativeValue()) return false
        if(this.isVat != other.isVatEnabled()) return false
        if(this.vatRate != other.getVatRate()) return false
        if(this.outOfScopeVat != other.isSelected()) return false
        if(this.productDiscountTypes != other.getInlineDiscountType()) return false
        if(this.discountPerItem != other.getTaxPercent()) return false
        if(this.discountPerItemValue != other.getDiscountPerItemValue()) return false
        if(this.sellChartOfAccountId != other.getSellChartOfAccountId()) return false
        if(this.buyChartOfAccountId != other.getBuyChartOfAccountId()) return false
        if(this.expenseDescription != other.getCategoryName()) return false
        if(this.systemCode != other.getSystemCode()) return false
        if(this.categoryId != other.getCategoryId()) return false
        if(this.categoryNameLocal != other.getCategoryNameLocal()) return false
        if(this.categoryNameForeign != other.getCategoryNameForeign()) return false
        if(this.debitId != other.getDebitId()) return false
        if(this.debitCategory != other.getDebitCategory()) return false
        if(this.debitCode != other.getDebitCode()) return false
        if(this.debitNameLocal != other.getDebitNameLocal()) return false
        if(this.debitNameForeign != other.getDebitNameForeign()) return false
        if(this.creditId != other.getCreditId()) return false
        if(this.creditCategory != other.getCreditCategory()) return false
        if(this.creditCode != other.getCreditCode()) return false
        if(this.creditNameLocal != other.getCreditNameLocal()) return false
        if(this.creditNameForeign != other.getCreditNameForeign()) return false

        return true
    }

    // Starts from no and folds in every property with the multiplier 31, where null adds 0 and Int
    // properties are added directly. For example, no = 2 and id = 5 give 31 * 2 + 5 = 67 after the
    // next line, because a Long below 2^32 hashes to itself. Overflow wraps silently, which only
    // spreads the hash.
    override fun hashCode(): Int {
        var result = no
        result = 31 * result + id.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (documentType?.hashCode() ?: 0)
        result = 31 * result + (serial?.hashCode() ?: 0)
        result = 31 * result + (publishedOn?.hashCode() ?: 0)
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + quantity.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (unitId?.hashCode() ?: 0)
        result = 31 * result + (unitName?.hashCode() ?: 0)
        // A null unitAmount and a unitAmount of 0 add the same amount, so such items can share a
        // hash while equals still tells them apart.
        result = 31 * result + (unitAmount ?: 0)
        result = 31 * result + pricePerUnit.hashCode()
        result = 31 * result + total.hashCode()
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + originalPriceWithVat.hashCode()
        result = 31 * result + (grandTotal?.hashCode() ?: 0)
        // Boolean hashes are 1231 for true and 1237 for false, so flipping isVat alone always
        // changes the result.
        result = 31 * result + isVat.hashCode()
        result = 31 * result + (vatRate ?: 0)
        result = 31 * result + outOfScopeVat.hashCode()
        result = 31 * result + (productDiscountTypes?.hashCode() ?: 0)
        result = 31 * result + (discountPerItem?.hashCode() ?: 0)
        result = 31 * result + (discountPerItemValue?.hashCode() ?: 0)
        // As with unitAmount and vatRate, a null account id and an id of 0 add the same amount
        // here.
        result = 31 * result + (sellChartOfAccountId ?: 0)
        result = 31 * result + (buyChartOfAccountId ?: 0)
        result = 31 * result + (expenseDescription?.hashCode() ?: 0)
        result = 31 * result + systemCode.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + (categoryNameLocal?.hashCode() ?: 0)
        result = 31 * result + (categoryNameForeign?.hashCode() ?: 0)
        result = 31 * result + debitId.hashCode()
        result = 31 * result + (debitCategory?.hashCode() ?: 0)
        result = 31 * result + (debitCode?.hashCode() ?: 0)
        result = 31 * result + (debitNameLocal?.hashCode() ?: 0)
        result = 31 * result + (debitNameForeign?.hashCode() ?: 0)
        result = 31 * result + creditId.hashCode()
        result = 31 * result + (creditCategory?.hashCode() ?: 0)
        result = 31 * result + (creditCode?.hashCode() ?: 0)
        result = 31 * result + (creditNameLocal?.hashCode() ?: 0)
        result = 31 * result + (creditNameForeign?.hashCode() ?: 0)
        return result
    }

    // Prints every property under its Kotlin field name, not its JSON key or accessor name, so the
    // amount appears as pricePerUnit. A property added to the constructor must also be added here,
    // and to equals and hashCode, by hand.
    override fun toString(): String {
        return "DocumentItemModel(no=$no, id=$id, type=$type, documentType=$documentType, serial=$serial, publishedOn=$publishedOn, dueDate=$dueDate, quantity=$quantity, name=$name, description=$description, code=$code, unitId=$unitId, unitName=$unitName, unitAmount=$unitAmount, pricePerUnit=$pricePerUnit, total=$total, originalPrice=$originalPrice, originalPriceWithVat=$originalPriceWithVat, grandTotal=$grandTotal, isVat=$isVat, vatRate=$vatRate, outOfScopeVat=$outOfScopeVat, productDiscountTypes=$productDiscountTypes, discountPerItem=$discountPerItem, discountPerItemValue=$discountPerItemValue, sellChartOfAccountId=$sellChartOfAccountId, buyChartOfAccountId=$buyChartOfAccountId, expenseDescription=$expenseDescription, systemCode=$systemCode, categoryId=$categoryId, categoryNameLocal=$categoryNameLocal, categoryNameForeign=$categoryNameForeign, debitId=$debitId, debitCategory=$debitCategory, debitCode=$debitCode, debitNameLocal=$debitNameLocal, debitNameForeign=$debitNameForeign, creditId=$creditId, creditCategory=$creditCategory, creditCode=$creditCode, creditNameLocal=$creditNameLocal, creditNameForeign=$creditNameForeign)"
    }

}
