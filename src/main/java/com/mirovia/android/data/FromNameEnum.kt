/*
 * Gives each source a code of 1 or 3 and a lowercase type name. Both whens have no else branch, so
 * a new constant must be added to each.
 */
package com.mirovia.android.data

enum class FromNameEnum {
    Document,
    Product;

    val code: Int
        get() = when (this) {
            Document -> 1
            Product -> 3
        }

    val typeName: String
        get() = when (this) {
            Document -> "document"
            Product -> "product"
        }
}
