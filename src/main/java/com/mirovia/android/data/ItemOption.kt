/*
 * Four item option kinds with no attached data, compared by constant alone.
 */
package com.mirovia.android.data

enum class ItemOption {
    Unit,
    Categories,
    ExpenseCategories,
    ExpenseVendor
}
