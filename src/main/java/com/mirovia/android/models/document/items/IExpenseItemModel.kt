package com.mirovia.android.models.document.items

import com.mirovia.android.models.IExpenseCategoryModel

/**
 * Expense lines carry category data as well as the shared item fields.
 */
interface IExpenseItemModel : IExpenseCategoryModel, IBaseItemModel {
    var categoryName: String?
}
