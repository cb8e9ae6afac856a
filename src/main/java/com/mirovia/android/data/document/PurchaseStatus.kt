/*
 * Purchase states with integer ids; unlike PurchaseOrderStatus, nothing uses 9, and the pushPay
 * states span 11 to 19.
 */
package com.mirovia.android.data.document

enum class PurchaseStatus(val id: Int) {
    none(0),
    awaiting(1),
    approved(3),
    paid(5),
    voidd(7),
    pushPayAwaiting(11),
    pushPayProcessed(13),
    pushPayRejected(15),
    pushPayPartial(17),
    pushPayPendingPayments(19);

    companion object {

    }
}
