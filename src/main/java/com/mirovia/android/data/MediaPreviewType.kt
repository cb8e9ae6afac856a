/*
 * Preview shapes whose getValue string equals the constant name.
 */
package com.mirovia.android.data

enum class MediaPreviewType(private val value: String) {
    Normal("Normal"),
    Square("Square");

    fun getValue(): String = value
}
