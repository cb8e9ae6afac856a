package app.handler

import com.mirovia.android.dao.daos.SocialFavouriteBankDao
import com.mirovia.android.models.SocialFavouriteBankModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every method launches its own coroutine on Dispatchers.IO and returns immediately. Callers get
 * no completion signal, and a clear followed by a save has no guaranteed order here.
 */
class SocialFavouriteBankRoomHandler(socailFavouriteDao: SocialFavouriteBankDao) : SocialFavouriteRepository {

    val socialFavouriteDao: SocialFavouriteBankDao = socailFavouriteDao

    override fun loadSocialFavourites(id: Long, callback: SocialFavouriteBankCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // The callback receives getById's result on the thread chosen by Dispatchers.IO.
            callback.onResult(socialFavouriteDao.getById(id))
        }
    }

    override fun saveSocialFavourite(model: SocialFavouriteBankModel, id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            socialFavouriteDao.insert(model)
        }
    }

    override fun clearSocialFavourites() {
        CoroutineScope(Dispatchers.IO).launch {
            socialFavouriteDao.deleteAll()
        }
    }

    override fun deleteSocialFavourite(id: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            socialFavouriteDao.getCountById(id)
        }
    }
}
