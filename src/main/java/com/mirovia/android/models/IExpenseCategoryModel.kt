package com.mirovia.android.models

import com.mirovia.android.data.ChartOfAccountCategory

/**
 * The debit and credit sides each carry an id, a code, a category, and local and foreign names.
 */
interface IExpenseCategoryModel {
    var categoryId: Long
    var categoryNameLocal: String?
    var categoryNameForeign: String?
    var debitId: Long
    var debitCode: String?
    var debitCategory: ChartOfAccountCategory?
    var debitNameLocal: String?
    var debitNameForeign: String?
    var systemCode: Long
    var creditId: Long
    var creditCode: String?
    var creditCategory: ChartOfAccountCategory?
    var creditNameLocal: String?
    var creditNameForeign: String?
}
