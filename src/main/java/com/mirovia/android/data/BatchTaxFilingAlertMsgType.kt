/*
 * Three plain constants, None first, with no ids or serialized names.
 */
package com.mirovia.android.data

enum class BatchTaxFilingAlertMsgType {
    None,
    DeletePurchasingTax,
    VoidRecordedTax,
}
