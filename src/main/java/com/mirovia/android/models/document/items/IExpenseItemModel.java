/*
 * An expense item joining the base item fields and the expense category, with a settable category
 * name and description.
 */
package com.mirovia.android.models.document.items;

import com.mirovia.android.models.IExpenseCategoryModel;

public interface IExpenseItemModel extends IExpenseCategoryModel, IBaseItemModel {
    String getCategoryName();
    void setCategoryName(String categoryName);

    void setDescription(String description);
}
