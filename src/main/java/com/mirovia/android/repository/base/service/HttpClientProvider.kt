package com.mirovia.android.repository.base.service

import okhttp3.OkHttpClient

/**
 * Builds the OkHttp clients the Retrofit services use: the regular client that sends the user's
 * token, the client for token requests, and the client for refreshing the token.
 */
interface HttpClientProvider {
    fun createClient(): OkHttpClient
    fun createTokenClient(): OkHttpClient
    fun createRefreshClient(): OkHttpClient
}
