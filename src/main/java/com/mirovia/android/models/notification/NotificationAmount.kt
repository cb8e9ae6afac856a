/*
 * Gson-mapped holder for one integer "amount" value, zero when absent.
 */
package com.mirovia.android.models.notification

import com.google.gson.annotations.SerializedName

data class NotificationAmount(
    @SerializedName("amount")
    var amount: Int = 0
)
