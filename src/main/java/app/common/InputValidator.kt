/*
 * Validates form input with a set of independent checks that keep no state. Most rules are length
 * limits plus a character-set test, and each returns a Boolean; only the email check returns one
 * of three EmailValidation results. The names, business name and address accept any text that is
 * not blank and is within a length limit. The tax ID check treats a blank value as valid.
 */
package app.common

import android.util.Patterns
import androidx.core.text.isDigitsOnly
import com.mirovia.android.util.EmailValidation

class InputValidator : TextProcessor, TextCheck {

    override fun isValidText(accountNumber: String): Boolean {
        // Accepts 1 to 15 characters, all digits; for example, "123" passes and "12a" or a
        // 16-digit string fails.
        return (accountNumber.isNotEmpty() && accountNumber.length in 1..15 && accountNumber.isDigitsOnly())

    }
    override fun isAllowedText(accountNumber: String): Boolean {
        // Accepts exactly ten digits, so "0123456789" passes and "012345678" fails.
        return (accountNumber.length == 10 && accountNumber.isDigitsOnly())
    }

    // Collapses repeated line breaks, then drops a line break from either end.
    override fun normalizeText(text: String): String {
        // A run of two or more CR/LF characters, including a single "\r\n", becomes one "\n". For
        // example, "\n\nA\r\nB\n" becomes "\nA\nB\n" and is returned as "A\nB".
        val format = text.replace("[\\n\\r]{2,}".toRegex(), "\n")
        val name1 = if (format.startsWith("\n") || format.startsWith("\r") || format.startsWith("\r\n")) {
            format.substring(1)
        } else
            format
        val name2 = if (name1.endsWith("\n") || name1.endsWith("\r") || name1.endsWith("\r\n")) {
            name1.substring(0, name1.length - 1)
        } else
            name1
        return name2
    }

    override fun isValidTaxId(taxId: String): Boolean {
        var currentTaxId = false
        // An empty or whitespace-only tax ID counts as valid.
        if (taxId.isBlank() || taxId.isEmpty()) {
            currentTaxId = true
        } else {
            // Otherwise the ID must be exactly 13 characters, each a Latin letter, a digit, or in
            // the range ก-ฮ.
            currentTaxId = ("[a-zA-Zก-ฮ0-9]+".toRegex()).matches(taxId) && taxId.length == 13
        }
        return currentTaxId
    }
    override fun isValidSecondaryName(name: String): Boolean {
        var empty = false
        // A name made only of spaces fails because of the blank check. Up to 100 characters are
        // allowed.
        if (name.isNotEmpty() && !name.isBlank() && name.length <= 100) {
            empty = true
        }
        return empty
    }
    override fun isValidAddress(address: String): Boolean {
        var blankText = false
        // Same rule as the names, but with a limit of 1000 characters.
        if (address.isNotEmpty() && !address.isBlank() && address.length <= 1000) {
            blankText = true
        }
        return blankText
    }
    override fun isValidName(name: String): Boolean {
        var numeric = false
        if (name.isNotEmpty() && !name.isBlank() && name.length <= 100) {
            numeric = true
        }
        return numeric
    }
    override fun getEmailValidation(email: String): EmailValidation {
        return when {
            // Only a truly empty string gives EMPTY_EMAIL. A string of spaces reaches the pattern
            // and comes out INVALID_EMAIL.
            email.isEmpty() -> EmailValidation.EMPTY_EMAIL
            Patterns.EMAIL_ADDRESS.matcher(email).matches() -> EmailValidation.VALID_EMAIL
            else -> EmailValidation.INVALID_EMAIL
        }

    }
    override fun isValidBusinessName(name: String): Boolean {
        var validEmail = false
        if (name.isNotEmpty() && !name.isBlank() && name.length <= 100) {
            validEmail = true
        }
        return validEmail
    }

    override fun isDigitsOnly(phoneNumber: String): Boolean {
        var digit = false
        if ((phoneNumber.isNotEmpty() && !phoneNumber.isBlank())) {
            // Requires 9 or 10 digits and nothing else; for example, "081234567" passes and
            // "08-1234567" fails.
            digit = (("[0-9]{9,10}".toRegex()).matches(phoneNumber))
        }
        return digit
    }

}
