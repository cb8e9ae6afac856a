/*
 * Host callbacks for slip action state and the chosen slip.
 */
package ui.onlineslip

interface OnlineSlipListener {
    fun setActionEnabled(isEnabled: Boolean)
    fun setSelectedSlip(slipUrl: String?, selectedBank: Int)
}
