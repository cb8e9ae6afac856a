/*
 * Stores strings in the private SharedPreferences file named after the package. Writes use apply,
 * so reads see them at once while the disk write happens in the background.
 */
package handler

import android.content.Context
import android.content.SharedPreferences
import app.handler.KeyValueStore

/**
 * KeyValueStore over the app's private SharedPreferences.
 */
class KeyValueStoreImpl(context: Context) : KeyValueStore {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    override operator fun get(key: String): String? = preferences.getString(key, null)

    /**
     * Putting null removes the key.
     */
    override fun put(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
