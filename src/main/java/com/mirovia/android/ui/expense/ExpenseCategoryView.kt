/*
 * Implements an expandable category picker: a header row showing the chosen category's icon and
 * label, and below it a collapsible two-row horizontal grid of expense categories. Tapping the
 * header plays an arrow animation and toggles the ExpandableLayout. Picking a grid cell goes
 * through CategoryAdapter back into onCategorySelected, which updates the header, notifies the
 * registered CategorySelectionListener and collapses the grid. Expansion progress is passed to the
 * onCategoryExpanded callback. getCategoryItem and setCategory let the host rebuild and show a
 * saved category by its numeric id without going through the grid.
 */
package com.mirovia.android.ui.expense

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.document.list.CategoryAdapter
import app.document.list.ExpenseCategoryItem
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Receives cell picks from CategoryAdapter itself and relays them outward through
 * CategorySelectionListener, so the header is updated before the host hears of the pick.
 */
class ExpenseCategoryView : LinearLayout, CategoryAdapter.OnCategorySelectedListener {

    /**
     * Host-side callback, invoked after the header has been updated to the picked item and before
     * the grid collapses.
     */
    interface CategorySelectionListener {
        fun onCategorySelected(item: ExpenseCategoryItem)
    }

    private lateinit var mCategoryImageView : ImageView
    private lateinit var mCategoryTextView : TextView
    private lateinit var mCategoryExpandIcon : ImageView
    private lateinit var mCategoryHeaderView : View
    private lateinit var mCategoryExpandableView : ExpandableLayout
    private lateinit var mCategoryRecyclerView : RecyclerView

    /**
     * expandDrawable plays when the grid opens and collapseDrawable when it closes; create can
     * return null, in which case the call to start is skipped.
     */
    private var expandDrawable: AnimatedVectorDrawableCompat? = null
    private var collapseDrawable: AnimatedVectorDrawableCompat? = null
    /**
     * Single slot: setListener replaces any earlier listener, and while it is null selections only
     * update the header.
     */
    private var listener : CategorySelectionListener? = null
    /**
     * Receives every expansion update from the expandable layout as (fraction, state), including
     * those caused by the collapse after a selection.
     */
    var onCategoryExpanded: ((Float, Int) -> Unit)? = null

    /**
     * The only constructor takes an AttributeSet; inflation must precede bindViews, whose
     * findViewById calls look for children added by the inflated layout.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflater.inflate(R.layout.customview_expense_category_view, this)
    }

    private fun bindViews() {
        mCategoryImageView = findViewById(R.id.category_header_icon_img)
        mCategoryTextView = findViewById(R.id.category_header_text)
        mCategoryExpandIcon = findViewById(R.id.category_header_arrow_img)

        mCategoryHeaderView = findViewById(R.id.category_header_view)
        mCategoryExpandableView = findViewById(R.id.category_expandable_view)
        mCategoryRecyclerView = findViewById(R.id.category_expandable_recycler_view)

        expandDrawable = AnimatedVectorDrawableCompat.create(context!!, R.drawable.avd_more_to_less)
        collapseDrawable = AnimatedVectorDrawableCompat.create(context!!, R.drawable.avd_less_to_more)

        setupCategories()
        mCategoryHeaderView.setOnClickListener { onHeaderClick(this, it) }
        mCategoryExpandableView.setOnExpansionUpdateListener { expansionFraction, state ->
            notifyExpansion(this, expansionFraction, state)
        }
    }

    /**
     * isExpanded is read before expand or collapse is called, so an open grid gets the closing
     * animation and a closed one the opening animation.
     */
    private fun onHeaderClick(categoryView: ExpenseCategoryView, view: View) {
        // The arrow animation only runs on API 21 and up; below that the arrow image is left
        // unchanged while the grid still toggles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val resource = if (categoryView.mCategoryExpandableView.isExpanded) categoryView.collapseDrawable else categoryView.expandDrawable
            categoryView.mCategoryExpandIcon.setImageDrawable(resource)
            resource?.start()
        }

