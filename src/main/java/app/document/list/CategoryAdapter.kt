/*
 * Shows expense categories as a RecyclerView list of icon-and-name rows and passes a tapped row's
 * ExpenseCategoryItem to OnCategorySelectedListener. Rows come from the items list passed in, and
 * getItemCount reads its size on each call.
 */
package app.document.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirovia.android.R

class CategoryAdapter(val items: ArrayList<ExpenseCategoryItem>, val listener: OnCategorySelectedListener) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    class CategoryViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.expense_item_ic_image_view)
        private val textView = itemView.findViewById<TextView>(R.id.expense_item_ic_text_view)

        fun bind(item: ExpenseCategoryItem) {
            textView.text = item.name
            imageView.setImageResource(item.image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.expense_category_item_layout, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position])
        // Each bind sets a new click listener, replacing the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener {
            listener.onCategorySelected(items[position])
        }
    }

    /**
     * Callback that receives the ExpenseCategoryItem of the clicked row.
     */
    interface OnCategorySelectedListener {
        fun onCategorySelected(item: ExpenseCategoryItem)
    }
}
