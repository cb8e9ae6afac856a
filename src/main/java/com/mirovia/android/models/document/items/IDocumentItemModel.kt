package com.mirovia.android.models.document.items

import com.mirovia.android.data.InlineDiscountTypes
import com.mirovia.android.data.ProductType
import com.mirovia.android.models.ICommonModel

/**
 * Fields of a sold or bought line item.
 */
interface IDocumentItemModel : IBaseItemModel, ICommonModel<IDocumentItemModel> {
    /**
     * Read-only here, unlike total, which callers can set.
     */
    val amount: Double

    var name: String?

    var description: String?

    var price: Double

    var discountAmount: Double

    var inlineDiscountType: InlineDiscountTypes?

    var total: Double

    var code: String?

    var unitName: String?

    var unitId: Int?

    var taxPercent: Double?

    val discountPerItem: Double?

    var isVatEnabled: Boolean

    var type: ProductType?

    fun getIsSelected(): Boolean

    fun setIsSelected(value: Boolean)

    /**
     * Tax and discount values are set through methods rather than as properties.
     */
    fun setTaxId(taxId: Int?)

    fun setTaxRate(taxRate: Double)

    fun setDiscountPercent(discountPercent: Int?)

    fun setDiscountValue(value: Double?)
}
