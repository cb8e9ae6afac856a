package com.mirovia.android.models.document

import com.mirovia.android.data.CurrencyType

/**
 * Currency type together with its exchange rate as a Double.
 */
interface ICurrency {
    val currencyType: CurrencyType

    val exchangeRate: Double
    val isForeignCurrency: Boolean
}
