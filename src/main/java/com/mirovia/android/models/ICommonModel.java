/*
 * Models that report a count and can copy themselves as T.
 */
package com.mirovia.android.models;

public interface ICommonModel<T> {

    int getCount();

    T copy();
}
