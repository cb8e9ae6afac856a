/*
 * Declares operations that adjust or reset a document model and return a model, plus lookups of an
 * item's amount and rate given its index and the item itself.
 */
package app.pricing

import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.items.IDocumentItemModel

interface DocumentAdjuster {


    fun adjustDocument(documentModel: IDocumentModel): IDocumentModel


    fun resetDocument(documentModel: IDocumentModel): IDocumentModel

    fun getItemAmount(index: Int, item: IDocumentItemModel): Double

    fun getItemRate(index: Int, item: IDocumentItemModel): Double
}
