package app.handler

import com.mirovia.android.dao.daos.SocialFavouriteBankDao
import com.mirovia.android.models.SocialFavouriteBankModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every method launches its own coroutine on one IO thread at a time and returns immediately.
 * Callers get no completion signal; the calls run in the order they were made, so a clear followed
 * by a save keeps the saved favourite.
 */
/** The social favourite calls of every handler, one after another in the order they were made. */
private val inOrder = Dispatchers.IO.limitedParallelism(1)

class SocialFavouriteBankRoomHandler(socailFavouriteDao: SocialFavouriteBankDao) : SocialFavouriteRepository {

    val socialFavouriteDao: SocialFavouriteBankDao = socailFavouriteDao

    override fun loadSocialFavourites(id: Long, callback: SocialFavouriteBankCallback) {
        CoroutineScope(inOrder).launch {
            // The callback receives getById's result on that IO thread.
            callback.onResult(socialFavouriteDao.getById(id))
        }
    }

    override fun saveSocialFavourite(model: SocialFavouriteBankModel, id: Long) {
        CoroutineScope(inOrder).launch {
            socialFavouriteDao.insert(model)
        }
    }

    override fun clearSocialFavourites() {
        CoroutineScope(inOrder).launch {
            socialFavouriteDao.deleteAll()
        }
    }

    override fun deleteSocialFavourite(id: Long) {
        CoroutineScope(inOrder).launch {
            socialFavouriteDao.getCountById(id)
        }
    }
}
