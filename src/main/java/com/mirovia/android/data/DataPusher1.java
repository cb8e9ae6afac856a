/*
 * Declares an empty class; it has no state and no methods.
 */
package com.mirovia.android.data;

public class DataPusher1 {
}
