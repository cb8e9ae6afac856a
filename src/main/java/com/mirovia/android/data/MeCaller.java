/*
 * Three plain constants, SIGNIN, SIGNUP and DEFAULT, with no data.
 */
package com.mirovia.android.data;

public enum MeCaller {
    SIGNIN, SIGNUP, DEFAULT;


}
