/*
 * Turns null or empty input into "", dashes longer strings passing isDigitsOnly, and returns
 * everything else unchanged.
 */
package com.mirovia.android.models.util

import app.common.isDigitsOnly

object BankAccountUtil {

  fun formatBankAccount(text: String?): String {
    if (text == null || text.isEmpty()) {
      return ""
    }

    // Splits long all-digit numbers into XXX-X-XXXXX-rest
    if (text.length > 9 && text.isDigitsOnly()) {
      // Length of at least ten keeps the fourth group non-empty, e.g. "1234567890" becomes
      // "123-4-56789-0".
      val first = text.substring(0, 3)
      val second = text.substring(3, 4)
      val third = text.substring(4, 9)
      val fourth = text.substring(9, text.length)

      return "$first-$second-$third-$fourth"
    }
    return text
  }
}
