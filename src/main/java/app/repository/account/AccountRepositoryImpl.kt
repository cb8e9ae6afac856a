/*
 * Implements AccountRepository by sending each suspending call to the remote service through
 * safeApiCall on the injected dispatcher. safeApiCall returns the ResultWrapper that the interface
 * requires. getCurrentProfile skips the service and reads ProfileProvider directly, so it never
 * suspends.
 */
package app.repository.account

import app.handler.ProfileProvider
import app.network.callback.safeApiCall
import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.models.UserModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AccountRepositoryImpl(
    private val currentProfile: ProfileProvider,
    private val service: com.mirovia.android.repository.AccountRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AccountRepository {
    override suspend fun getProfile() = safeApiCall(dispatcher) { service.getMe() }
    override suspend fun saveUserProfile(userModel: UserModel)  = safeApiCall(dispatcher) {
        service.updateUser(userModel)
    }

    override suspend fun getUserProfile(id: Int)  = safeApiCall(dispatcher) {
        service.getUserById(id)
    }

    override suspend fun addSubscription(subscriptionModel: SubscriptionModel) =
        safeApiCall(dispatcher) { service.subscribe(subscriptionModel) }

    /**
     * Returns ProfileProvider's me unchanged, which may be null.
     */
    override fun getCurrentProfile() = currentProfile.me
}
