/*
 * Helpers that name and compare bank models. getBankDisplayName uses accountName unless it is
 * blank, and otherwise falls back to the localized name resource of bankNameType. isSameBankAs
 * needs all fourteen listed fields to match by ==, so a field left off the list never makes two
 * banks differ.
 */
package com.mirovia.android.models.extension

import android.content.Context
import com.mirovia.android.models.MyBankModel

fun MyBankModel.getBankDisplayName(context: Context): String {
    return if (this.accountName.isBlank()) context.getString(this.bankNameType.nameResId) else this.accountName
}

fun MyBankModel.isSameBankAs(other: MyBankModel): Boolean {
    return id == other.id &&
            accountNumber == other.accountNumber &&
            accountName == other.accountName &&
            accountType == other.accountType &&
            bankNameType == other.bankNameType &&
            bankCode == other.bankCode &&
            bankAccountId == other.bankAccountId &&
            bankId == other.bankId &&
            branch == other.branch &&
            isDefault == other.isDefault &&
            bankName == other.bankName &&
            chartOfAccountId == other.chartOfAccountId &&
            statusString == other.statusString &&
            qrCode == other.qrCode
}
