/*
 * Hooks for showing or hiding a loading indicator and showing an error.
 */
package app.settings

interface StateCallbacks {
    fun showLoading()
    fun hideLoading()
    fun showError()
}
