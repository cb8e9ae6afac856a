package app.document.draft

import com.mirovia.android.models.document.items.IWithholdingTaxItem
import com.mirovia.android.models.document.items.WithholdingTaxItem

/**
 * Provider ที่จัดการการสร้างและ cache รายการหักภาษี ณ ที่จ่าย
 */
class WithholdingTaxItemProvider : Provider<IWithholdingTaxItem> {

    // Cached item - internal state for setter/getter pattern
    private var cachedItem: IWithholdingTaxItem? = null

    /**
     * With nothing set, each call returns a new item that is not stored. Edits to it are kept only
     * if it is passed to setValue().
     */
    override fun get(): IWithholdingTaxItem {
        // Return cached item, or a new one (not cached) if null
        return cachedItem ?: WithholdingTaxItem()
    }

    /**
     * The stored item is returned until replaced. Nothing here clears it.
     */
    override fun setValue(value: IWithholdingTaxItem?) {
        cachedItem = value
    }
}
