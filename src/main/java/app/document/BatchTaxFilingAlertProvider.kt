package app.document

import com.mirovia.android.data.BatchTaxFilingAlertMsgType

/**
 * A document handler whose current document may be recorded in a batch tax filing.
 */
interface BatchTaxFilingAlertProvider {
    /**
     * Which alert to show before a status action on the current document.
     */
    fun getBatchTaxAlertType(): BatchTaxFilingAlertMsgType

    /**
     * Whether the current document is recorded in a batch tax filing.
     */
    fun isVoided(): Boolean
}
