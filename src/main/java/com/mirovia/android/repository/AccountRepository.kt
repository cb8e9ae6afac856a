/*
 * Lists the account operations a repository must offer against the server. Two calling styles sit
 * side by side: suspend functions yield a Retrofit Call wrapped in ResponseModel, and plain
 * functions deliver an already unwrapped result or error to a ResultCallback. Some operations
 * exist in both styles, such as getMe.
 */
package com.mirovia.android.repository

import com.mirovia.android.data.SubscriptionModel
import com.mirovia.android.data.newSolsaNix.OnBoarding
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.UserModel
import com.mirovia.android.repository.base.service.ResultCallback
import retrofit2.Call

/**
 * The user's account on the server: profile, companies, onboarding and in-app subscription. The
 * suspend members hand back the Retrofit call; the others report through a callback.
 */
interface AccountRepository {
    /**
     * This getMe overload yields the raw Call. The one further down delivers the unwrapped MeModel
     * to a callback.
     */
    suspend fun getMe(): Call<ResponseModel<MeModel>>
    suspend fun updateUser(model: UserModel): Call<ResponseModel<UserModel>>
    suspend fun getUserById(userId: Int): Call<ResponseModel<UserModel>>
    suspend fun subscribe(model: SubscriptionModel): Call<ResponseModel<Boolean>>
    fun getNewCompanyCharge(callback: ResultCallback<Double>)
    fun getCompanies(callback: ResultCallback<List<CompanyModel>>)
    fun submitThOnBoardingSinglePage(model: OnBoarding, callback: ResultCallback<Boolean>)
    /**
     * ResultCallback<Any> leaves the result type open, so callers cannot rely on its shape.
     */
    fun submitAwsOnBoarding(model: OnBoarding, callback: ResultCallback<Any>)
    fun getMe(callback: ResultCallback<MeModel>)
    fun getOnBoarding(callback: ResultCallback<OnBoarding>)
    fun forgotPassword(email: String, callback: ResultCallback<Boolean>)
    fun submitSolsaNix(model: OnBoarding, callback: ResultCallback<Any>)
    /**
     * The logo travels as raw bytes with its file name, and a String result comes back.
     */
    fun uploadLogo(logo: ByteArray, fileName: String, callback: ResultCallback<String>)
    fun submitThOnBoarding(model: OnBoarding, callback: ResultCallback<Boolean>)
    fun getFreshChatUser(restoreId: String, callback: ResultCallback<MeModel>)
    fun purchaseInAppSubscription(subscriptionModel: SubscriptionModel, callback: ResultCallback<Boolean>)
}
