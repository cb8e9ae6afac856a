/*
 * Builds a user event payload for the product list state. The create method copies the user fields
 * from a UserPayloadModel, then adds the layout name, the sort and filter id and label, and the
 * origin taken from an optional FromNameEnum.
 */
package com.mirovia.android.models.eventCRM

import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.data.ProductListFilterType
import com.mirovia.android.data.ProductListSortType
import com.mirovia.android.data.ProductListType
import com.google.gson.annotations.SerializedName

/**
 * The private constructor leaves the companion's create as the way to build an instance from
 * outside this class.
 */
class NewProductPayloadModel private constructor() : UserPayloadModel() {
    companion object {
        fun create(
            userPayloadModel: UserPayloadModel,
            productListType: ProductListType,
            productListSortType: ProductListSortType,
            productListFilterType: ProductListFilterType,
            fne: FromNameEnum?,
        ): NewProductPayloadModel {
            return NewProductPayloadModel().apply {
                this.email = userPayloadModel.email
                this.companyRole = userPayloadModel.companyRole
                this.plan = userPayloadModel.plan
                this.companyType = userPayloadModel.companyType
                this.isVat = userPayloadModel.isVat
                // Each list setting adds its display fields: the layout name for the view, and an
                // id with a label for sort and for filter.
                this.productDisplayView = productListType.layoutName
                this.productSortId = productListSortType.id
                this.productSortName = productListSortType.label
                this.productFilterId = productListFilterType.id
                this.productFilterName = productListFilterType.label
                // When fne is null, fromId becomes 0 and fromName becomes empty, which matches the
                // field defaults. For example, create(..., null) yields fromId 0 and fromName
                // empty.
                this.fromId = fne?.code ?: 0
                this.fromName = fne?.typeName ?: ""
            }
        }
    }

    @SerializedName("fromId")
    var fromId: Int = 0

    @SerializedName("productFilterId")
    var productFilterId: Int = 0

    @SerializedName("productSortId")
    var productSortId: Int = 0

    @SerializedName("productDisplayView")
    var productDisplayView: String = ""

    @SerializedName("productSortName")
    var productSortName: String = ""

    @SerializedName("productFilterName")
    var productFilterName: String = ""

    @SerializedName("fromName")
    var fromName: String = ""
}
