/*
 * Presents withholding-tax documents: it adds the withholding-tax type id to PDF and share
 * requests, resets copies for a new document, and relabels status actions. It also builds short
 * rate labels for item lists and fills in a model from a chosen WithholdingTaxSuggestion. Unlike
 * the receipt presenter, it extends the share presenter directly. Its lock and deduction rules
 * depend only on the model's status and item count.
 */
package app.document

import android.content.Context
import com.mirovia.android.R
import app.document.draft.WithholdingTaxDraftProvider
import app.document.draft.WithholdingTaxItemProvider
import app.document.service.WithholdingTaxRepository
import app.handler.ProfileProvider
import app.handler.SessionManager
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentStatusActions
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.Entity
import com.mirovia.android.data.IncomeType
import com.mirovia.android.data.VatType
import com.mirovia.android.data.WithholdingTaxSuggestion
import com.mirovia.android.data.document.WithholdingTaxStatus
import com.mirovia.android.models.document.DocumentStatusActionModel
import com.mirovia.android.models.document.DocumentStatusModel
import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IWithholdingTaxModel
import com.mirovia.android.models.document.WithholdingTaxModel
import com.mirovia.android.models.document.items.WithholdingTaxItem
import com.mirovia.android.repository.base.service.ResultCallback
import params.RequestParams
import params.putValue
import java.util.Calendar

