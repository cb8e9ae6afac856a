/*
 * Marks withholding tax items as base item models and adds no members of its own.
 */
package com.mirovia.android.models.document.items

interface IWithholdingTaxItem : IBaseItemModel {
}
