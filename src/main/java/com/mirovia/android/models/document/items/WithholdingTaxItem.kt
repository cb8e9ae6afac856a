/*
 * Holds one withholding tax line, with its income type, tax and VAT rates, amounts, flags and
 * quantity, and is read from and written to JSON and Android parcels. Each property is bound to a
 * JSON key through @SerializedName. Every constructor parameter has a default, so Kotlin generates
 * a no-argument constructor; Gson can then create an instance, and keys missing from the JSON keep
 * their defaults. Callers reach id, no and quantity only through the IWithholdingTaxItem accessors
 * overridden below.
 */
package com.mirovia.android.models.document.items

import android.os.Parcelable
import com.mirovia.android.data.IncomeType
import com.mirovia.android.data.TaxTypes
import com.mirovia.android.data.VatType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The parcel carries every constructor property, private ones too, and the generated equals and
 * hashCode also cover all of them.
 */
@Parcelize
data class WithholdingTaxItem(
        @SerializedName("id")
        private var id: Long = 0L,

        @SerializedName("no")
        private var no: Int = 0,

        @SerializedName(value = "incomeType")
        var incomeType: IncomeType? = null,

        @SerializedName(value = "description")
        var description: String? = "",

        @SerializedName(value = "taxRate")
        var taxRate: Double = 0.0,

        @SerializedName(value = "taxAmount")
        var taxAmount: Double = 0.0,

        @SerializedName(value = "taxAmountNoVat")
        var taxAmountNoVat: Double = 0.0,

        @SerializedName(value = "withheld")
        var withheld: Double = 0.0,

        @SerializedName(value = "withheldManual")
        var withheldManual: Double = 0.0,

        @SerializedName(value = "taxType")
        var taxType: TaxTypes? = null,

        @SerializedName(value = "total")
        var total: Double = 0.0,

        @SerializedName(value = "isVatInclusive")
        var isVatInclusive: Boolean = false,

        @SerializedName(value = "incomeName")
        var incomeName: String = "",

        @SerializedName(value = "vatRate")
        var vatRate: Int = 0,

        @SerializedName(value = "inlineVatValue")
        var inlineVatValue: Double = 0.0,

        @SerializedName(value = "vatType")
        var vatType: VatType? = null,

        @SerializedName(value = "value")
        var value: Double = 0.0,

        @SerializedName(value = "quantity")
        private var quantity: Double = 0.0,

        ) : IWithholdingTaxItem, Parcelable {

    // The properties are private because the interface declares Java getters and setters of the
    // same JVM signatures; every accessor is therefore written out.
    override fun getId(): Long = id
    // The setters change the object in place, so an item placed in a hash-based set or map must
    // not have these values changed while it is there.
    override fun setId(id: Long) { this.id = id }

    override fun getNo(): Int = no
    override fun setNo(no: Int) { this.no = no }

    // The quantity is a Double, so fractional amounts are kept as they are.
    override fun getQuantity(): Double = quantity
    override fun setQuantity(quantity: Double) { this.quantity = quantity }
}
