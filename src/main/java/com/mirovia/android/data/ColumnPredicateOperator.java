/*
 * Declares an enum with exactly two constants, Or and And.
 */
package com.mirovia.android.data;

public enum ColumnPredicateOperator {Or, And}
