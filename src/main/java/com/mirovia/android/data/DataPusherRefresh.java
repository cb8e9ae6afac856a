/*
 * Holds two private flags, both starting true, with no accessors.
 */
package com.mirovia.android.data;

public class DataPusherRefresh {
    private boolean success = true;
    private boolean isDirty = true;
}
