/*
 * A single constant, Expense, that carries the integer value 0.
 */
package com.mirovia.android.data

enum class MediaPreview(private val value: Int) {
    Expense(0)
}
