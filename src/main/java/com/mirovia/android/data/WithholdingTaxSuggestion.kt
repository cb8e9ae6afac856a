/*
 * Withholding tax suggestion categories with no attached values.
 */
package com.mirovia.android.data

enum class WithholdingTaxSuggestion {
    Covid19,
    Freelance,
    Service,
    Rent,
    Advertisement,
    Transport,
    Other,
    None
}
