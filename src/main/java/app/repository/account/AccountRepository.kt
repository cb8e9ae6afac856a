/*
 * Account operations that suspend and return their outcome in a ResultWrapper, plus one
 * synchronous lookup of the profile already held.
 */
package app.repository.account

import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.models.UserModel

interface AccountRepository {
    suspend fun getProfile(): ResultWrapper<MeModel>
    suspend fun saveUserProfile(userModel: UserModel): ResultWrapper<UserModel>
    suspend fun getUserProfile(id: Int): ResultWrapper<UserModel>
    suspend fun addSubscription(subscriptionModel: SubscriptionModel): ResultWrapper<Boolean>
    /**
     * The only member that does not suspend: it returns the profile it already has, or null,
     * without a ResultWrapper.
     */
    fun getCurrentProfile(): MeModel?
}
