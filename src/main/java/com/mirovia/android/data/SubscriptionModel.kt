/*
 * Subscription purchase record that Gson serializes under the @SerializedName keys, converting
 * TransactionDate with CalendarTypeAdapter and NewPackageId with PackageId's own adapter.
 */
package com.mirovia.android.data

import com.mirovia.android.util.typeadapter.CalendarTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Defaults are the current time at construction, empty transaction strings, paymentChannel 5 and
 * price 0.0, and only newPackageId must be given.
 */
data class SubscriptionModel(
    @SerializedName("NewPackageId")
    private var newPackageId: PackageId,
    @SerializedName("TransactionDate")
    @JsonAdapter(CalendarTypeAdapter::class)
    private var transactionDate: Calendar = Calendar.getInstance(),
    @SerializedName("TransactionId")
    private var transactionId: String = "",
    @SerializedName("receiptData")
    private var receiptData: String = "",
    @SerializedName("paymentChannel")
    private var paymentChannel: Int = 5,
    @SerializedName("price")
    private var price: Double = 0.0
)
