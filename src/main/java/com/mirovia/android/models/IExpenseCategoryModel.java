/*
 * Gives an expense category a getter and a setter for every property, so any implementation is
 * fully mutable through this interface. Ids and the system code are long values, codes and names
 * are Strings, and each side's category is a ChartOfAccountCategory.
 */
package com.mirovia.android.models;

import com.mirovia.android.data.ChartOfAccountCategory;

/**
 * The debit and credit sides each carry an id, a code, a category, and local and foreign names.
 */
public interface IExpenseCategoryModel {
    /**
     * The category's own id, kept apart from the debitId and creditId of its two account sides.
     */
    long getCategoryId();
    void setCategoryId(long categoryId);
    String getCategoryNameLocal();
    void setCategoryNameLocal(String categoryNameLocal);
    String getCategoryNameForeign();
    void setCategoryNameForeign(String categoryNameForeign);
    long getDebitId();
    void setDebitId(long debitId);
    String getDebitCode();
    void setDebitCode(String debitCode);
    ChartOfAccountCategory getDebitCategory();
    void setDebitCategory(ChartOfAccountCategory debitCategory);
    String getDebitNameLocal();
    void setDebitNameLocal(String debitNameLocal);
    String getDebitNameForeign();
    void setDebitNameForeign(String debitNameForeign);
    long getSystemCode();
    void setSystemCode(long systemCode);
    long getCreditId();
    void setCreditId(long creditId);
    String getCreditCode();
    void setCreditCode(String creditCode);
    ChartOfAccountCategory getCreditCategory();
    void setCreditCategory(ChartOfAccountCategory creditCategory);
    String getCreditNameLocal();
    void setCreditNameLocal(String creditNameLocal);
    String getCreditNameForeign();
    void setCreditNameForeign(String creditNameForeign);
}
