/*
 * Event payload with a nullable contact id and the id and name it was created from, serialized by
 * Gson.
 */
package com.mirovia.android.models.eventCRM

import com.google.gson.annotations.SerializedName

data class ContactPayloadModel(
    @SerializedName("createdFromID")
    val createdFromID: Int?,
    @SerializedName("createdFromName")
    val createdFromName: String?,
    @SerializedName("contactId")
    val contactId: Int?,
) : IContactPayloadModel, IPayloadModel
