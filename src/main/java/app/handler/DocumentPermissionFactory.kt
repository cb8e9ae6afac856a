/*
 * Maps document types to permission flags held by one PermissionDao. createChecker binds a
 * DocumentType to the factory's dao, and each checker method answers one action with a when over
 * that type. Invoice, Receipt and CashInvoice read the same flag within each method, and types
 * with no branch give false.
 */
package app.handler

import com.mirovia.android.dao.daos.PermissionDao
import com.mirovia.android.data.DocumentType

class DocumentPermissionFactory(private val permissionDao: PermissionDao) {

    /**
     * Each call builds a new checker over the same dao instance.
     */
    fun createChecker(documentType: DocumentType): DocumentPermissionChecker =
        DocumentPermissionChecker(documentType, permissionDao)

    /**
     * Holds one document type; the answer for a type outside the listed branches is false in every
     * method.
     */
    class DocumentPermissionChecker(
        private val documentType: DocumentType,
        private val permission: PermissionDao,
    ) {
        // For example, Receipt reads isCreateInvoice, just as Invoice and CashInvoice do.
        fun canCreate(): Boolean =
            when (documentType) {
                DocumentType.Quotation -> permission.isCreateQuotation
                DocumentType.BillingNote -> permission.isCreateBillingNote
                DocumentType.Invoice,
                DocumentType.Receipt,
                DocumentType.CashInvoice -> permission.isCreateInvoice

                DocumentType.PurchaseOrder -> permission.isCreatePurchaseOrder
                DocumentType.Purchase -> permission.isCreatePurchase
                DocumentType.Expense -> permission.isCreateExpense
                DocumentType.WithHoldingTax -> permission.isCreateWithholdingTax
                else -> false
            }

        // The three invoice-like types share one flag here too, and unlisted types return false.
        fun canEdit(): Boolean =
            when (documentType) {
                DocumentType.Quotation -> permission.isDeleteQuotation
                DocumentType.BillingNote -> permission.isDeleteBillingNote
                DocumentType.Invoice,
                DocumentType.Receipt,
                DocumentType.CashInvoice -> permission.isDeleteInvoice

                DocumentType.PurchaseOrder -> permission.isDeletePurchaseOrder
                DocumentType.Purchase -> permission.isDeletePurchase
                DocumentType.Expense -> permission.isDeleteExpense
                DocumentType.WithHoldingTax -> permission.isDeleteWithholdingTax
                else -> false
            }

        fun canDelete(): Boolean =
            when (documentType) {
                DocumentType.Quotation -> permission.isUpdateQuotation
                DocumentType.BillingNote -> permission.isUpdateBillingNote
                DocumentType.Invoice,
                DocumentType.Receipt,
                DocumentType.CashInvoice -> permission.isUpdateInvoice

                DocumentType.PurchaseOrder -> permission.isUpdatePurchaseOrder
                DocumentType.Purchase -> permission.isUpdatePurchase
                DocumentType.Expense -> permission.isUpdateExpense
                DocumentType.WithHoldingTax -> permission.isUpdateWithholdingTax
                else -> false
            }

        // Invoice-like types, Expense and WithHoldingTax read the self-view flags, while
        // Quotation, BillingNote, PurchaseOrder and Purchase read the plain view flags.
        fun canPrint(): Boolean =
            when (documentType) {
                DocumentType.Quotation -> permission.isViewQuotation
                DocumentType.BillingNote -> permission.isViewBillingNote
                DocumentType.Invoice,
                DocumentType.Receipt,
                DocumentType.CashInvoice -> permission.isViewSelfInvoice

                DocumentType.PurchaseOrder -> permission.isViewPurchaseOrder
                DocumentType.Purchase -> permission.isViewPurchase
                DocumentType.Expense -> permission.isViewSelfExpense
                DocumentType.WithHoldingTax -> permission.isViewSelfWithholdingTax
                else -> false
            }
    }
}
