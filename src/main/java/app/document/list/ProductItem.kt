/*
 * Renders a product or service as a list row with its name, description, price, stock and type
 * icon. ProductItem passes the document type, the showPrice flag and the profile provider to
 * ProductViewHolder. On bind, the holder picks a sell or buy price from the user's permissions and
 * the company's VAT setting, builds the stock label, and colors it red when stock is negative.
 * Rows with an empty description or empty stock text hide those views.
 */
package app.document.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.common.SecureHelper
import app.handler.ProfileProvider
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel

class ProductItem(
    model: ProductModel,
    private val docType: DocumentType,
    private val showPrice: Boolean,
    private val profile: ProfileProvider
) : FlexibleItem<ProductModel, ProductItem, ProductItem.ProductViewHolder>(model) {

    override fun getLayoutRes() = R.layout.list_product_item

    override fun createViewHolder(v: View) = ProductViewHolder(v, docType, showPrice, profile)

    class ProductViewHolder(
        itemView: View,
        private val docType: DocumentType,
        private val showPrice: Boolean,
        private val profile: ProfileProvider
    ) : ItemHolder<ProductItem>(itemView) {
        private val nameTextView: TextView = itemView.findViewById(R.id.product_name)
        private val priceTextView: TextView = itemView.findViewById(R.id.productPrice)
        private val quantityTextView: TextView = itemView.findViewById(R.id.productDesc)
        private val stockTextView: TextView = itemView.findViewById(R.id.total)
        private val viewMargin25: View = itemView.findViewById(R.id.view_margin_25)
        private val imageView: ImageView = itemView.findViewById(R.id.prodimgstock)
        private val context: Context = itemView.context

        // The first matching branch wins. With DocumentType.None, a PRODUCT, and a user who can
        // both sell and buy, the sell price is used. A service whose user cannot sell gets null,
        // because the buy branch excludes services. priceWithVat is chosen only when the company
        // is VAT-inclusive and showPrice is true.
        private fun resolvePrice(
            model: ProductModel,
            type: DocumentType,
            profile: ProfileProvider,
        ): Double? {
            // A current profile must exist; getMe() returning null throws here.
            val user = profile.getMe()!!
            val vatInclu = user.companyGlobalSetting.isVatInclusive
            val priceDao = when {
                (type == DocumentType.None || type.isSellGroup || model.type == ProductType.SERVICE)
                        && user.permissions.canSell ->
                    if (vatInclu && showPrice) model.sellProductDao?.priceWithVat else model.sellProductDao?.price

                (type == DocumentType.None || type.isBuyGroup) && model.type != ProductType.SERVICE
                        && user.permissions.canBuy ->
                    if (vatInclu && showPrice) model.buyProductDao?.priceWithVat else model.buyProductDao?.price

                else -> null
            }
            return priceDao
        }

        // Stock-tracked products show the formatted remaining stock and unit, where a null stock
        // counts as 0.0. Other types show "- unit", and trim reduces that to "-" when there is no
        // unit.
        private fun formatStockLabel(model: ProductModel): String {
            val unit = model.unit?.name ?: ""
            return if (model.type == ProductType.PRODUCT_WITH_STOCK) {
                "${SecureHelper.formatAmountTwoDecimals(model.remainingStock ?: 0.0)} $unit"
            } else {
                "- $unit"
            }.trim()
        }

        // Glide.with(itemView) ties the load to the view's lifecycle.
        private fun loadIcon(@DrawableRes res: Int) {
            Glide.with(itemView)
                .load(res)
                .into(imageView)
        }

        @SuppressLint("SetTextI18n")
        override fun bindView(item: ProductItem, payloads: MutableList<Any>) {
            val priceToDisplay = resolvePrice(item.model, docType, profile)


            val stockText = formatStockLabel(item.model)

            // remainingStock may be null for any type and then counts as 0.0. A value
            // below zero switches the stock text to the negative_stock color.
            val total = item.model.remainingStock ?: 0.0
            if (total < 0.00)
                stockTextView.setTextColor(ContextCompat.getColor(context, R.color.negative_stock))
            else stockTextView.setTextColor(ContextCompat.getColor(context, R.color.year))

            // Any other type leaves imageView unchanged.
            when (item.model.type) {
                ProductType.PRODUCT_WITH_STOCK -> loadIcon(R.drawable.ic_product_inventory)
                ProductType.PRODUCT -> loadIcon(R.drawable.ic_product_non_inventory)
                ProductType.SERVICE -> loadIcon(R.drawable.ic_product_service)
                else -> {}
            }

            nameTextView.text = item.model.name.trim()
            // The description always comes from sellProductDao, even for buy documents. Newlines
            // become spaces so it stays on a single line.
            val description = item.model.sellProductDao.description.replace("\n", " ")
            quantityTextView.text = description.trim()
            // A null price, from lacking permission or price data, shows "-".
            priceTextView.text = priceToDisplay?.let { SecureHelper.formatAmountTwoDecimals(it) } ?: "-"
            stockTextView.text = stockText
            if(quantityTextView.text.isNullOrEmpty()){
                quantityTextView.visibility = View.GONE
            } else quantityTextView.visibility = View.VISIBLE
            // The spacer is shown and hidden together with the stock text.
            if(stockTextView.text.isNullOrEmpty()) {
                stockTextView.visibility = View.GONE
                viewMargin25.visibility = View.GONE
            } else {
                stockTextView.visibility = View.VISIBLE
                viewMargin25.visibility = View.VISIBLE
            }
        }

        // Stock text and the icon are not cleared here; the next bindView overwrites them.
        override fun unbindView(item: ProductItem) {
            nameTextView.text = ""
            priceTextView.text = ""
            quantityTextView.text = ""
        }
    }
}
