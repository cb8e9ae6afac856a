/*
 * Invoice states with integer ids; toBillingNote and toReceipt sit apart at 101 and 104.
 */
package com.mirovia.android.data.document

enum class InvoiceStatus(val id: Int) {
    none(0),
    awaiting(1),
    invoiceDelivered(3),
    paid(5),
    voidd(7),
    invoiceReceived(9),
    receiptPartials(11),
    toBillingNote(101),
    toReceipt(104);
    companion object {

    }
}
