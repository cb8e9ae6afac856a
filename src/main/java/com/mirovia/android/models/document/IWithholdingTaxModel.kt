/*
 * Declares a withholding tax document on top of the base document and common model contracts, with
 * accessors for percent, tax payments, tax number, amounts, entity and a read-only item list.
 */
package com.mirovia.android.models.document

import com.mirovia.android.data.Entity
import com.mirovia.android.data.TaxPayments
import com.mirovia.android.models.ICommonModel
import com.mirovia.android.models.document.items.WithholdingTaxItem

interface IWithholdingTaxModel: IBaseDocumentModel, ICommonModel<IWithholdingTaxModel> {
    fun getWithholdingPercent(): Double
    fun setWithholdingPercent(percent: Double)
    /**
     * Tax payments read back as nullable, but the setter takes only a non-null value, so they
     * cannot be cleared through this interface.
     */
    fun getTaxPayments(): TaxPayments?
    fun setTaxPayments(taxPayments: TaxPayments)
    fun getTotalWithholding(): Double
    fun getNetAmount() : Double
    fun getTaxNumber(): String?
    fun setTaxNumber(taxNumber: String)
    fun setTotalAmount(total: Double)
    fun setCustomerName2(customerName2: String)
    fun getAmount(): Double
    fun setAmount(total: Double)
    fun setWithholdingTotal(total: Double)
    /**
     * No entity is null, and writing null clears it.
     */
    fun getEntity(): Entity?
    fun setEntity(entity: Entity?)
    val items: List<WithholdingTaxItem>

}
