/*
 * Declares an empty class; it carries no state and no methods.
 */
package com.mirovia.android.data;

public class updateIntercom {
}
