/*
 * Marks whether an operation creates a new item or updates one.
 */
package com.mirovia.android.data

enum class ServiceMode {
    Create,
    Update
}
