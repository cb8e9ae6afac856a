package com.mirovia.android.repository.base.service

import app.handler.ProfileProvider
import app.network.BackendRedirect
import auth.AuthenticationHandler
import com.google.gson.Gson
import com.mirovia.android.dao.daos.TokenDao
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by trading the held refresh token for a new token at the auth host's /token
 * (grant type refresh_token), keeping it in the profile and repeating the request with it. Without
 * a refresh token, or when the trade fails, it gives up and the 401 goes on to the caller.
 */
class TokenAuthenticator(private val profileProvider: ProfileProvider) : AuthenticationHandler {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(BackendRedirect)
        .build()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse()?.code() == 401) return null
        val refreshToken = profileProvider.token?.refreshToken ?: return null
        val body = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
            .build()
        val request = Request.Builder()
            .url("https://auth.ledger.example/token")
            .post(body)
            .build()
        val token = client.newCall(request).execute().use { reply ->
            if (!reply.isSuccessful) return null
            Gson().fromJson(reply.body()?.string(), TokenDao::class.java)
        } ?: return null
        // Read before saving: the profile stores the access token encrypted in place.
        val accessToken = token.accessToken
        if (accessToken.isNullOrEmpty()) return null
        profileProvider.token = token
        return response.request().newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    }
}