class WithholdingTaxPresenter(
    private val context: Context,
    currentProfile: ProfileProvider,
    service: WithholdingTaxRepository,
    currentObject: WithholdingTaxDraftProvider,
    withholdingTaxItemCurrentObject: WithholdingTaxItemProvider,
    documentPreference: DocumentTypeNames
) : BaseDocumentSharePresenter<WithholdingTaxModel>(context, currentProfile, service, currentObject, documentPreference),
    WithholdingTaxDocumentHandler {
    private var lastTaxModelHash = 0
    override fun getDocumentType(): DocumentType {
        return DocumentType.WithHoldingTax
    }

    override fun buildPdfParams(
        model: WithholdingTaxModel,
        language: SessionManager.Language
    ): RequestParams {
        return super.buildPdfParams(model, language).also {
            it.putValue("documentType", DocumentType.WithHoldingTax.getId())
        }
    }

    override fun buildShareParams(locationId: Int, language: SessionManager.Language): RequestParams {
        return super.buildShareParams(locationId, language).also {
            it.putValue("documentType", DocumentType.WithHoldingTax.getId())
        }
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Builds the copy here without calling the base copy. model.copy() is typed as the base
     * document interface, so the result is cast back to WithholdingTaxModel at the end.
     */
    override fun copyForNewDocument(model: WithholdingTaxModel): WithholdingTaxModel {
        val copy: IBaseDocumentModel = model.copy()
        // Resets the copy for a new document: id 0, awaiting status, today's date, signature
        // shown, version 2, and no media.
        copy.id = 0
        val firstStatus = WithholdingTaxStatus.awaiting
        copy.statusId = firstStatus.id
        copy.statusText = firstStatus.name
        copy.documentDate = Calendar.getInstance()
        copy.isShowSignatureOrStamp = true
        copy.version = 2
        copy.media = arrayListOf()
        return copy as WithholdingTaxModel
    }

    /**
     * Keeps the base actions and their order. Only the text of the Approved and
     * approvedAndProcessed entries is replaced with billing labels, and those action objects are
     * changed in place.
     */
    override fun getStatusActions(model: WithholdingTaxModel): List<DocumentStatusActionModel> {
        val actions = super.getStatusActions(model).also { actions ->
            actions.forEach {
                when (it.statusAction) {
                    DocumentStatusActions.Approved -> {
                        it.text = getContext().getString(R.string.approved_billing)
                    }
                    DocumentStatusActions.approvedAndProcessed -> {
                        it.text = getContext().getString(R.string.issued_billing)
                    }
                    else -> {
                        /*There no work to do*/
                    }
                }
            }
        }
        return actions
    }

    /**
     * Shows at most the first two rates and adds an ellipsis when there are more. If either of the
     * first two has no label, the whole result is empty. For example, rates 3.0, 1.0 and 5.0 give
     * "3%, 1%, ...", while 3.0 and 1.5 give an empty string because 1.5 has no label.
     */
    fun joinTaxLabels(items: List<WithholdingTaxItem>): String {
        return when (items.size) {
            0 -> ""
            1 -> formatTaxRate(items[0].taxRate)
            2 -> {
                val first = formatTaxRate(items[0].taxRate)
                val second = formatTaxRate(items[1].taxRate)
                if (first.isNotEmpty() && second.isNotEmpty()) "$first, $second" else ""
            }
            else -> {
                val first = formatTaxRate(items[0].taxRate)
                val second = formatTaxRate(items[1].taxRate)
                if (first.isNotEmpty() && second.isNotEmpty()) "$first, $second, ..." else ""
            }
        }
    }

    /**
     * Matches exact Double values from a fixed set. Any other value, such as 1.5 or 2.9999,
     * returns an empty string.
     */
    private fun formatTaxRate(rate: Double): String {
        return when (rate) {
            0.5 -> "0.5%"
            0.75 -> "0.75%"
            1.0 -> "1%"
            2.0 -> "2%"
            3.0 -> "3%"
            5.0 -> "5%"
            10.0 -> "10%"
            15.0 -> "15%"
            else -> ""
        }
    }

    override fun isDeletable(model: WithholdingTaxModel): Boolean {
        return lastTaxModelHash != model.hashCode()
    }

    /**
     * Counts as having a deduction only when the document holds two or more items.
     */
    override fun hasDeduction(model: WithholdingTaxModel): Boolean {
        return model.items.count() > 1
    }

    /**
     * Only a voided document is locked. The mode is ignored and the base lock rule is not
     * consulted.
     */
    override fun isFormLocked(mode: DetailMode, model: WithholdingTaxModel): Boolean {
        return model.statusId == WithholdingTaxStatus.voidd.id
    }

    /**
     * As for receipts, "void" is rewritten to the constant voidd before valueOf, which throws for
     * unknown names. The else branch is only for constants not listed here.
     */
    override fun getStatusModel(statusString: String): DocumentStatusModel {
        return when (WithholdingTaxStatus.valueOf(statusString.replace("void", "voidd"))) {
            WithholdingTaxStatus.awaiting -> DocumentStatusModel(context.getString(R.string.awaiting_with_holding_tax), -6710887)
            WithholdingTaxStatus.processed -> DocumentStatusModel(context.getString(R.string.issued), -14780998)
            WithholdingTaxStatus.voidd -> DocumentStatusModel(context.getString(R.string.void2), -4252114)
            else -> DocumentStatusModel(context.getString(R.string.new_status), -16777215)
        }
    }

    /**
     * Does no formatting itself: it passes the date and callback straight to the repository's
     * getDocumentSerialByDate.
     */
    override fun formatDueDate(publishedOn: Calendar, callback: ResultCallback<String>) {
        service.getDocumentSerialByDate(publishedOn, callback)
    }

    override fun update(model: WithholdingTaxModel?) {
        lastTaxModelHash = model?.count ?: 0
        super.update(model)
    }

    /**
     * Mutates and returns the same model. It sets the VAT type, rate and income type of the first
     * item only, plus the model's entity, so the model needs at least one item.
     */
    override fun applySuggestion(model: IWithholdingTaxModel, suggestion: WithholdingTaxSuggestion): IWithholdingTaxModel {
        when (suggestion) {
            // Other clears the rate and income type and sets no VAT.
            WithholdingTaxSuggestion.Other -> {
                model.items[0].vatType = VatType.NoVat
                model.items[0].taxRate = 0.0
                model.setEntity(null)
                model.items[0].incomeType = null
            }
            // Service, Advertisement and Covid19 use inclusive VAT; Rent, Freelance and Transport
            // use no VAT. Each branch sets its own rate.
            WithholdingTaxSuggestion.Service -> {
                model.items[0].vatType = VatType.InclusiveVat
                model.items[0].taxRate = 3.0
                model.setEntity(null)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            WithholdingTaxSuggestion.Rent -> {
                model.items[0].vatType = VatType.NoVat
                model.items[0].taxRate = 5.0
                model.setEntity(null)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            WithholdingTaxSuggestion.Advertisement -> {
                model.items[0].vatType = VatType.InclusiveVat
                model.items[0].taxRate = 2.0
                model.setEntity(null)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            // Freelance is the only suggestion that sets an entity, PND3. Every other branch
            // clears the entity to null.
            WithholdingTaxSuggestion.Freelance -> {
                model.items[0].vatType = VatType.NoVat
                model.items[0].taxRate = 3.0
                model.setEntity(Entity.PND3)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            WithholdingTaxSuggestion.Transport -> {
                model.items[0].vatType = VatType.NoVat
                model.items[0].taxRate = 1.0
                model.setEntity(null)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            // formatTaxRate has no label for 1.5, so joinTaxLabels shows no label for an item set
            // this way.
            WithholdingTaxSuggestion.Covid19 -> {
                model.items[0].vatType = VatType.InclusiveVat
                model.items[0].taxRate = 1.5
                model.setEntity(null)
                model.items[0].incomeType = IncomeType.RevenueDepartmentTax
            }
            else -> {
                // There nothing to do
            }
        }
        return model
    }
}
