/*
 * An item adding a cumulative name, a nullable Double value and a date.
 */
package com.mirovia.android.models.document.items;

import java.util.Calendar;

public interface IDocumentItemCumulativeModel extends IBaseItemModel {
    String getCumulativeName();
    Double getCumulativeValue();
    Calendar getCumulativeDate();
}
