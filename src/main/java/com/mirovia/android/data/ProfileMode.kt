/*
 * Four modes a profile screen can run in, with no attached data.
 */
package com.mirovia.android.data

enum class ProfileMode {
    MainApp,
    OnBoarding,
    IsSwitchApp,
    CompanyView
}
