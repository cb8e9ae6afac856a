package com.mirovia.android.repository.base.service

/**
 * What a Retrofit-backed service is built from: the base URL and the provider of its OkHttp clients.
 */
class ServiceConfig(val baseUrl: String, val okHttpClient: HttpClientProvider)
