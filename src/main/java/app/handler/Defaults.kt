package app.handler

/**
 * Document defaults shared by the calculators and draft providers.
 */
object Defaults {
    /**
     * VAT rate in percent; 7 makes an amount including VAT 107% of its base.
     */
    fun vatRate(): Double = 7.0
}
