package app.filter

import com.mirovia.android.data.ProductListFilterType

/**
 * Told which product filter chip the user picked.
 */
interface ProductFilterListener {
    fun onFilterSelected(type: ProductListFilterType)
}
