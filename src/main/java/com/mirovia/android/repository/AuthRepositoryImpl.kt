package com.mirovia.android.repository

import androidx.collection.ArrayMap
import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.data.SignInSocial
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.network.callback.RawResponseCallback
import retrofit2.Call
import retrofit2.Retrofit

/**
 * Token requests go to the auth host with the token client; the reply is the bare token, not a
 * ResponseModel envelope.
 */
class AuthRepositoryImpl(config: ServiceConfig) : AuthRepository {

    private interface AuthApi {
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST
        fun postToken(@retrofit2.http.Url url: String, @retrofit2.http.FieldMap fields: Map<String, String>): Call<TokenDao>
    }

    private val api: AuthApi = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .client(config.okHttpClient.createTokenClient())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build().create(AuthApi::class.java)

    /**
     * The auth host, beside /APIAccount/ForgotPassword and /Account/AddNewCompanyJson.
     */
    private fun buildAuthUrl(path: String): String = "https://auth.ledger.example$path"

    override fun login(username: String?, password: String?, callback: ResultCallback<TokenDao>) {
        val fields: MutableMap<String, String> = ArrayMap<String, String>()
        fields["grant_type"] = "password"
        fields["username"] = username ?: ""
        fields["password"] = password ?: ""
        api.postToken(buildAuthUrl("/token"), fields).enqueue(TokenCallback(callback))
    }

    /**
     * The provider's token goes under the provider's own key (google_token or facebook_token).
     */
    override fun socialLogin(social: SignInSocial, token: String, callback: ResultCallback<TokenDao>) {
        val fields: MutableMap<String, String> = ArrayMap<String, String>()
        fields["grant_type"] = "external"
        fields["provider"] = social.providerName
        fields[social.tokenKey] = token
        api.postToken(buildAuthUrl("/token"), fields).enqueue(TokenCallback(callback))
    }

    /**
     * The sign-up screen's Google and Facebook buttons sign in the same way as the sign-in screen's.
     */
    override fun signInWithSocial(social: SignInSocial, token: String, callback: ResultCallback<TokenDao>) {
        socialLogin(social, token, callback)
    }

    override fun signUp(email: String, password: String, phoneNumber: String, callback: ResultCallback<TokenDao>) {
        val fields: MutableMap<String, String> = ArrayMap<String, String>()
        fields["email"] = email
        fields["password"] = password
        fields["phoneNumber"] = phoneNumber
        api.postToken(buildAuthUrl("/APIAccount/Register"), fields).enqueue(TokenCallback(callback))
    }

    /**
     * Hands the token, or the exception, straight to the caller.
     */
    private class TokenCallback(private val callback: ResultCallback<TokenDao>) : RawResponseCallback<TokenDao>() {
        override fun onResult(t: TokenDao?, exception: FlowException?) {
            callback.onResult(t, exception)
        }
    }
}
