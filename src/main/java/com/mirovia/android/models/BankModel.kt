package com.mirovia.android.models

import com.mirovia.android.data.BankNameType

/**
 * Read-only view of a bank: its numeric id, its name type and, as bankName, its logo URL.
 */
interface BankModel {
        val bankId: Int

        val bankNameType: BankNameType

        val bankName: String?
}
