/*
 * getValue returns a string identical to each constant's name.
 */
package com.mirovia.android.data

enum class EventFromName(private val value: String) {
    HamburgerMenu("HamburgerMenu"),
    Settings("Settings"),
    UnlockFeature("UnlockFeature"),
    DorreRia("DorreRia");

    fun getValue(): String = value
}
