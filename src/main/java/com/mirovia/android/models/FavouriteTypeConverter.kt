/*
 * Lets Room store a FavouriteType as its integer id and read it back.
 */
package com.mirovia.android.models

import androidx.room.TypeConverter

class FavouriteTypeConverter {
    @TypeConverter
    fun convertToInt(favouriteType: FavouriteType): Int {
        return favouriteType.id
    }

    @TypeConverter
    fun convertToType(value: Int): FavouriteType {
        // If no constant has this id, !! throws NullPointerException.
        return FavouriteType.values().find { it.id == value }!!
    }
}
