package app.permission

import app.document.PriceChangeListener
import com.mirovia.android.models.document.IDocumentModel

class DocumentStateSetter internal constructor(
    private val document: IDocumentModel
) : PriceChangeListener {

    /**
     * Every price change marks the document for recalculation and sets its calculation version to 2.
     */
    override fun onPriceChanged() {
        document.setReCalculate(true)
        document.setVersion(2)
    }
}
