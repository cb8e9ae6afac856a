/*
 * A model's currency type, its exchange rate and whether it is foreign.
 */
package com.mirovia.android.models.document;

import com.mirovia.android.data.CurrencyType;

public interface ICurrency {
    CurrencyType getCurrencyType();

    double getExchangeRate();

    boolean isForeignCurrency();
}
