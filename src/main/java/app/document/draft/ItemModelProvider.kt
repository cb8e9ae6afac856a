/*
 * Holds one line item for editing. get() returns a new, unstored DocumentItemModel when nothing or
 * null was set.
 */
package app.document.draft

import com.mirovia.android.models.document.items.DocumentItemModel
import com.mirovia.android.models.document.items.IBaseItemModel

class ItemModelProvider : Provider<IBaseItemModel> {

    private var item: IBaseItemModel? = null

    override fun setValue(value: IBaseItemModel?) {
        item = value
    }

    override fun get(): IBaseItemModel {
        return item ?: DocumentItemModel()
    }
}
