package app.handler

/**
 * The VAT an expense prints; value is the rate in percent that the detail screen writes into the
 * model when VAT applies, the same rate as Defaults.
 */
enum class PrintVatType(val value: Int) {
    PrintedVat(Defaults.vatRate().toInt())
}
