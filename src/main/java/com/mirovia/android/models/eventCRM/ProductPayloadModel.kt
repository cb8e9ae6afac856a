/*
 * Records which product an event concerns and where it was created, as an IPayloadModel that can
 * be nested in an analytics event.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

data class ProductPayloadModel(
    @SerializedName("createdFromID") val createdFromID: Int?,
    @SerializedName("createdFromName") val createdFromName: String?,
    @SerializedName("productId") val productId: Int?,
) : IProductPayloadModel, IPayloadModel
