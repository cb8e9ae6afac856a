/*
 * Expense states, each paired with a fixed integer id.
 */
package com.mirovia.android.data.document

enum class ExpenseStatus(val id: Int) {
    none(0),
    awaiting(1),
    approved(3),
    paid(5),
    voidd(7),
    received(11);

    companion object {

    }
}
