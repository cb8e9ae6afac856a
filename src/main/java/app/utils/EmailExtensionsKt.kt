/*
 * Checks text against Android's email pattern; null or empty text gives false.
 */
package app.utils

import android.util.Patterns

fun CharSequence?.isValidEmail(): Boolean =
    !isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
