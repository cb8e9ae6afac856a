/*
 * Declares loading, saving and deleting favourites, each scoped by FavouriteType; loading answers
 * through FavouriteListCallback.
 */
package app.handler

import com.mirovia.android.models.FavouriteModel
import com.mirovia.android.models.FavouriteType

interface FavouriteRepository {
    fun loadFavourites(type: FavouriteType, callback: FavouriteListCallback)

    fun saveFavourite(favourite: FavouriteModel, type: FavouriteType)

    fun deleteFavourite(id: Long, type: FavouriteType)
}
