/*
 * Holds one favourite: an object id, a creation time and a favourite type.
 */
package com.mirovia.android.models

class FavouriteModel(
    private val _id: Long = 0,
    val objectId: Long,
    val createdOn: Long,
    val type: FavouriteType)
{
    val id: Long
        get() { return _id }
}
