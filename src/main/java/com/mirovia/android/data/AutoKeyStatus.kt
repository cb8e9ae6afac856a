/*
 * Two status constants, none and to_review, each with a private numeric id.
 */
package com.mirovia.android.data

enum class AutoKeyStatus(private val id: Int) {
    none(0),
    to_review(99);

    companion object
}
