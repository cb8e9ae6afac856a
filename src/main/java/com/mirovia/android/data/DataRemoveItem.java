/*
 * Holds one private int position, with no constructor or accessors.
 */
package com.mirovia.android.data;

public class DataRemoveItem {

    private int positionItem;
}
