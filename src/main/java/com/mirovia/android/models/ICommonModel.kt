package com.mirovia.android.models

/**
 * T is the type that copy returns. count can be read but not set.
 */
interface ICommonModel<T> {

    val count: Int

    fun copy(): T
}
