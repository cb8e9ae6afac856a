package app.common

import com.mirovia.android.util.EmailValidation

interface TextProcessor {
    fun isEmptyText(amount: String): Boolean
    fun isBlankText(str: String): Boolean
    fun normalizeText(str: String): String
    fun parseAmount(str: String): EmailValidation
    fun isValidEmail(email: String): Boolean
    fun isValidTaxId(str: String): Boolean
    fun isNumeric(str: String): Boolean
    fun isDigitsOnly(str: String): Boolean
}
