/*
 * Keeps a date string and a show-state string in a key-value store, under two fixed keys. clear
 * and clearAll both remove the same two keys. Reading the show state falls back to "inActive" when
 * nothing usable is stored.
 */
package app.cyvetix

import app.handler.KeyValueStore

class JalroTixStorage(cacheHandler: KeyValueStore) : JalroTixStore {
    private val dateKey = "DateJalroTix"
    private val showKey = "isShowJalroTix"

    override fun clear() {
        cache.remove(dateKey)
        cache.remove(showKey)
    }

    override fun clearAll() {
        cache.remove(dateKey)
        cache.remove(showKey)
    }

    private val cache = cacheHandler

    override fun getShowState(): String {
        val check = cache.get(showKey)
        var result = "inActive"
        // Blank counts as missing, so a stored "  " still yields "inActive".
        if (!check.isNullOrBlank()) {
            cache.get(showKey)
            result = check
        }
        return result
    }


    override fun setDate(date: String) {
        cache.put(dateKey, date)
    }

    override fun setCanShow(canShow: String) {
        cache.put(showKey, canShow)
    }

    override fun getDate(): String? {
        return cache.get(dateKey)
    }

}
