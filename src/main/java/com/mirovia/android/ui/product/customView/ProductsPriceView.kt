/*
 * Handles a product price entry with a VAT type. The user types a price and picks a ProductVatType
 * from a spinner. BaseTotalCalculator derives the other price, and both values are written into
 * the bound TradeProductDao. The derived price appears in a read-only field whose hint names what
 * it shows. Assigning model must come first, because it loads the stored price, fills the fields,
 * selects the VAT type and only then attaches the change handlers that read viewModel. Each price
 * edit is also passed on to an optional PriceChangeListener.
 */
package com.mirovia.android.ui.product.customView

import org.koin.core.component.KoinComponent

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirovia.android.R
import com.mirovia.android.data.ProductVatType
import com.mirovia.android.models.TradeProductDao
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputLayout
import com.jaredrummler.materialspinner.MaterialSpinner

import app.common.SecureHelper
import app.handler.BaseTotalCalculator

import java.math.BigDecimal
import java.math.RoundingMode

class ProductsPriceView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), KoinComponent {

    internal lateinit var price: CurrencyEditText
    internal lateinit var priceWithVat: CurrencyEditText
    internal lateinit var inputLayoutPrice: TextInputLayout
    internal lateinit var inputLayoutPriceWidthVat: TextInputLayout
    internal lateinit var vatType: MaterialSpinner
    internal lateinit var headerPrice: TextView
    internal lateinit var layoutVat: LinearLayout
    // Resolved lazily from the Koin root scope
    private val calculator: BaseTotalCalculator by lazy { getKoin().get(BaseTotalCalculator::class, null, null) }
    /**
     * This is lateinit, so applyPrice, getVatType's handler and the model getter throw
     * UninitializedPropertyAccessException until model has been assigned.
     */
    internal lateinit var viewModel: TradeProductDao
    /**
     * This holds the price as the user enters it. Under IncludeVat that is the VAT-inclusive
     * amount; otherwise it is the base price.
     */
    var priceValue: Double = 0.0
    private var listener: PriceChangeListener? = null

