/*
 * Four plain result constants with no ids, fields or serialized names.
 */
package com.mirovia.android.data

enum class BankAccountNumberErrorEnum {
    Success,
    Empty,
    InvalidKasikorn,
    Invalid
}
