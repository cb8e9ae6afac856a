package com.mirovia.android.models.document.items

import android.os.Parcelable

/**
 * Fields shared by every document item kind, which must also be Parcelable.
 */
interface IBaseItemModel : Parcelable {
    var id: Long

    var no: Int

    var quantity: Double
}
