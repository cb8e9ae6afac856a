/*
 * Shows a horizontally scrolling row of four filter labels (All, Service, NonStock and Stock) and
 * keeps at most one of them highlighted. A tap first restyles the previously selected label back
 * to grey and enabled. It then styles the tapped label blue, disables it, records it in
 * selectedFilter and finally reports the choice to the listener. setDefaultFilter runs the same
 * two styling steps without notifying the listener, so the host can set an initial selection
 * silently. All restyling goes through updateFilter, which maps a filter type to its label and its
 * pair of icons.
 */
package com.mirovia.android.ui.product.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import app.databinding.ProductFilterBarBinding

import com.mirovia.android.R
import com.mirovia.android.data.ProductListFilterType

import app.filter.ProductFilterListener

class ProductFilterBar(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {

    /**
     * Declared before the init block, so this initializer runs first and the labels already exist
     * when setEvents attaches click handlers to them.
     */
    private val binding : ProductFilterBarBinding
        = ProductFilterBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Receives the chosen filter after each tap; when it is null, taps still restyle the bar but
     * nothing is notified.
     */
    var listener : ProductFilterListener? = null
    /**
     * The filter currently styled as selected; it is null until the first tap or setDefaultFilter
     * call. Only applyFilterStyle writes it, and only when selecting.
     */
    private var selectedFilter : ProductListFilterType? = null


    init {
        setEvents()
    }

    private fun setEvents() {
        binding.filterShowAllText.setOnClickListener {
            onAllClicked(it)
        }
        binding.filterServiceText.setOnClickListener {
            onServiceClicked(it)
        }
        binding.filterNonStockText.setOnClickListener {
            onNonStockClicked(it)
        }
        binding.filterStockText.setOnClickListener {
            onStockClicked(it)
        }
    }


    /**
     * Deselecting before selecting matters: the select step overwrites selectedFilter, so
     * reversing the order would turn the newly tapped label grey again. Example: with Stock
     * selected, tapping All turns Stock grey and enabled, then turns All blue and disabled, then
     * sends All to the listener.
     */
    private fun onAllClicked(it : View) {
        selectedFilter?.let {
            updateFilter(it, false)
        }
        updateFilter(ProductListFilterType.All, true)
        listener?.onFilterSelected(ProductListFilterType.All)
    }

    private fun onServiceClicked(it: View) {
        selectedFilter?.let {
            updateFilter(it, false)
        }
        updateFilter(ProductListFilterType.Service, true)
        listener?.onFilterSelected(ProductListFilterType.Service)
    }

    private fun onNonStockClicked(it: View) {
        selectedFilter?.let {
            updateFilter(it, false)
        }
        updateFilter(ProductListFilterType.NonStock, true)
        listener?.onFilterSelected(ProductListFilterType.NonStock)
    }

    private fun onStockClicked(it: View) {
        selectedFilter?.let {
            updateFilter(it, false)
        }
        updateFilter(ProductListFilterType.Stock, true)
        listener?.onFilterSelected(ProductListFilterType.Stock)
    }

    /**
     * Chooses the label and its blue and grey icons for the given type and passes them to
     * applyFilterStyle together with the selection flag.
     */
    private fun updateFilter(type: ProductListFilterType, selected: Boolean) {
        val textView = when(type) {
            ProductListFilterType.All -> {
                applyFilterStyle(
                    selected = selected,
                    textView = binding.filterShowAllText,
                    filter = type,
                    activeIcon =  R.drawable.ic_filter_all_blue,
                    inactiveIcon =  R.drawable.ic_filter_all_grey
                )
            }
            ProductListFilterType.Service -> {
                applyFilterStyle(
                    selected = selected,
                    textView = binding.filterServiceText,
                    filter = type,
                    activeIcon =  R.drawable.ic_filter_service_blue,
                    inactiveIcon =  R.drawable.ic_filter_service_grey
                )
            }
            ProductListFilterType.NonStock -> {
                applyFilterStyle(
                    selected = selected,
                    textView = binding.filterNonStockText,
                    filter = type,
                    activeIcon =  R.drawable.ic_filter_non_stock_blue,
                    inactiveIcon =  R.drawable.ic_filter_non_stock_grey
                )
            }
            ProductListFilterType.Stock -> {
                applyFilterStyle(
                    selected = selected,
                    textView = binding.filterStockText,
                    filter = type,
                    activeIcon =  R.drawable.ic_filter_stock_blue,
                    inactiveIcon =  R.drawable.ic_filter_stock_grey
                )
            }
        }
    }

    /**
     * A selected label gets the primary colour, the active icon on its left, and is disabled, so
     * further taps on it raise no click until another filter is chosen. A deselected label gets
     * the grey body colour and the inactive icon, and is enabled again.
     */
    private fun applyFilterStyle(
        selected: Boolean,
        textView: TextView,
        filter: ProductListFilterType,
        @DrawableRes activeIcon: Int,
        @DrawableRes inactiveIcon: Int
    ) {

        if (selected) {
            selectedFilter = filter
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.primary)
            )
            textView.setCompoundDrawablesWithIntrinsicBounds(
                activeIcon,0,0,0
            )
            textView.isEnabled = false
        } else {
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.text_body_grey)
            )
            textView.setCompoundDrawablesWithIntrinsicBounds(
                inactiveIcon,0,0,0
            )
            textView.isEnabled = true
        }
    }

    /**
     * Changes the highlighted filter for display only, with no listener callback; the previously
     * selected label is deselected first, exactly as a tap would do.
     */
    fun setDefaultFilter(type: ProductListFilterType) {
        selectedFilter?.let {
            updateFilter(it, false)
        }
        updateFilter(type, true)
    }
}
