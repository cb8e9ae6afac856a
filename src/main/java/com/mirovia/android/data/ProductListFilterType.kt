/*
 * Product list filters, with id and label computed by when for each constant.
 */
package com.mirovia.android.data

enum class ProductListFilterType(id: Int) {
    All(0),

    Service(1),

    NonStock(3),

    Stock(5);

    /**
     * The constructor argument is not kept, and this getter repeats its values.
     */
    val id: Int
        get() = when (this) {
            All -> 0
            Service -> 1
            NonStock -> 3
            Stock -> 5
        }

    val label: String
        get() = when (this) {
            All -> "All Products"
            Service -> "Service"
            NonStock -> "Non-inventory"
            Stock -> "Inventory"
        }
}
