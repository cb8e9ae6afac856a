/*
 * Holds the expense category list. get() returns a new empty list, which is not stored, when
 * nothing or null was set.
 */
package app.document.draft

import com.mirovia.android.models.ExpenseCategoryModel

class ExpenseCategoryProvider : Provider<List<ExpenseCategoryModel>> {

    private var categories: List<ExpenseCategoryModel>? = null

    override fun setValue(value: List<ExpenseCategoryModel>?) {
        categories = value
    }

    override fun get(): List<ExpenseCategoryModel> {
        return categories ?: ArrayList()
    }
}
