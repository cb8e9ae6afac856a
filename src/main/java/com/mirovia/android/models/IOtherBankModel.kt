package com.mirovia.android.models

/**
 * Name and status text of an other-bank entry.
 */
interface IOtherBankModel {
    val name: String
    val statusString: String
}
