/*
 * Declares an empty class with no fields, constructors or behaviour.
 */
package com.mirovia.android.data;

public class DataPusherClose {
}
