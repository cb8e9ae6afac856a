/*
 * Declares a single mutable Long property, pettyCashId, for implementers to store.
 */
package com.mirovia.android.models.document

interface IPettyCashPaymentMethodModel {
    var pettyCashId: Long

}
