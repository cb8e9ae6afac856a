/*
 * Account types with Gson names and one display string resource per type.
 */
package com.mirovia.android.data

import com.mirovia.android.R
import com.google.gson.annotations.SerializedName

enum class BankAccountType(private val value: Int) {
    None(0),
    @SerializedName("1")
    SavingAccount(1),
    @SerializedName("3")
    CurrentAccount(3),
    @SerializedName("5")
    CreditCardAccount(5),
    @SerializedName("7")
    DepositAccount(7);

    /**
     * None and SavingAccount both reach the else branch, so both resolve to
     * R.string.saving_account.
     */
    val nameResId: Int
        get() = when (this) {
            CurrentAccount -> R.string.current_account
            CreditCardAccount -> R.string.credit_card_account
            DepositAccount -> R.string.deposit_account
            else -> R.string.saving_account
        }
}
