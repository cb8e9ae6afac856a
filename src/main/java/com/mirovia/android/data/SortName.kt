/*
 * Field names used as sort keys, exposed through value.
 */
package com.mirovia.android.data

enum class SortName(val value: String) {
    Name("name"),
    ProductCode("productCode"),
    UnitPrice("unitPrice")
}
