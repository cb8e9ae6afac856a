package com.mirovia.android.data

/**
 * value is the sort direction string the server takes in sortBy, "asc" or "desc".
 */
enum class SortOrder(val value: String) {
    ASC("asc"),
    DESC("desc")
}
