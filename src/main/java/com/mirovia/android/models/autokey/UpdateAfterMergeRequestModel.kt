/*
 * Request body serialized by Gson, carrying one parentId and a list of childrenIds.
 */
package com.mirovia.android.models.autokey

import com.google.gson.annotations.SerializedName

data class UpdateAfterMergeRequestModel(@SerializedName("parentId") var parentId: Int,
                                        @SerializedName("childrenIds") var childrenIds: List<Int>)
