/*
 * Declares the text checks that implementations supply: Boolean checks, one normalization that
 * returns a String, and one lookup that returns an EmailValidation.
 */
package app.common

import com.mirovia.android.util.EmailValidation

interface TextProcessor {
    fun isValidSecondaryName(text: String): Boolean
    fun isValidAddress(text: String): Boolean
    fun normalizeText(str: String): String
    fun getEmailValidation(text: String): EmailValidation
    fun isValidBusinessName(text: String): Boolean
    fun isValidTaxId(str: String): Boolean
    fun isValidName(text: String): Boolean
    fun isDigitsOnly(str: String): Boolean
}
