/*
 * Sort options for the product list, each giving a numeric id and an English label through
 * exhaustive when getters.
 */
package com.mirovia.android.data

enum class ProductListSortType {
    ProductNameASC,

    ProductNameDESC,

    ProductCodeASC,

    ProductCodeDESC,

    ProductPriceASC,
    ProductPriceDESC;


    /**
     * Ids run from 1 to 6 in declaration order, so ProductCodeDESC gives 4, the same as ordinal
     * plus one.
     */
    val id: Int
        get() = when (this) {
            ProductNameASC -> 1
            ProductNameDESC -> 2
            ProductCodeASC -> 3
            ProductCodeDESC -> 4
            ProductPriceASC -> 5
            ProductPriceDESC -> 6
        }

    val label: String
        get() = when (this) {
            ProductNameASC -> "Product Name (ASC)"
            ProductNameDESC -> "Product Name (DESC)"
            ProductCodeASC -> "Product Code (ASC)"
            ProductCodeDESC -> "Product Code (DESC)"
            ProductPriceASC -> "Product Price (ASC)"
            ProductPriceDESC -> "Product Price (DESC)"
        }
}
