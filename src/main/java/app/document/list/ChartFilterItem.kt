/*
 * Shows a chart filter's name as a list row whose visible section depends on a dashboard type
 * string. The item hands that string to every view holder it creates. The holder reveals one of
 * three sections in the inflated layout and keeps that section's text view. Bind then writes the
 * model's trimmed name into that view, and unbind clears it.
 */
package app.document.list

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.item.FlexibleItem
import app.ui.base.ItemHolder
import com.mirovia.android.R

class ChartFilterItem(
    model: ChartFilterModel,
    private val dashboardType: String
) : FlexibleItem<ChartFilterModel, ChartFilterItem, ChartFilterItem.ChartFilterViewHolder>(model) {

    override fun getLayoutRes() = R.layout.list_chart_filter_item

    override fun createViewHolder(v: View) = ChartFilterViewHolder(v, dashboardType)

    class ChartFilterViewHolder(itemView: View, dashboardType: String) :
        ItemHolder<ChartFilterItem>(itemView) {

        private var textView: AppCompatTextView? = null

        init {
            // Only "summary", "income" and "expense" match. Any other type leaves textView null,
            // so bind and unbind do nothing. The section is picked once per holder, in the
            // constructor.
            when (dashboardType) {
                "summary" -> {
                    itemView.findViewById<ConstraintLayout>(R.id.layoutSummary).visibility = View.VISIBLE
                    textView = itemView.findViewById(R.id.textViewSummary)
                }
                "income" -> {
                    itemView.findViewById<ConstraintLayout>(R.id.layoutIncome).visibility = View.VISIBLE
                    textView = itemView.findViewById(R.id.textViewIncome)
                }
                "expense" -> {
                    itemView.findViewById<ConstraintLayout>(R.id.layoutExpense).visibility = View.VISIBLE
                    textView = itemView.findViewById(R.id.textViewExpense)
                }
            }
        }

        override fun bindView(item: ChartFilterItem, payloads: MutableList<Any>) {
            textView?.run {
                // Trimming drops surrounding whitespace, so " Weekly " shows as "Weekly".
                text = item.model.name.trim()
            }
        }

        override fun unbindView(item: ChartFilterItem) {
            textView?.run {
                // Clearing the text keeps a recycled holder from showing the previous filter's
                // name.
                text = ""
            }
        }


    }
}
