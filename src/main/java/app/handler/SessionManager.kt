/*
 * Persists the auth token and the signed-in profile as Gson JSON in a KeyValueStore under the
 * fixed keys "token" and "me". It also builds a DocumentPermissionFactory from the stored profile.
 * The token's accessToken is encrypted with SecureHelper on write and decrypted on read, while all
 * other fields are stored as plain JSON.
 */
package app.handler

import com.mirovia.android.dao.daos.PermissionDao
import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.models.MeModel
import com.google.gson.Gson
import app.common.SecureHelper

class SessionManager(private val cacheHandler: KeyValueStore) : ProfileProvider {

    enum class Language(val code: String) {
        EN("en"),
        TH("th"),
    }

    private val meKey = "me"
    private val tokenKey = "token"

    override fun getToken(): TokenDao? {
            val json = cacheHandler[this.tokenKey] ?: return null

            // Decryption follows parsing, since only accessToken was encrypted when stored.
            return Gson().fromJson(json, TokenDao::class.java)?.apply {
                this.accessToken = SecureHelper.getInstance().decrypt(this.accessToken)
            }
        }
    override fun setToken(token: TokenDao?) {
            // The JSON round-trip makes a copy, so encrypting it leaves the caller's token
            // untouched. A null token is written as the JSON text null, which getToken parses back
            // to null.
            val stored = token?.let { Gson().fromJson(Gson().toJson(it), TokenDao::class.java) }
            if (stored != null) {
                stored.accessToken = SecureHelper.getInstance().encrypt(stored.accessToken)
            }
            val value = Gson().toJson(stored)
            cacheHandler.put(tokenKey, value)
        }

    override fun getMe(): MeModel? {
            val json = cacheHandler[this.meKey] ?: return null

            return Gson().fromJson(json, MeModel::class.java)
        }
    override fun setMe(me: MeModel?) {
            val value = Gson().toJson(me)
            cacheHandler.put(meKey, value)
        }

    override fun getSettings(): DocumentPermissionFactory {
            // Without a stored profile, a default PermissionDao is used, so the factory is never
            // built from null.
            val permission = getMe()?.permissions ?: PermissionDao()
            return DocumentPermissionFactory(permission)
        }
}
