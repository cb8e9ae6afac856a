/*
 * Two onboarding actions, each with a fixed integer id.
 */
package com.mirovia.android.data

enum class OnBoarding(val id: Int) {
    Back(1),
    Done(2)
}
