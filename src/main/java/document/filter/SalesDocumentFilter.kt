/*
 * Accepts every non-null type except None and the purchase order, purchase, expense and
 * withholding-tax types.
 */
package document.filter

import com.mirovia.android.data.DocumentType

class SalesDocumentFilter : DocumentFilter {
    override fun accepts(type: DocumentType?): Boolean {
        return type != null && type != DocumentType.None
                && type != DocumentType.PurchaseOrder
                && type != DocumentType.Purchase
                && type != DocumentType.Expense
                && type != DocumentType.WithHoldingTax
    }
}
