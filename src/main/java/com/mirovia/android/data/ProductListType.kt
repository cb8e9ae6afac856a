/*
 * List or grid display mode, where layoutName gives its lowercase text, for example Grid gives
 * "grid".
 */
package com.mirovia.android.data

enum class ProductListType(private val id: Int) {
    List(0),

    Grid(3);

    val layoutName: String
        get() = when (this) {
            List -> "list"
            Grid -> "grid"
        }
}
