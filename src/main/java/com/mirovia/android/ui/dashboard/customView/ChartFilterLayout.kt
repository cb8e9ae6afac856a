/*
 * Shows a horizontal, selectable strip of chart time-range filters and reports which one is
 * chosen. The constructor inflates the layout, sets up the RecyclerView with edge spacing, and
 * attaches an empty FastItemAdapter. populateFilters has to run before setSelected or
 * getSelectedItem can find anything. Selection state lives in the adapter's SelectExtension, which
 * each selection method looks up again on every call. Item clicks go to whatever listener the
 * caller passes to setItemClickListener.
 */
package com.mirovia.android.ui.dashboard.customView

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mirovia.android.R
import app.document.list.ChartFilterItem
import app.document.list.ChartFilterModel
import com.mirovia.android.data.ChartType

import com.mikepenz.fastadapter.select.SelectExtension

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter

import com.mikepenz.fastadapter.listeners.OnClickListener

class ChartFilterLayout : ConstraintLayout {
    private val recyclerView: RecyclerView
    private val adapter: FastItemAdapter<ChartFilterItem>

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.customview_chart_filter, this, true)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Gives the first and last chips wider outer padding than the gaps between chips.
        recyclerView.addItemDecoration(EdgeSpacingDecoration())

        adapter = FastItemAdapter()
        // Selection has to be enabled on the adapter for the select calls below to mark items.
        adapter.withSelectable(true)
        recyclerView.adapter = adapter
        applyAttributes(context, attrs)
    }

    /**
     * Throws NoSuchElementException when nothing is selected, so callers should check hasSelection
     * first. If several items are selected, the first one in the extension's set is returned.
     */
    fun getSelectedItem(): ChartFilterItem {
        // A new SelectExtension is built here only so its class can serve as the key for finding
        // the instance the adapter holds.
        val selectExtension = adapter.getExtension(SelectExtension<ChartFilterItem>().javaClass) as SelectExtension<ChartFilterItem>
        return selectExtension.selectedItems.first()
    }

    fun hasSelection(): Boolean {
        val selectExtension = adapter.getExtension(SelectExtension<ChartFilterItem>().javaClass) as SelectExtension<ChartFilterItem>
        return selectExtension.selectedItems.isNotEmpty()
    }

    fun setItemClickListener(listener: com.mikepenz.fastadapter.listeners.OnClickListener<ChartFilterItem>){
        adapter.withOnClickListener(listener)
    }

    /**
     * The string array must have at least six entries, or the indexing below fails. Each call
     * appends six more items rather than replacing the existing ones. Every item carries the same
     * dashboardType.
     */
    fun populateFilters(dashboardType : String) {
        val list = resources.getStringArray(R.array.dashboard_filter)
        val items = arrayOf(
            ChartFilterItem(ChartFilterModel(ChartType.Year, list[0]), dashboardType),
            ChartFilterItem(ChartFilterModel(ChartType.Day365, list[1]), dashboardType),
            ChartFilterItem(ChartFilterModel(ChartType.Day180, list[2]), dashboardType),
            ChartFilterItem(ChartFilterModel(ChartType.Day90, list[3]), dashboardType),
            ChartFilterItem(ChartFilterModel(ChartType.Day60, list[4]), dashboardType),
            ChartFilterItem(ChartFilterModel(ChartType.Day30, list[5]), dashboardType)
        )
        // The spread operator passes the array elements to the vararg add.
        adapter.add(*items)
    }

    fun setSelected(day : ChartType) {
        val selectExtension = adapter.getExtension(SelectExtension<ChartFilterItem>().javaClass) as SelectExtension<ChartFilterItem>
        // -1 when no item has the given chart type
        val selected = adapter.adapterItems.indexOfFirst { it.model.type == day }
        // Selects by adapter position, then scrolls so the chosen chip comes into view.
        selectExtension.select(selected)
        recyclerView.smoothScrollToPosition(selected)
    }

    // This view reads no custom attributes.
    private fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
    }

    /**
     * Offsets are raw pixel values. For six items, position 0 gets 40 left and 15 right, positions
     * 1 to 4 get 15 on each side (30 between neighbours), and position 5 gets 15 left and 40
     * right.
     */
    private class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {
        private val edgePadding = 40
        private val itemSpacing = 15
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Views that are being removed or not yet bound report NO_POSITION, and they keep
            // whatever offsets super set.
            val viewHolder = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
                ?: return
            if (viewHolder == 0) {
                outRect.set(edgePadding, 0, itemSpacing, 0)
            } else if ((state.itemCount > 0) && viewHolder == state.itemCount - 1) {
                outRect.set( itemSpacing, 0, edgePadding, 0)
            } else {
                outRect.set( itemSpacing, 0, itemSpacing, 0)
            }
        }
    }
}
