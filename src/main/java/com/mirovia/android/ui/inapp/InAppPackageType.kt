package com.mirovia.android.ui.inapp

/***
 *
 * The current package type pick for picking current product we want to do
 *
 */
enum class InAppPackageType(val code: String) {
    /**
     * The enum names differ in case from these lowercase codes.
     */
    Premium("premium"),
    Advance("advance")
}
