/*
 * Fragment helpers that route keyboard hiding through the host activity and look up a
 * Koin-registered DocumentHandler by document type. They also tint a menu item icon to show its
 * enabled state. The handler lookup maps each supported DocumentType to its HandlerQualifier name
 * and resolves the binding registered under that name. Any other document type throws.
 */
package app.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.document.IBaseDocumentModel
import app.document.DocumentHandler
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

fun Fragment.hideKeyboard() {
    // requireActivity throws if the fragment is not attached.
    requireActivity().hideKeyboard()
}

/**
 * The WithHoldingTax type maps to the WithholdingTax qualifier. Every type not listed throws
 * before Koin is asked.
 */
fun Fragment.getDocumentHandler(docType: DocumentType): DocumentHandler<IBaseDocumentModel> {
    val qualifier = when (docType) {
        DocumentType.Quotation -> HandlerQualifier.Quotation.value
        DocumentType.BillingNote -> HandlerQualifier.BillingNote.value
        DocumentType.Invoice -> HandlerQualifier.Invoice.value
        DocumentType.Receipt -> HandlerQualifier.Receipt.value
        DocumentType.CashInvoice -> HandlerQualifier.CashInvoice.value
        DocumentType.PurchaseOrder -> HandlerQualifier.PurchaseOrder.value
        DocumentType.Purchase -> HandlerQualifier.Purchase.value
        DocumentType.Expense -> HandlerQualifier.Expense.value
        DocumentType.WithHoldingTax -> HandlerQualifier.WithholdingTax.value
        else -> throw Exception("DocumentDetailActivity2: not implement document type for documentHandler")
    }

    // Koin selects the binding by qualifier name; the generic argument is not checked at runtime.
    @Suppress("UNCHECKED_CAST")
    return get<DocumentHandler<IBaseDocumentModel>>(named(qualifier))
}

@Suppress("DEPRECATION")
fun Fragment.setMenuItemState(item: MenuItem?, enabled: Boolean) {
    // A null item makes every step a no-op. mutate() comes before the tint so the color filter
    // does not spread to other users of the same drawable.
    if (enabled) {
        item?.isEnabled = true
        item?.icon?.mutate()
        item?.icon?.colorFilter = PorterDuffColorFilter(
            ResourcesCompat.getColor(
                resources,
                R.color.primary,
                null
            ), PorterDuff.Mode.SRC_ATOP
        )
    } else {
        item?.isEnabled = false
        item?.icon?.mutate()
        item?.icon?.colorFilter = PorterDuffColorFilter(
            ResourcesCompat.getColor(
                resources,
                R.color.disabled_color,
                null
            ), PorterDuff.Mode.SRC_ATOP
        )
    }
}
