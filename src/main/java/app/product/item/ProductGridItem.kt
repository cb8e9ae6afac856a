/*
 * Shows one product as a grid cell. ProductGridItem wraps a ProductModel together with the
 * document type, the alternate-price flag, the profile and the preferences, and hands all of these
 * to each ProductGridHolder it creates. On bind, the holder asks the shared ProductViewHolder
 * helpers for the price and the stock/unit text. It then fills the image, name, code, price and
 * amount views and picks a red or green dot for stock. The price is shown without a no-permission
 * icon, and a blank amount text hides the amount view.
 */
package app.product.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import app.autokey.AppPreferences
import app.handler.ProfileProvider
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.ui.shared.NameableImageView

class ProductGridItem(
        model: ProductModel,
        private val docType: DocumentType,
        private val useAltPrice: Boolean,
        private val currentProfile: ProfileProvider,
        private val settingsManager: AppPreferences
): ProductItem(model) {

    override fun getLayoutRes(): Int
        = R.layout.new_product_item_grid

    override fun getType(): Int
        = R.id.grid_product_item

    /**
     * bindView prices with the values the holder was built with, not with those of whichever item
     * it is later bound to.
     */
    override fun createViewHolder(v: View): ProductGridHolder = ProductGridHolder(
            v,
            docType,
            useAltPrice,
            currentProfile,
            settingsManager)

    class ProductGridHolder(
        itemView: View,
        private val docType: DocumentType,
        useAltPrice: Boolean,
        private val currentProfile: ProfileProvider,
        private val settingsManager: AppPreferences
    ) : ProductViewHolder(itemView, useAltPrice) {

        private val imageView: NameableImageView = itemView.findViewById<NameableImageView>(R.id.product_image)
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.product_name)
        private val codeView: TextView = itemView.findViewById<TextView>(R.id.product_code)
        private val priceView: TextView = itemView.findViewById<TextView>(R.id.product_price)
        private val amountView: TextView = itemView.findViewById<TextView>(R.id.product_amount)

        // INVISIBLE rather than GONE keeps the amount view's space in the cell, so the layout does
        // not shift for products without a unit; whitespace-only text counts as blank.
        private fun setAmountText(text: String) {
            amountView.text = text
            if (text.trim().isEmpty()) {
                amountView.visibility = View.INVISIBLE
            } else {
                amountView.visibility = View.VISIBLE
            }
        }

        @SuppressLint("SetTextI18n")
        override fun bindView(item: ProductItem, payloads: MutableList<Any>) {
            val price = calculatePrice(item.model, docType, currentProfile, settingsManager)
            // An empty string comes back when the product has no unit name, and setAmountText
            // below turns that into a hidden amount view.
            val option = formatOption(item.model, settingsManager.documentType)

            imageView.setImage(item.model.image?.thumbURL)
            imageView.setName(item.model.name)

            // A missing remainingStock is treated like zero stock here, because this runs
            // before the type check.
            val stock = item.model.remainingStock
            if (stock == null || stock <= 0.0) {
                amountView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_oval_red_8,
                    0
                )
            } else {
                amountView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_oval_green_8,
                    0
                )
            }

            // This must come after the red/green choice because it overrides it, clearing the dot
            // for every type other than PRODUCT_WITH_STOCK, such as SERVICE.
            if (item.model.type != ProductType.PRODUCT_WITH_STOCK) {
                amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            nameView.text = item.model.name.trim()
            // Passing null means a missing price only blanks and hides priceView, since the grid
            // cell has no no-permission icon.
            showPrice(price, priceView, null)

            setAmountText(option)

            codeView.text = item.model.code ?: ""
        }

        // Only name and price are cleared; image, code and amount keep their old content until the
        // next bindView overwrites them.
        override fun unbindView(item: ProductItem) {
            nameView.text = ""
            priceView.text = ""
        }
    }
}
