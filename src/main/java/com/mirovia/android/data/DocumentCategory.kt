/*
 * Categories pairing numeric ids from 101 upward with lowercase text values. None is 0.
 */
package com.mirovia.android.data

enum class DocumentCategory(val id: Int, val value: String) {
    None(0, "none"),
    Original(101, "original"),
    Deposit(102, "deposit"),
    Partial(103, "partial"),
}
