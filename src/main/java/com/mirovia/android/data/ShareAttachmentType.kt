/*
 * Attachment choices for sharing a document, each with an odd id from 1 to 17, a string resource
 * for its label and a lookup from id back to the constant.
 */
package com.mirovia.android.data

import com.mirovia.android.R

enum class ShareAttachmentType(val id: Int) {

    Original(1),

    Copy(3),

    TaxInvoiceOriginal(5),

    TaxInvoiceCopy(7),

    InvoiceOriginal(9),

    InvoiceCopy(11),

    PaymentMethod(13),

    ReceiptOriginal(15),

    ReceiptCopy(17);

    /**
     * Maps each constant to its email form string resource, and every constant has its own branch.
     */
    val labelRes: Int
        get() = when (this) {
            Original -> R.string.email_form_original
            Copy -> R.string.email_form_copy
            TaxInvoiceOriginal -> R.string.email_form_tax_invoice_original
            TaxInvoiceCopy -> R.string.email_form_tax_invoice_copy
            InvoiceOriginal -> R.string.email_form_invoice_original
            InvoiceCopy -> R.string.email_form_invoice_copy
            PaymentMethod -> R.string.email_form_payment_method
            ReceiptOriginal -> R.string.email_form_receipt_original
            ReceiptCopy -> R.string.email_form_receipt_copy
            else -> R.string.empty
        }

    companion object {
        /**
         * Reverses id, so an unknown id such as 2 or 19 falls back to Original, the same result as
         * id 1.
         */
        fun fromId(id: Int): ShareAttachmentType {
            return when (id) {
                1 -> Original
                3 -> Copy
                5 -> TaxInvoiceOriginal
                7 -> TaxInvoiceCopy
                9 -> InvoiceOriginal
                11 -> InvoiceCopy
                13 -> PaymentMethod
                15 -> ReceiptOriginal
                17 -> ReceiptCopy
                else -> Original
            }
        }
    }
}
