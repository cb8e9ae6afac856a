/*
 * Writes, deletes and queries favourites through FavouriteDao. Each call launches its own
 * coroutine on the Main dispatcher and returns at once without a completion signal. Results are
 * delivered only through the callback passed to loadFavourites.
 */
package app.handler

import com.mirovia.android.dao.daos.FavouriteDao
import com.mirovia.android.models.FavouriteModel
import com.mirovia.android.models.FavouriteType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FavouriteRoomHandler(val favouriteDao: FavouriteDao) : FavouriteRepository {

    /**
     * The scope is created and then dropped, so this class cannot cancel the launched insert.
     */
    override fun saveFavourite(model: FavouriteModel, type: FavouriteType) {
        CoroutineScope(Dispatchers.Main).launch {
            favouriteDao.insert(model)
        }
    }

    /**
     * Both id and type are passed, so the same id stored under a different type is left in place.
     */
    override fun deleteFavourite(id: Long, type: FavouriteType) {
        CoroutineScope(Dispatchers.Main).launch {
            favouriteDao.deleteByIdAndType(id, type)
        }
    }

    override fun loadFavourites(type: FavouriteType, callback: FavouriteListCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            // onResult is invoked on the thread chosen by Dispatchers.Main, not on the caller's
            // thread.
            callback.onResult(favouriteDao.findByType(type))
        }
    }

}
