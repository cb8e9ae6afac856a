/*
 * One constant, SwitchProductItemSellToBuy, carrying the numeric value 1.
 */
package com.mirovia.android.data

enum class CustomDocumentModel(val value: Int) {
    SwitchProductItemSellToBuy(1),
}
