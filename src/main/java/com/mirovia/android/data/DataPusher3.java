/*
 * Declares an empty class that holds no fields or methods.
 */
package com.mirovia.android.data;

public class DataPusher3 {


}
