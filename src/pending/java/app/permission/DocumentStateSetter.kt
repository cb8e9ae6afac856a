package app.permission

import app.document.PriceChangeListener
import com.mirovia.android.models.document.IDocumentModel

class DocumentStateSetter internal constructor(
    private val document: IDocumentModel
) : PriceChangeListener {

    /**
     * Every price change sets VAT registration to true and sequence number to 2.
     */
    override fun onPriceChanged() {
        document.setVatRegistered(true)
        document.setSequenceNumber(2)
    }
}
