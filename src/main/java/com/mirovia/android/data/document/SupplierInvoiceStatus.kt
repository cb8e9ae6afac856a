/*
 * Supplier invoice refund states, each paired with a fixed integer id.
 */
package com.mirovia.android.data.document

enum class SupplierInvoiceStatus(val id: Int) {
    none(0),
    awaiting(1),
    waitingForRefund(3),
    createdBatchFiling(5),
    noRefund(7);
    companion object {

    }
}
