package app.handler

import java.math.BigDecimal
import java.math.MathContext

/**
 * VAT, rate and rounding-scale helpers shared by the document, payment and withholding
 * calculators. Every sum runs on BigDecimal built from each Double's string form.
 */
open class BaseTotalCalculator {

    /** Scale of money amounts as displayed. */
    protected val decimalScale: Int = DECIMAL2

    /** Scale of quantities and unit prices. */
    protected val unitScale: Int = DECIMAL8

    protected val decimal2Scale: Int = DECIMAL2

    protected val decimal8Scale: Int = DECIMAL8

    /**
     * VAT contained in an amount that includes it: amount × rate / (100 + rate), e.g. 107 → 7.
     */
    fun calculateInclusiveVat(amount: Double): Double {
        val rate = defaultVatRate().toString().toBigDecimal()
        return amount.toString().toBigDecimal().multiply(rate)
            .divide(HUNDRED.add(rate), MathContext.DECIMAL128).toDouble()
    }

    /**
     * VAT added on top of an amount: amount × rate / 100, e.g. 100 → 7.
     */
    fun calculateExclusiveVat(amount: Double): Double {
        return percentageOf(amount, defaultVatRate().toFloat())
    }

    /**
     * The amount without the VAT it includes: amount × 100 / (100 + rate), e.g. 107 → 100.
     */
    fun excludeVat(amount: Double): Double {
        val rate = defaultVatRate().toString().toBigDecimal()
        return amount.toString().toBigDecimal().multiply(HUNDRED)
            .divide(HUNDRED.add(rate), MathContext.DECIMAL128).toDouble()
    }

    /**
     * value × rate, e.g. an amount converted with an exchange rate.
     */
    fun applyRate(value: Double, rate: Float): Double {
        return value.toString().toBigDecimal().multiply(rate.toString().toBigDecimal()).toDouble()
    }

    /**
     * percent of value: value × percent / 100, e.g. 3 of 1000 → 30.
     */
    fun percentageOf(value: Double, percent: Float): Double {
        return value.toString().toBigDecimal().multiply(percent.toString().toBigDecimal())
            .divide(HUNDRED, MathContext.DECIMAL128).toDouble()
    }

    /**
     * quantity × unit price.
     */
    fun calculateTotal(quantity: Double, unitPrice: Double): Double {
        return quantity.toString().toBigDecimal().multiply(unitPrice.toString().toBigDecimal()).toDouble()
    }

    /**
     * Price before VAT of a price that includes it, e.g. 100 → 93.45794392523365.
     */
    fun calculatePriceWithoutVat(price: Double): Double = excludeVat(price)

    /**
     * Price with VAT added on top, e.g. 100 → 107.
     */
    fun calculatePriceWithVat(price: Double): Double {
        return price.toString().toBigDecimal().add(calculateExclusiveVat(price).toString().toBigDecimal()).toDouble()
    }

    companion object {
        const val DECIMAL2 = 2
        const val DECIMAL8 = 8
        private val HUNDRED: BigDecimal = BigDecimal.valueOf(100)

        @JvmStatic
        fun defaultVatRate(): Double = Defaults.vatRate()
    }
}
