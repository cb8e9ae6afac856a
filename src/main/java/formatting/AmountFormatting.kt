package formatting

import app.common.SecureHelper

/**
 * The amount as money text with two decimal digits, as SecureHelper formats it.
 */
fun Double.formatAmountTwoDecimals(): String = SecureHelper.formatAmountTwoDecimals(this)
