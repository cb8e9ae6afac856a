package app.handler

import com.mirovia.android.dao.daos.SocialFavouriteBankDao
import com.mirovia.android.models.SocialFavouriteBankModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every method launches its own coroutine on Dispatchers.b() and returns immediately. Callers get
 * no completion signal, and a clear followed by a save has no guaranteed order here.
 */
class SocialFavouriteBankRoomHandler(socailFavouriteDao: SocialFavouriteBankDao) : SocialFavouriteRepository {

    val socialFavouriteDao: SocialFavouriteBankDao = socailFavouriteDao

    override fun loadSocialFavourites(id: Long, callback: SocialFavouriteBankCallback) {
        CoroutineScope(Dispatchers.b()).launch {
            // The callback receives getById's result on the thread chosen by Dispatchers.b().
            callback.onResult(socialFavouriteDao.getById(id))
        }
    }

    override fun saveSocialFavourite(model: SocialFavouriteBankModel, id: Long) {
        CoroutineScope(Dispatchers.b()).launch {
            socialFavouriteDao.insert(model)
        }
    }

    override fun clearSocialFavourites() {
        CoroutineScope(Dispatchers.b()).launch {
            socialFavouriteDao.deleteAll()
        }
    }

    override fun deleteSocialFavourite(id: Long) {
        CoroutineScope(Dispatchers.b()).launch {
            socialFavouriteDao.getCountById(id)
        }
    }
}
