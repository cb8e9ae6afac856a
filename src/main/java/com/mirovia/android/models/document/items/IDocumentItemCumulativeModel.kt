package com.mirovia.android.models.document.items

import java.util.Calendar

/**
 * Any cumulative field may be null when no cumulative data exists.
 */
interface IDocumentItemCumulativeModel : IBaseItemModel {
    val cumulativeName: String?
    val cumulativeValue: Double?
    val cumulativeDate: Calendar?
}
