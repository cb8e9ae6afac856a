/*
 * Picks which trade DAO of a product supplies its price, based on the document type and two
 * preference flags, and formats stock amounts for display. getPrice returns null when no DAO
 * applies, and the holders show that as a hidden price.
 */
package app.product.item

import app.autokey.AppPreferences
import app.common.SecureHelper
import app.handler.ProfileProvider
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.models.TradeProductDao

class ProductPriceCalculator {

    // ========== Price Resolution ==========

    private fun resolveSalesDao(model: ProductModel, t: AppPreferences): TradeProductDao? =
        if (t.isReportVisible) {
            // This branch applies only when isReportVisible is set: services take their sell DAO,
            // and every other type takes its buy DAO.
            if (model.type != ProductType.SERVICE) model.buyProductDao
            else model.sellProductDao
        } else null

    private fun resolveStockDao(model: ProductModel, t: AppPreferences): TradeProductDao? =
        if (t.isFirstLaunch) {
            model.sellProductDao
        } else null

    fun getPrice(
        model: ProductModel,
        documentType: DocumentType,
        currentProfile: ProfileProvider,
        settingsManager: AppPreferences,
        useAltPrice: Boolean
    ): Double? {
        var result: Double? = null
        // me must be non-null here, or the !! throws.
        val altPriceEnabled = currentProfile.me!!.companyGlobalSetting.isNewPriceModel
        val dao = when {
            documentType == DocumentType.None
                && settingsManager.isFirstLaunch -> model.sellProductDao
            documentType.isSellGroup -> resolveStockDao(model, settingsManager)
            documentType.isBuyGroup -> resolveSalesDao(model, settingsManager)
            else -> null
        }
        if (dao != null) {
            result = if (altPriceEnabled && useAltPrice) {
                dao.priceWithVat
            } else {
                dao.price
            }
            // For None the plain price wins, even when the alternate VAT price was chosen above.
            if (documentType == DocumentType.None) {
                result = dao.price
            }
        }
        return result
    }

    // ========== Formatting ==========

    fun formatStock(stock: Double?): String {
        // A null stock is shown as zero, and dropping ".00" turns whole amounts such as 12.00 into
        // 12.
        var result = SecureHelper.formatAmountTwoDecimals(stock ?: 0.0)
        if (result.contains(".00")) result = result.replace(".00", "")
        return result
    }

}
