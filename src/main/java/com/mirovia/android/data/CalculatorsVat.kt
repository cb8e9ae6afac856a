/*
 * Three VAT modes with fixed numeric values 1, 2 and 3.
 */
package com.mirovia.android.data

enum class CalculatorsVat(val value: Int) {
    Inclusive(1),
    Exclusive(2),
    NoVat(3);
}
