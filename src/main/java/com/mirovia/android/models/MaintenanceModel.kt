/*
 * Holds two title and detail pairs, marked TH and EN, which Gson reads from JSON keys of the same
 * names. Equality, hashing and the text form cover all four.
 */
package com.mirovia.android.models

import com.google.gson.annotations.SerializedName

class MaintenanceModel {

    /**
     * These lateinit fields get values only from Gson. If the JSON lacks a key, or gives null,
     * reading that field in equals, hashCode or toString throws.
     */
    @SerializedName("titleTH")
    lateinit var titleTH: String

    @SerializedName("detailTH")
    lateinit var detailTH: String

    @SerializedName("titleEN")
    lateinit var titleEN: String

    @SerializedName("detailEN")
    lateinit var detailEN: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MaintenanceModel) return false

        if (titleTH != other.titleTH) return false
        if (detailTH != other.detailTH) return false
        if (titleEN != other.titleEN) return false
        if (detailEN != other.detailEN) return false

        return true
    }

    /**
     * Uses the same four fields as equals, in the same order, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = titleTH.hashCode()
        result = 31 * result + detailTH.hashCode()
        result = 31 * result + titleEN.hashCode()
        result = 31 * result + detailEN.hashCode()
        return result
    }

    override fun toString(): String {
        return "MaintenanceModel(titleTH=$titleTH, detailTH=$detailTH, titleEN=$titleEN, detailEN=$detailEN)"
    }


}
