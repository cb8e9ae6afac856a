/*
 * Declares an empty class with no members of any kind.
 */
package com.mirovia.android.data;

public class DataPusher2 {


}
