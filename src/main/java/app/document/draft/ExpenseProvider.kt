/*
 * Builds, caches and repairs the expense draft. get() returns the cached expense after giving it
 * one default item if its item list is null or empty. It builds a new default only when nothing is
 * cached. newExpense always builds a new default and replaces the cache. ensureItems applies the
 * same item repair without returning anything. The default needs profile.me loaded, and it always
 * starts with one item.
 */
package app.document.draft

import app.handler.BaseTotalCalculator
import app.handler.ProfileProvider
import com.mirovia.android.data.document.ExpenseStatus
import com.mirovia.android.models.ExpenseModel
import com.mirovia.android.models.document.items.DocumentItemModel
import com.mirovia.android.models.document.items.IDocumentItemModel
import java.util.Calendar

class ExpenseProvider(
    private val profile: ProfileProvider
) : Provider<ExpenseModel> {

    private var cachedExpense: ExpenseModel? = null

    override fun setValue(value: ExpenseModel?) {
        cachedExpense = value
    }

    override fun get(): ExpenseModel {
        // A cache miss returns a new default, which already has one item.
        val expense = cachedExpense ?: return createDefaultExpense()
        if (expense.items.isNullOrEmpty()) {
            expense.setItems(mutableListOf(createDefaultItem()))
        }
        return expense
    }

    /**
     * Discards any cached expense, because createDefaultExpense overwrites the cache.
     */
    fun newExpense(): ExpenseModel {
        return createDefaultExpense()
    }

    fun ensureItems() {
        val expense = cachedExpense
        // With nothing cached, the check is true but the safe call skips setItems, so nothing
        // happens.
        if (expense?.items.isNullOrEmpty()) {
            expense?.setItems(mutableListOf(createDefaultItem()))
        }
    }

    private fun createDefaultExpense(): ExpenseModel {
        val me = profile.me!!
        val globalSettings = me.companyGlobalSetting
        val user = me.user

        // Blank names are caught by trim, but the untrimmed names are joined, so "Ann " and "Lee"
        // give "Ann  Lee".
        val sellerName = if (user.firstName.trim().isNotEmpty()) {
            val name = user.firstName
            if (user.lastName.trim().isNotEmpty()) "$name ${user.lastName}" else name
        } else {
            user.fullName
        }

        return ExpenseModel().apply {
            // VAT-inclusive is always true here, and the default rate is passed without
            // truncation.
            if (me.company?.isVat == true) {
                setVatInclusive(true)
                setVatEnabled(true)
                setVatRate(BaseTotalCalculator.defaultVatRate())
            }
            setStatus(ExpenseStatus.awaiting.name)
            setSignerName(user.signerName)
            setSellerName(sellerName)
            setDocumentDate(Calendar.getInstance())
            setDueDate(Calendar.getInstance())
            setItems(mutableListOf(createDefaultItem()))
        }.also { cachedExpense = it }
    }

    /**
     * Returns a new item on every call, so drafts never share one item. Its quantity is 1.
     */
    private fun createDefaultItem(): IDocumentItemModel {
        val item = DocumentItemModel()
        item.setCategoryId(1033L)
        item.setSystemCode(1033L)
        item.setCreditNameForeign("เบ็ดเตล็ด")
        item.setCreditNameLocal("Other expense")
        item.setQuantity(1.0)
        return item
    }
}
