/*
 * Company image kinds, each pairing a private id with a lowercase text value.
 */
package com.mirovia.android.data

enum class CompanyImageType(private val id: Int, val value: String) {
    Logo(1, "logo"),
    RubberStamp(3, "stamp"),
    Signature(5, "signature")
}
