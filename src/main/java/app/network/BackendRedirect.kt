package app.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points every backend host the app names at one server when the setting `mirovia.server` (a Java
 * system property such as http://127.0.0.1:8080, used for the stand-in server) is set. Unset, the
 * app's own URLs stand. This is the one place that reads the setting.
 */
object BackendRedirect : Interceptor {
    private val target: HttpUrl?
        get() = System.getProperty("mirovia.server")?.let { HttpUrl.parse(it) }

    fun rewrite(url: HttpUrl): HttpUrl =
        target?.let { url.newBuilder().scheme(it.scheme()).host(it.host()).port(it.port()).build() } ?: url

    fun rewrite(url: String): String = HttpUrl.parse(url)?.let { rewrite(it).toString() } ?: url

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().url(rewrite(request.url())).build())
    }
}
