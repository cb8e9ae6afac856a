package upgrade

/**
 * Told by InAppPackageSelectorView when the user selects it.
 */
interface SelectorCallback {
    fun onSelected()
}