    init {
        inflateLayout()
        bindViews()
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.customview_products_price_detail_view, this)
    }

    private fun bindViews() {
        headerPrice = findViewById<View>(R.id.header_price) as TextView
        inputLayoutPrice = findViewById<View>(R.id.input_layout_price) as TextInputLayout
        inputLayoutPriceWidthVat = findViewById<View>(R.id.input_layout_price_with_vat) as TextInputLayout
        price = findViewById<View>(R.id.price) as CurrencyEditText
        priceWithVat = findViewById<View>(R.id.price_with_vat) as CurrencyEditText
        vatType = findViewById<View>(R.id.vat_type) as MaterialSpinner
        layoutVat = findViewById<View>(R.id.layout_vat) as LinearLayout
        // The field's original key listener is stored in its tag before being removed. This makes
        // the field read-only while keeping the listener retrievable.
        priceWithVat.tag = priceWithVat.keyListener
        priceWithVat.keyListener = null

        // Spinner items follow the enum's declaration order. getVatType and setVatType convert
        // between index and enum using that same order.
        vatType.setItems(*ProductVatType.values())
    }

    /** Get [ProductVatType] of [Spinner] UI */
    private fun getVatType(): ProductVatType {
        // The selected index is used directly as an index into values(), so an index outside the
        // enum range throws.
        val push = vatType.selectedIndex
        return ProductVatType.values()[push]
    }

    fun getPrice(): Double {
        return try {
            // Commas are removed before parsing, so "1,250.50" becomes 1250.5. Empty or unparsable
            // text falls back to 0.0.
            price.text.toString().replace(",", "").toDouble()
        } catch (e: Exception) {
            0.0
        }
    }

    private fun getPriceWithVat(): Double {
        // Unlike getPrice, there is no fallback here: empty or unparsable text throws
        // NumberFormatException.
        return priceWithVat.text.toString().replace(",", "").toDouble()
    }

    /** Add event on user change [TradeProduct].vat_type UI */
    private fun addListeners() {
        // Changing the spinner selection stores the new type on the model and re-derives both
        // prices from the last entered priceValue, so the price is not re-read from the field.
        vatType.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.vatType = getVatType()
                applyPrice(priceValue)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        // The value is saved before applyPrice so that a later VAT-type change recomputes from it.
        // The listener receives the entered value, not the derived one.
        price.setValueChangeListener { editable, value ->
            priceValue = value
            applyPrice(value)
            listener?.onPriceChanged(value)
        }
    }

    /**
     * The hint describes the derived figure. Under IncludeVat the field shows the price excluding
     * VAT, and under ExcludeVat the price including it. NoVat and Vat0 have nothing to derive, so
     * the field is emptied.
     */
    private fun setLayoutPriceWidthVat(type: ProductVatType) {
        val hint = when (type) {
            ProductVatType.NoVat -> {
                priceWithVat.setText("")
                resources.getString(R.string.no_vat)
            }
            ProductVatType.IncludeVat -> resources.getString(R.string.excluding_vat)
            ProductVatType.ExcludeVat -> resources.getString(R.string.including_vat)
            ProductVatType.Vat0 -> {
                priceWithVat.setText("")
                resources.getString(R.string.vat0)
            }
            else -> ""
        }
        inputLayoutPriceWidthVat.hint = hint
    }

    fun setHeaderPrice(text: String) {
        headerPrice.text = text
    }

    var model: TradeProductDao
        get() = viewModel
        set(value) {
            // The order matters. applyPrice needs viewModel set, and the initial setText and
            // spinner selection happen before addListeners. On the first assignment, those setup
            // steps therefore trigger no handlers.
            viewModel = value
            when (value.vatType) {
                // In IncludeVat mode the user edits the VAT-inclusive figure, so that becomes the
                // working value.
                ProductVatType.IncludeVat -> priceValue = value.priceWithVat
                else -> priceValue = value.price
            }
            applyPrice(priceValue)
            setPrice(priceValue)
            setVatType(value.vatType)
            addListeners()
        }

    private fun applyPrice(value: Double) {
        var displayPrice = value
        when (viewModel.vatType) {
            ProductVatType.IncludeVat -> {
                ///คิดผลที่ต้นทุนก่อนภาษี
                val priceWithoutVat = calculator.calculatePriceWithoutVat(value)
                // Building the BigDecimal from the string rounds the printed decimal rather than
                // the binary double. For example, 93.457943925233 becomes 93.45794393 at 8 places,
                // HALF_UP.
                val priceWithOutVatSetScale = BigDecimal(priceWithoutVat.toString()).setScale(8, RoundingMode.HALF_UP).toDouble()
                viewModel.price = priceWithOutVatSetScale
                viewModel.priceWithVat = value
                displayPrice = priceWithOutVatSetScale
            }
            ProductVatType.ExcludeVat -> {
                ///คิดผลที่ต้นทุนรวมภาษี
                val priceWithVatCalculated = calculator.calculatePriceWithVat(value)
                val priceWithVat = BigDecimal(priceWithVatCalculated.toString()).setScale(8, RoundingMode.HALF_UP).toDouble()
                viewModel.price = value
                viewModel.priceWithVat = priceWithVat
                displayPrice = priceWithVat
            }
            else -> {
                // For NoVat, Vat0 and any other type, both model prices equal the entered value,
                // and displayPrice stays as entered.
                viewModel.price = value
                viewModel.priceWithVat = value
            }
        }

        ///แสดงผลบน UI TextView
        if (layoutVat.visibility == View.VISIBLE) {
            setPriceWithVat(displayPrice)
            // This runs after setPriceWithVat, so for NoVat and Vat0 the value just written is
            // cleared again and the field ends up empty.
            setLayoutPriceWidthVat(viewModel.vatType)
        }
    }

    private fun setPrice(value: Double?) {
        // value!! throws on null. Every caller in this class passes a non-null Double.
        price.setText(SecureHelper.formatAmount(value!!))
    }

    private fun setPriceWithVat(value: Double?) {
        // The field is formatted with SecureHelper.formatAmountTwoDecimals, while the model keeps
        // the 8-place value computed in applyPrice.
        priceWithVat.setText(SecureHelper.formatAmountTwoDecimals(value!!))
    }

    private fun setVatType(type: ProductVatType) {
        // A type not found in values() leaves the spinner selection unchanged.
        ProductVatType.values().forEachIndexed { index, productVatType ->
            if (productVatType == type) vatType.selectedIndex = index
        }
    }

    fun setLayoutVatVisible(isVisible: Boolean) {
        // With GONE, applyPrice also stops refreshing the derived field and its hint.
        if (isVisible) layoutVat.visibility = View.VISIBLE else layoutVat.visibility = View.GONE
    }

    fun setPriceChangeListener(listener: PriceChangeListener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.listener = listener
    }

    fun interface PriceChangeListener {
        /**
         * Called with the new [price]
         */
        fun onPriceChanged(price: Double)
    }
}
