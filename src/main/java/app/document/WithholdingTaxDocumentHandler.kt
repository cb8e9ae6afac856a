package app.document

import com.mirovia.android.data.WithholdingTaxSuggestion
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.repository.base.service.ResultCallback
import java.util.Calendar

/**
 * The document handler of withholding tax certificates.
 */
interface WithholdingTaxDocumentHandler : DocumentHandler<WithholdingTaxModel> {
    /**
     * Gets the document number the server gives for this date.
     */
    fun formatDueDate(publishedOn: Calendar, callback: ResultCallback<String>)

    /**
     * Fills the first item and the entity from the chosen kind of income.
     */
    fun applySuggestion(model: IWithholdingTaxModel, suggestion: WithholdingTaxSuggestion): IWithholdingTaxModel
}
