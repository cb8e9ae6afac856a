/*
 * Defines the account and session operations an implementation provides; checkAccount answers
 * through a callback, and observeResponse registers a listener for updated responses.
 */
package app.handler

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.base.service.ResultCallback

interface AccountService {
    fun setDeviceToken(deviceToken: String)

    fun logout()

    fun refreshAccount()

    fun clearSession()

    fun setLanguage(language: String)

    fun checkAccount(account: String, callback: ResultCallback<Boolean>)

    fun observeResponse(onMeUpdated: (ResponseModel<Int>) -> Unit)
}
