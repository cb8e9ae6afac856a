package com.mirovia.android.ui.inapp

/***
 *
 * Describe action that user want to take which is describing below
 *
 */
enum class InAppViewAction(val code: String) {
    // Describe this view return from register
    Register("Register"),

    // Describe this view return from renew
    Renew("Renew")

}
