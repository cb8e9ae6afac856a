package com.mirovia.android.models.eventCRM

import ma.c_2

/**
 * Each field is nullable without default; pass null explicitly when unknown.
 */
data class ProductPayloadModel(
    @c_2("createdFromID") val createdFromID: Int?,
    @c_2("createdFromName") val createdFromName: String?,
    @c_2("productId") val productId: Int?,
) : IProductPayloadModel, IPayloadModel
