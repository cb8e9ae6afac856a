/*
 * Wraps a Gson-parsed response around a generic data payload; private setters leave Gson
 * reflection as the only writer.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

class ResponseModel<T> {
    @SerializedName("code")
    var code: Int = 0
        private set

    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("status")
    var isStatus: Boolean = false
        private set

    @SerializedName("message")
    var message: String? = null
        private set
}
