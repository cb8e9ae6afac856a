/*
 * Shows one product as a list row, built like the grid cell but with a description line and a
 * no-permission icon. ProductListItem passes its document type, alternate-price flag, profile and
 * preferences to each ProductListHolder. On bind, the holder prices the product through
 * ProductViewHolder and fills the image, name, code, description and price. It also writes the
 * stock/unit text with a red or green dot. A null price hides the price and shows the
 * no-permission icon instead.
 */
package app.product.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.autokey.AppPreferences
import app.handler.ProfileProvider
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.ui.shared.NameableImageView

class ProductListItem(
    model: ProductModel,
    private val docType: DocumentType,
    private val useAltPrice: Boolean,
    private val currentProfile: ProfileProvider,
    private val settingsManager: AppPreferences
) : ProductItem(model) {

    override fun getLayoutRes(): Int
        = R.layout.new_product_item

    override fun getType(): Int
        = R.id.new_product_item

    /**
     * The holder keeps these values and prices every item it binds with them, not with the bound
     * item's own values.
     */
    override fun createViewHolder(v: View): ProductListHolder = ProductListHolder(
        v,
        docType,
        useAltPrice,
        currentProfile,
        settingsManager
    )

    class ProductListHolder(
        itemView: View,
        private val docType: DocumentType,
        useAltPrice: Boolean,
        private val currentProfile: ProfileProvider,
        private val settingsManager: AppPreferences
    ) : ProductViewHolder(itemView, useAltPrice) {

        private val imageView: NameableImageView = itemView.findViewById<NameableImageView>(R.id.product_image)
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.product_name)
        private val codeView: TextView = itemView.findViewById<TextView>(R.id.product_code)
        private val descView: TextView = itemView.findViewById<TextView>(R.id.product_desc)
        private val priceView: TextView = itemView.findViewById<TextView>(R.id.product_price)
        private val noPermissionView: ImageView = itemView.findViewById<ImageView>(R.id.no_permission_image)
        private val amountView: TextView = itemView.findViewById<TextView>(R.id.product_amount)

        @SuppressLint("SetTextI18n")
        override fun bindView(item: ProductItem, payloads: MutableList<Any>) {
            val price = calculatePrice(item.model, docType, currentProfile, settingsManager)
            val option = formatOption(item.model, settingsManager.documentType)

            imageView.setImage(item.model.image?.thumbURL)
            imageView.setName(item.model.name)

            // A null remainingStock counts as zero here. This runs before the type check, which
            // clears the dot for non-stock products.
            val stock = item.model.remainingStock ?: 0.0
            if (stock <= 0.0) {
                amountView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_oval_red,
                    0
                )
            } else {
                amountView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_oval_green,
                    0
                )
            }

            // Runs after the dot is set so that it can remove it; only PRODUCT_WITH_STOCK products
            // keep the stock dot.
            if (item.model.type != ProductType.PRODUCT_WITH_STOCK) {
                amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            nameView.text = item.model.name.trim()
            // Newlines become spaces so that a multi-line sell description reads as one line of
            // text. The text always comes from the sell DAO, whatever the document type.
            descView.text = item.model.sellProductDao.description.replace("\n", " ").trim()
            showPrice(price, priceView, noPermissionView)
            // Unlike the grid cell, an empty option here only leaves the view blank; its
            // visibility is not changed.
            amountView.text = option

            codeView.text = item.model.code ?: ""
        }

        // Image, code and amount are left as they are until the next bind.
        override fun unbindView(item: ProductItem) {
            nameView.text = ""
            priceView.text = ""
            descView.text = ""
        }
    }
}
