/*
 * Lists the favourite kinds, each with a fixed integer id that is stored instead of the constant.
 */
package com.mirovia.android.models

enum class FavouriteType constructor(val id: Int) {
    BuyBank(0),
    SellBank(1)
}
