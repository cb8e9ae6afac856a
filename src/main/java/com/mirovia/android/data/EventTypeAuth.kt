/*
 * getValue returns a string identical to each button constant's name.
 */
package com.mirovia.android.data

enum class EventTypeAuth(private val value: String) {
    MiroViaButton("MiroViaButton"),
    GoogleButton("GoogleButton"),
    FaceBookButton("FaceBookButton");

    fun getValue(): String = value
}
