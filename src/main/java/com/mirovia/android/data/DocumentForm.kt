/*
 * Form constants pairing ids 101 to 104 with text values that repeat the constant names in camel
 * case.
 */
package com.mirovia.android.data

enum class DocumentForm(val id: Int, val value: String) {
    Simple(101, "simple"),
    SimpleWithDiscount(102, "simpleWithDiscount"),
    InlineDiscount(103, "inlineDiscount"),
    InlineVatInlineDiscount(104, "inlineVatInlineDiscount")
}
