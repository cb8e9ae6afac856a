/*
 * A model that carries a tax filing date as a Calendar.
 */
package com.mirovia.android.models.document;

import java.util.Calendar;

public interface IBatchTaxFilingModel {
    Calendar getTaxFilingDate();
}
