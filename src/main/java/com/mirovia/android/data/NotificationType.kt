/*
 * Two notification kinds whose ids, 1 and 2, are read through getId.
 */
package com.mirovia.android.data

enum class NotificationType(private var id: Int) {
    Push(1),
    List(2);

    fun getId(): Int = id
}
