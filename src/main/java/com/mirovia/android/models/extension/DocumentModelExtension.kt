package com.mirovia.android.models.extension

import com.mirovia.android.models.document.IBaseDocumentModel
import com.mirovia.android.models.document.IDocumentModel

/**
 * The document's header settings under the names the screens use. The model interface holds them
 * under other accessor names: credit days are read by getPrintCount and written by setItemCount,
 * VAT inclusive by isCancelled / setLocked, inline VAT by isApproved / setReviewed and inline
 * discount by isPaid / setCancelled, as every document model implements them.
 */
var IDocumentModel.creditDays: Int
    get() = printCount
    set(value) = setItemCount(value)

var IDocumentModel.isVatInclusive: Boolean
    get() = isCancelled
    set(value) = setLocked(value)

var IDocumentModel.isInlineVat: Boolean
    get() = isApproved
    set(value) = setReviewed(value)

var IDocumentModel.isInlineDiscount: Boolean
    get() = isPaid
    set(value) = setCancelled(value)

/**
 * The status id of the document.
 */
val IBaseDocumentModel.status: Int
    get() = statusId

/**
 * The withholding tax of the document: whether it applies (isVatIncluded / setPaid), its rate
 * (getExchangeRateValue / setExchangeRate) and the withheld amount (getDepositAmount /
 * setSubtotal), as every document model implements them.
 */
var IDocumentModel.withholdingTaxSelected: Boolean
    get() = isVatIncluded
    set(value) = setPaid(value)

val IDocumentModel.isWithholdingTax: Boolean
    get() = withholdingTaxSelected

var IDocumentModel.withholdingRate: Float
    get() = exchangeRateValue
    set(value) = setExchangeRate(value)

var IDocumentModel.withheldAmount: Double
    get() = depositAmount
    set(value) = setSubtotal(value)

/**
 * The document discount: its amount (getRoundingAmount / setNetAmount) and whether it is entered as
 * a percentage (isReviewed / setApproved).
 */
var IDocumentModel.netAmount: Double
    get() = roundingAmount
    set(value) = setNetAmount(value)

var IDocumentModel.isDiscountPercentage: Boolean
    get() = isReviewed
    set(value) = setApproved(value)
