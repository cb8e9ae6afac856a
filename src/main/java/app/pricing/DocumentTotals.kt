/*
 * Declares the totals a calculator exposes for one document, all as Double. The properties take no
 * arguments, so an implementation must hold its own document; only getDocumentDiscountRate
 * receives one explicitly.
 */
package app.pricing

import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel

interface DocumentTotals {


    val totalAfterDiscount: Double

    val grandTotal: Double

    val discountPercent: Double

    val exemptAmount: Double

    val discountAmount: Double

    val partialPaymentAmount: Double

    fun getDocumentDiscountRate(document: IDocumentModel): Double

    fun getItemSubtotal(productItemsModel: IDocumentItemModel): Double

    fun getItemDiscount(item: IDocumentItemModel): Double

    val vatableAmount: Double

    val roundedTotal: Double

    val netTotal: Double

    val discountedTotal: Double
}
