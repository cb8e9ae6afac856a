package com.mirovia.android.data;

import java.util.Calendar;

/**
 * For handling durations of date
 */
public class DurationTuple {
    /**
     * Both fields are public and stay null until a caller assigns them.
     */
    public Calendar x, y;
}
