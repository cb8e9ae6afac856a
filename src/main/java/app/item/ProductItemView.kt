package app.item

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.SecureHelper
import com.mirovia.android.R

/**
 * One document item row of ProductView: name and total on the first line, code with quantity and
 * price below, then the VAT rate, the discount per item and the inline amount, each shown only
 * when the document uses it.
 */
class ProductItemView(context: Context) : LinearLayout(context) {

    private val nameView = TextView(context)
    private val totalView = TextView(context)
    private val quantityView = TextView(context)
    private val vatView = TextView(context)
    private val discountView = TextView(context)
    private val inlineView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        isClickable = true
        isLongClickable = true

        val firstLine = LinearLayout(context)
        firstLine.orientation = HORIZONTAL
        firstLine.addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        totalView.gravity = Gravity.END
        firstLine.addView(totalView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(firstLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        for (line in arrayOf(quantityView, vatView, discountView, inlineView)) {
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        vatView.visibility = View.GONE
        discountView.visibility = View.GONE
        inlineView.visibility = View.GONE
    }

    fun setProduct_name(name: String?) {
        nameView.text = name ?: ""
    }

    /**
     * Shows the code, when there is one, before the quantity and the price per unit: "P01  2 x 100.00".
     */
    fun inlineQuantity(quantity: Double, amount: Double, code: String?) {
        val prefix = if (code.isNullOrEmpty()) "" else "$code  "
        quantityView.text = prefix + SecureHelper.formatAmountTwoDecimals(quantity) + " x " +
                SecureHelper.formatAmountTwoDecimals(amount)
    }

    fun setTotal(total: Double) {
        totalView.text = SecureHelper.formatAmountTwoDecimals(total)
    }

    /**
     * Shows the item's VAT rate while the document uses inline VAT; -1 means the item has no VAT.
     */
    fun inlinePrice(show: Boolean, vatRate: Int) {
        vatView.visibility = if (show) View.VISIBLE else View.GONE
        vatView.text = if (vatRate == -1) {
            context.getString(R.string.No_VAT)
        } else {
            context.getString(R.string.VAT) + " " + vatRate + "%"
        }
    }

    /**
     * Shows the item's discount while the document uses inline discount.
     */
    fun inlineWithholdingTax(show: Boolean, discount: Double) {
        discountView.visibility = if (show) View.VISIBLE else View.GONE
        discountView.text = context.getString(R.string.discount) + " " + SecureHelper.formatAmountTwoDecimals(discount)
    }

    /**
     * Shows the item amount after its inline VAT and discount.
     */
    fun setInline(amount: Double) {
        inlineView.visibility = View.VISIBLE
        inlineView.text = SecureHelper.formatAmountTwoDecimals(amount)
    }
}
