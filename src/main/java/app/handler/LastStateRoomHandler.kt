/*
 * Reads and writes the last state model through the DAO, launching each operation in a new
 * main-dispatcher coroutine scope. A read result therefore arrives later through the callback,
 * never as a return value.
 */
package app.handler

import com.mirovia.android.dao.daos.LastStateDao
import com.mirovia.android.models.LastStateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class LastStateRoomHandler(
    val laststateDao: LastStateDao
) : LastStateStore {

    override fun setListener(callback: LastStateCallback) {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // If no row is stored, the callback gets a model whose fields are all zero.
            val result = laststateDao.getLastState() ?: LastStateModel(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            callback.onLastStateLoaded(result)
        }
    }

    override fun saveLastState(lastStateModel: LastStateModel) {
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            laststateDao.insertOrUpdate(lastStateModel)
        }
    }
}
