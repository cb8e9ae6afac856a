/*
 * Three plain mode constants, Create, Update and Upgrade, with no ids.
 */
package com.mirovia.android.data

enum class DetailMode {
    Create, Update, Upgrade;
}
