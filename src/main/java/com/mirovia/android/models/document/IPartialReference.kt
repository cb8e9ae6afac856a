package com.mirovia.android.models.document

/**
 * Implemented by models that carry a list of partial payment breakdowns.
 */
interface IPartialReference {
    val partialReferences : List<PartialReference>
}
