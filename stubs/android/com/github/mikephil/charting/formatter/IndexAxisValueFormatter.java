// Stand-in for MPAndroidChart's IndexAxisValueFormatter (library not served here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/** Labels by index: the label for x = i is values[i]. */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values.toArray(new String[0]);
    }

    public String[] getValues() {
        return values;
    }
}
