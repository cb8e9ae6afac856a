/*
 * Three input states that carry the ids 0, 1 and 2.
 */
package com.mirovia.android.data

enum class InputContactType(private val id: Int) {
    success(0),
    errorEmpty(1),
    errorLength(2);
}
