/*
 * Two save actions, each with a public numeric id of 1 or 2.
 */
package com.mirovia.android.data

enum class AutokeyCamera(val id: Int) {
    SaveAndNew(1),
    SaveAndClose(2)
}
