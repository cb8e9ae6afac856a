/*
 * A model that says, through isCumulative, whether it is cumulative.
 */
package com.mirovia.android.models.document;

public interface ICumulativeModel {
    boolean isCumulative();
}
