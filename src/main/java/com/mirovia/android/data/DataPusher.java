/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.mirovia.android.data;

public class DataPusher {
}
