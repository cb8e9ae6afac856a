package app.constants

/**
 * Request codes of screens started for a result.
 */
enum class RequestCode(val code: Int) {
    /**
     * Creating or editing a product; the same number the older product list uses.
     */
    Product(5324)
}
