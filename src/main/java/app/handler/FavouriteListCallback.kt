package app.handler

import com.mirovia.android.models.FavouriteModel

/** Receives the favourites of one type. */
interface FavouriteListCallback {
    fun onResult(favourites: List<FavouriteModel>)
}
