/*
 * Implements AccountService by forwarding every call to NotificationService and keeps no state of
 * its own. The service method reached often has a different name from the override, so check this
 * mapping when changing either side.
 */
package app.handler

import com.mirovia.android.models.ResponseModel
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.ResultCallback

class ServiceSessionHandler(
    private val service: NotificationService
) : AccountService {

    override fun checkAccount(
        token: String,
        callback: ResultCallback<Boolean>
    ) {
        // The result of unsubscribe goes straight to the caller's callback.
        service.unsubscribe(token, callback)
    }

    override fun logout() {
        service.disposeUnreadCount()
    }

    override fun refreshAccount() {
        service.disposeSubscriptionWithAuth()
    }

    override fun observeResponse(block: (ResponseModel<Int>) -> Unit) {
        service.fetchUnreadCount(block)
    }

    override fun clearSession() {
        service.disposeSubscription()
    }

    override fun setDeviceToken(token: String) {
        service.subscribeWithAuth(token)
    }

    override fun setLanguage(token: String) {
        service.subscribe(token)
    }
}
