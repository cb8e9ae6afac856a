// Stand-in for MPAndroidChart's ValueFormatter (library not served here): only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Base type of axis label formatters. */
public abstract class ValueFormatter {
}
