/*
 * Shows a document's items as rows inside an inflated layout, together with an add row whose
 * visibility can be switched. The constructor inflates the layout and binds the two containers, so
 * the lateinit fields are set before any other method runs. showProductItems builds ordinary item
 * rows and sends their clicks and long clicks to a ProductItemListener, along with the row index
 * and the current updateEnabled flag. setMultipleProductNew builds cumulative rows instead, and
 * each of the two methods clears the container before adding rows.
 */
package com.mirovia.android.ui.document.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.common.SecureHelper as AmountFormatter
import app.common.formatCalendar
import app.item.CumulativeItemView
import app.item.ProductItemView
import com.mirovia.android.R
import com.mirovia.android.models.document.items.IDocumentItemCumulativeModel
import com.mirovia.android.models.document.items.IDocumentItemModel

/**
 * The only constructor takes an AttributeSet, so this view is created from layout XML.
 */
class ProductView : RelativeLayout {

    internal lateinit var miniProductView: LinearLayout
    internal lateinit var addMiniProduct: RelativeLayout
    /**
     * Read by setMultipleProductNew: while false, the add row is hidden and each cumulative row is
     * created with setEnabled(false).
     */
    internal var status: Boolean = false
    /**
     * Passed to onItemClicked on every row click; it starts as true and is changed through
     * setUpdate.
     */
    internal var updateEnabled: Boolean = true
    /**
     * While null, row clicks and long clicks do nothing and no inline amount is set on the rows.
     */
    internal var listener: ProductItemListener? = null

    /**
     * Inflation must come before binding, because findViewById only finds the children once they
     * are inflated into this view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView()
        bindViews()
    }

    private fun inflateView() {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's views directly under this RelativeLayout.
        inflater.inflate(R.layout.customview_products_view, this)
    }

    private fun bindViews() {
        addMiniProduct = findViewById<View>(R.id.add_product) as RelativeLayout
        miniProductView = findViewById<View>(R.id.mini_product_list) as LinearLayout
    }

    /**
     * Overridden so that a click listener set on this view goes to the add row only; passing null
     * clears the add row's listener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        addMiniProduct.setOnClickListener(listener)
    }

    fun setOnEvenListener(listener: ProductItemListener) {
        this.listener = listener
    }

    interface ProductItemListener {
        fun onItemClicked(item: IDocumentItemModel, position: Int, updateEnabled: Boolean)
        fun onItemLongClicked(item: IDocumentItemModel, position: Int)

        fun computeInlineAmount(item: IDocumentItemModel): Double

    }

    fun setUpdate(update: Boolean) {
        updateEnabled = update
    }

    private fun handleItemClick(item: IDocumentItemModel, position: Int, view: View) {
        listener?.onItemClicked(item, position, updateEnabled)
    }

    /**
     * Returning true consumes the long press, so the row's click listener does not also fire.
     */
    private fun handleItemLongClick(item: IDocumentItemModel, position: Int, view: View): Boolean {
        this.listener?.onItemLongClicked(item, position)
        return true
    }

    fun showProductItems(
        productItems: List<IDocumentItemModel>,
        inlinePrice: Boolean,
        withholdingTax: Boolean
    ) {
        // Clearing first makes repeated calls replace the rows instead of adding to them.
        miniProductView.removeAllViews()
        // Each row's lambdas capture its own item and index, so the listener receives the position
        // that row has in productItems.
        productItems.forEachIndexed { index, itemDocument ->
            val productListRecyclerView = ProductItemView(context).apply {
                setProduct_name(itemDocument.getName())
                inlineQuantity(itemDocument.getQuantity(), itemDocument.getAmount(), itemDocument.getCode())
                setTotal(itemDocument.getTotal())
                // A null VAT rate falls back to 0 and a null tax percent to 0.0.
                inlinePrice(inlinePrice, itemDocument.getVatRate() ?: 0)
                inlineWithholdingTax(withholdingTax, itemDocument.getTaxPercent() ?: 0.0)
            }
            // The inline amount comes from the listener when price or withholding tax is shown.
            if (inlinePrice || withholdingTax) {
                listener?.let { l ->
                    productListRecyclerView.setInline(l.computeInlineAmount(itemDocument))
                }
            }
            productListRecyclerView.setOnClickListener {
                handleItemClick(itemDocument, index, it)
            }
            productListRecyclerView.setOnLongClickListener {
                handleItemLongClick(itemDocument, index, it)
            }
            miniProductView.addView(productListRecyclerView)
        }
    }

    fun setAddItems(status: Boolean?) {
        // A null argument throws NullPointerException at !!; false sets GONE, so the add row takes
        // no space in the layout.
        if (status!!) {
            addMiniProduct.visibility = View.VISIBLE
        } else {
            addMiniProduct.visibility = View.GONE
        }
    }

    fun setMultipleProductNew(productItems: List<IDocumentItemCumulativeModel>) {
        // When status is true the add row's visibility is left as it was.
        if(!status){
            addMiniProduct.visibility= View.GONE
        }
        miniProductView.removeAllViews()
        // The countdown reaches 0 on the last element: with 3 items, i becomes 2, 1 and then 0, so
        // only the third row gets the border. An empty list adds no rows.
        var i = productItems.size
        for (itemDocument in productItems) {
            val listRecyclerView = CumulativeItemView(context).apply {
                setDocumentSerial(itemDocument.getCumulativeName())
                // A null date reaches setDueDate as null because of the safe call.
                setDueDate(itemDocument.getCumulativeDate()?.formatCalendar())
                // A null cumulative value throws NullPointerException at !!.
                setTotal(AmountFormatter.formatAmountTwoDecimals(itemDocument.getCumulativeValue()!!))
                setEnabled(status)

            }
            i--
            // The last item gets the bordered background.
            if(i==0){
                listRecyclerView.setRootRelative(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.border));
            }

            miniProductView.addView(listRecyclerView)
        }
    }

}
