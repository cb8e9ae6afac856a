/*
 * Five plain state constants with no ids, fields or serialized names.
 */
package com.mirovia.android.data

enum class BankMenuBankAccountStateEnum {
    Default,
    View,
    Edit,
    Empty,
    Error
}