        if (categoryView.mCategoryExpandableView.isExpanded) {
            categoryView.mCategoryExpandableView.collapse()
        } else {
            (categoryView.context as BaseActivity).hideKeyboard()
            categoryView.mCategoryExpandableView.expand()
        }
    }

    /**
     * Forwards to onCategoryExpanded only if a callback is set; updates arriving before it is
     * assigned are dropped.
     */
    private fun notifyExpansion(categoryView: ExpenseCategoryView, fraction: Float, state: Int) {
        categoryView.onCategoryExpanded?.invoke(fraction, state)
    }

    private fun setupCategories() {
        // Two rows laid out horizontally: cells fill each column top to bottom, so the 17 items
        // below form 9 columns, the last holding only service.
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        mCategoryRecyclerView.layoutManager = layoutManager
        // List order sets the grid position: consecutive pairs share a column, e.g. marketing over
        // travel, promotions over vehicle; the ids are the same ones getCategoryItem maps back to
        // these labels and icons.
        val categoryList = arrayListOf(
                ExpenseCategoryItem(context.getString(R.string.enc_marketing), R.drawable.ic_expense_category_icon_markeing, 1001),
                ExpenseCategoryItem(context.getString(R.string.enc_travel), R.drawable.ic_expense_category_icon_travel, 1004),
                ExpenseCategoryItem(context.getString(R.string.enc_promotions), R.drawable.ic_expense_category_icon_promotion, 1002),
                ExpenseCategoryItem(context.getString(R.string.enc_vehicle), R.drawable.ic_expense_category_icon_vehicle, 1005),
                ExpenseCategoryItem(context.getString(R.string.enc_entertainment), R.drawable.ic_expense_category_icon_entertainment, 1003),
                ExpenseCategoryItem(context.getString(R.string.enc_logistics), R.drawable.ic_expense_category_icon_logistic, 1006),

                ExpenseCategoryItem(context.getString(R.string.enc_rent), R.drawable.ic_expense_category_icon_rent, 1028),
                ExpenseCategoryItem(context.getString(R.string.enc_bank), R.drawable.ic_expense_category_icon_bank_charge, 1031),

                ExpenseCategoryItem(context.getString(R.string.enc_deposit), R.drawable.ic_expense_category_icon_deposit, 1029),
                ExpenseCategoryItem(context.getString(R.string.enc_tax), R.drawable.ic_expense_category_icon_tax, 1032),

                ExpenseCategoryItem(context.getString(R.string.enc_insurance), R.drawable.ic_expense_category_icon_insurance, 1030),
                ExpenseCategoryItem(context.getString(R.string.enc_asset), R.drawable.ic_expense_category_icon_asset, 1046),

                ExpenseCategoryItem(context.getString(R.string.enc_goods), R.drawable.ic_expense_category_icon_goods, 1007),
                ExpenseCategoryItem(context.getString(R.string.enc_payroll), R.drawable.ic_expense_category_icon_payroll, 1023),

                ExpenseCategoryItem(context.getString(R.string.enc_office_expenses), R.drawable.ic_expense_category_icon_office, 1011),
                ExpenseCategoryItem(context.getString(R.string.enc_other), R.drawable.ic_expense_category_icon_other, 1033),
                ExpenseCategoryItem(context.getString(R.string.enc_service), R.drawable.ic_expense_category_icon_service, 1020)
        )

        // Passing this makes the adapter report picks to onCategorySelected.
        val categoryAdapter = CategoryAdapter(categoryList, this)
        mCategoryRecyclerView.adapter = categoryAdapter
    }

    override fun onCategorySelected(item: ExpenseCategoryItem) {
        // Line breaks in the label are removed without inserting a space, so a name "A\nB" shows
        // as "AB" in the header.
        mCategoryTextView.text = item.name.replace("\n", "")
        mCategoryImageView.setImageResource(item.image)
        listener?.onCategorySelected(item)
        // Collapse only when open, so a pick never triggers an expand; the collapse also drives
        // onCategoryExpanded updates.
        if (mCategoryExpandableView.isExpanded) {
            mCategoryExpandableView.collapse()
        }
    }

    /**
     * Rebuilds a category item from a stored id, and the first matching branch wins. Ids with
     * their own branch get a localized label and icon, e.g. 1011 gives the office item. Every
     * other id, whether inside the listed ranges or caught by else, yields an item with an empty
     * name and the generic icon, e.g. 1021 or 1099.
     */
    fun getCategoryItem(categoryId: Long): ExpenseCategoryItem {
        return when (categoryId) {
            1001L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_marketing), R.drawable.ic_expense_category_icon_markeing, categoryId)
            }
            1002L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_promotions), R.drawable.ic_expense_category_icon_promotion, categoryId)
            }
            1003L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_entertainment), R.drawable.ic_expense_category_icon_entertainment, categoryId)
            }
            1004L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_travel), R.drawable.ic_expense_category_icon_travel, categoryId)
            }
            1005L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_vehicle), R.drawable.ic_expense_category_icon_vehicle, categoryId)
            }
            1006L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_logistics), R.drawable.ic_expense_category_icon_logistic, categoryId)
            }
            1007L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_goods), R.drawable.ic_expense_category_icon_goods, categoryId)
            }
            in 1008..1010,
            in 1012..1019,
            in 1024..1027,
            in 1034..1038,
            in 1039..1042,
            in 1040..1041 -> {
                // With the empty name here, setCategory shows a blank label next to the generic
                // icon.
                ExpenseCategoryItem("", R.drawable.ic_expense_category_icon_out_of_these_16, categoryId)

            }
            1011L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_office_expenses), R.drawable.ic_expense_category_icon_office, categoryId)
            }
            1020L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_service), R.drawable.ic_expense_category_icon_service, categoryId)
            }
            1023L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_payroll), R.drawable.ic_expense_category_icon_payroll, categoryId)
            }
            1028L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_rent), R.drawable.ic_expense_category_icon_rent, categoryId)
            }
            1029L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_deposit), R.drawable.ic_expense_category_icon_deposit, categoryId)
            }
            1030L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_insurance), R.drawable.ic_expense_category_icon_insurance, categoryId)
            }
            1033L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_other), R.drawable.ic_expense_category_icon_other, categoryId)
            }

            in 1021..1022-> {
                ExpenseCategoryItem("", R.drawable.ic_expense_category_icon_out_of_these_16, categoryId)
            }
            1031L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_bank), R.drawable.ic_expense_category_icon_bank_charge, categoryId)
            }
            1032L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_tax), R.drawable.ic_expense_category_icon_tax, categoryId)
            }
            1046L -> {
                ExpenseCategoryItem(context.getString(R.string.enc_asset), R.drawable.ic_expense_category_icon_asset, categoryId)
            }
            else-> {
                // Catches ids below 1001, ids in 1043..1045 and ids above 1046, with the same
                // empty-name result as the ranges.
                ExpenseCategoryItem("", R.drawable.ic_expense_category_icon_out_of_these_16, categoryId)
            }
        }
    }

    fun setListener(listener : CategorySelectionListener) {
        this.listener = listener
    }

    /**
     * Disabling the header blocks toggling, so a collapsed grid can no longer be opened; the
     * header icon alpha becomes 0.6 × 255 = 153, the arrow 128 of 255, and the label is greyed.
     */
    fun disable() {
        mCategoryHeaderView.isEnabled = false
        mCategoryExpandIcon.imageAlpha = 128
        mCategoryImageView.imageAlpha = (0.6 * 255).toInt()
        mCategoryTextView.setTextColor(ContextCompat.getColor(context, R.color.text_disable))
    }

    /**
     * Unlike onCategorySelected, this shows the name as given, line breaks included, and neither
     * notifies a listener nor changes expansion.
     */
    fun setCategory(item: ExpenseCategoryItem) {
        mCategoryTextView.text = item.name
        mCategoryImageView.setImageResource(item.image)
    }
}
