package com.mirovia.android.models

import com.mirovia.android.data.BankNameType

/**
 * Read-only view of a bank: its numeric id, its name type and its display name.
 */
interface BankModel {
        val bankId: Int

        val bankNameType: BankNameType

        val bankName: String
}
