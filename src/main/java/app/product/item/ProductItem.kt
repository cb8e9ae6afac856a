/*
 * Shared base for product rows and cells. Concrete items supply the layout and the holder, while
 * ProductViewHolder gives every holder three things: price lookup through ProductPriceCalculator,
 * unit/stock text building, and a common way to show or hide a price.
 */
package app.product.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.autokey.AppPreferences
import app.common.SecureHelper
import app.handler.ProfileProvider
import app.handler.SessionManager
import app.ui.base.ItemHolder
import app.ui.item.FlexibleItem
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel

abstract class ProductItem(model: ProductModel) : FlexibleItem<ProductModel, ProductItem, ProductItem.ProductViewHolder>(model) {

    abstract class ProductViewHolder(
        itemView: View,
        private val useAltPrice: Boolean
    ) : ItemHolder<ProductItem>(itemView) {

        /**
         * Each holder owns one calculator, which both calculatePrice and formatOption use.
         */
        private var priceCalculator = ProductPriceCalculator()

        protected fun calculatePrice(
            model: ProductModel,
            documentType: DocumentType,
            currentProfile: ProfileProvider,
            settingsManager: AppPreferences
        ): Double? {
            return priceCalculator.getPrice(
                model,
                documentType,
                currentProfile,
                settingsManager,
                useAltPrice
            )
        }

        /**
         * Returns "" when the unit name is missing or blank. Otherwise a stock product yields
         * stock plus unit, for example "5 kg", and any other product yields "/kg". Every ".00" in
         * the text is then removed, including any inside the unit name.
         */
        protected fun formatOption(model: ProductModel, lang: SessionManager.Language): String {
            var unitName = ""
            model.unit?.name?.trim()?.also { unitName = it }

            var result = ""
            if (unitName.isNotEmpty()) {
                result = if (model.type == ProductType.PRODUCT_WITH_STOCK) {
                    "${priceCalculator.formatStock(model.remainingStock)} $unitName"
                } else {
                    "/$unitName"
                }
                if (result.contains(".00")) {
                    result = result.replace(".00", "")
                }
            }

            return result.trim()
        }

        /**
         * A null price means no price could be resolved, so the text is blanked and hidden and the
         * optional no-permission icon takes its place.
         */
        protected fun showPrice(price: Double?, textView: TextView, noPermissionView: ImageView?) {
            if (price == null) {
                textView.text = ""
                textView.visibility = View.INVISIBLE
                noPermissionView?.visibility = View.VISIBLE
            } else {
                textView.text = SecureHelper.formatAmountTwoDecimals(price)
                textView.visibility = View.VISIBLE
                noPermissionView?.visibility = View.INVISIBLE
            }
        }
    }

}
