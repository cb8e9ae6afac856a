/*
 * Lists the three outcomes of an email check: valid, empty or invalid.
 */
package com.mirovia.android.util

enum class EmailValidation {
    VALID_EMAIL,
    EMPTY_EMAIL,
    INVALID_EMAIL
}
