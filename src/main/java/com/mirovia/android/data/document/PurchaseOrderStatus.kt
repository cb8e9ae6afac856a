/*
 * Purchase order states with integer ids; the pushPay states take odd ids 11 through 19, and
 * toPurchase takes 99.
 */
package com.mirovia.android.data.document

enum class PurchaseOrderStatus(val id: Int) {
    none(0),
    awaiting(1),
    approved(3),
    paid(5),
    voidd(7),
    approvedAndProcessed(9),
    pushPayAwaiting(11),
    pushPayProcessed(13),
    pushPayRejected(15),
    pushPayPartial(17),
    pushPayPendingPayments(19),
    toPurchase(99);

    companion object {

    }
}
