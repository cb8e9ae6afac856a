/*
 * Billing note states, each paired with a fixed integer id; received uses 37.
 */
package com.mirovia.android.data.document

enum class BillingNoteStatus(val id: Int) {
    none(0),
    awaiting(1),
    approved(3),
    approvedAndProcessed(5),
    voidd(7),
    delete(9),
    received(37);

    companion object {
    }
}
