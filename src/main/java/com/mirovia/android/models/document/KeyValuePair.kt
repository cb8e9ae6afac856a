/*
 * Pairs a nullable DocumentStatusActions key with an Int value. Gson reads both by their JSON
 * names, and Parcelize lets the pair be passed between Android components.
 */
package com.mirovia.android.models.document

import android.os.Parcelable

import com.mirovia.android.data.DocumentStatusActions

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class KeyValuePair(
        @SerializedName("key")
        val key: DocumentStatusActions?,
        @SerializedName("value")
        val value: Int
) : Parcelable
