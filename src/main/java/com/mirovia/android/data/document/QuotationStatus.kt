/*
 * Quotation states with integer ids: billing note and invoice partials take 11 to 17, cash invoice
 * partials 41 and 43, and the to states 99, 101 and 110.
 */
package com.mirovia.android.data.document

enum class QuotationStatus(val id: Int) {
    none(0),
    awaiting(1),
    approved(3),
    approvedAndProcessed(5),
    voidd(7),
    rejected(9),
    billingNotePartials(11),
    invoicePartials(13),
    billingNotePartialsProcessed(15),
    invoicePartialsProcessed(17),
    cashInvoicePartials(41),
    cashInvoicePartialsProcessed(43),
    deposited(45),
    toBillingNote(99),
    toInvoice(101),
    toPurchaseOrder(110);

    companion object {
    }
}
