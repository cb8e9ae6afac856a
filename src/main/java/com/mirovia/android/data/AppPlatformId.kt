/*
 * Two platform constants, each with a public numeric id, 301 or 303.
 */
package com.mirovia.android.data

enum class AppPlatformId(val id: Int) {
    MiroViaAndroid(301),
    AutoKeyAndroid(303),
}
