/*
 * Withholding tax states with integer ids, skipping from awaiting at 1 to processed at 5.
 */
package com.mirovia.android.data.document

enum class WithholdingTaxStatus(val id: Int) {
    none(0),
    awaiting(1),
    processed(5),
    voidd(7),
    ;

    companion object {

    }
}
