package app.document

/**
 * Told when an edit changes a document item's amount, quantity or tax.
 */
interface PriceChangeListener {
    fun onPriceChanged()
}
