/*
 * Pairs each channel with an id of 1, 3 or 5 and a string equal to its name.
 */
package com.mirovia.android.data

enum class EventChannel(private var id: Int, private val value: String) {
    email(1,"email"),
    google(3,"google"),
    facebook(5,"facebook");

    fun getId(): Int = this.id
    fun getValue(): String = value
}
