package com.mirovia.android.models.document

/**
 * Exposes one read-only cumulative flag.
 */
interface ICumulativeModel {
    val isCumulative: Boolean
}
