package com.mirovia.android.models.document.items

import android.os.Parcelable
import com.mirovia.android.models.ICommonModel

/**
 * Fields shared by every document item kind, which must also be Parcelable.
 */
interface IBaseItemModel : ICommonModel<IDocumentItemModel>, Parcelable {
    var id: Long

    var no: Int

    var quantity: Double
}
