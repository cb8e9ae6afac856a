/*
 * Three plain constants naming text input kinds, with no data.
 */
package com.mirovia.android.data;

public enum TextInputType {
    CATEGORIES,
    UNIT,
    TAXRATE
}
