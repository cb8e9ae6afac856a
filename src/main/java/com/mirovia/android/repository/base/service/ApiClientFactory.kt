/*
 * Builds the three OkHttp clients the app uses and defines the interceptors that go into them.
 * Each client gets 60-second timeouts, a logging interceptor whose level depends on whether the
 * app is debuggable, and a different mix of connectivity checks, bearer-token headers, the token
 * authenticator and response error handling. Application interceptors run in the order they are
 * added, so each one sees the request as changed by those before it. On the way back,
 * ErrorInterceptor reads the body, turns error payloads into alerts through the injected
 * callbacks, and passes a rebuilt copy of the body downstream.
 */
package com.mirovia.android.repository.base.service

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.mirovia.android.R
import com.mirovia.android.dao.daos.TokenDao
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.ui.shared.AlertConfirmForeLogout
import alertdialog.DismissableStringCallback
import alertdialog.StringCallback
import app.autokey.CrashlyticsLogger
import app.handler.ProfileProvider
import app.network.BackendRedirect
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.Version
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import java.io.IOException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Holds the callbacks and collaborators that the interceptors need. Each create method builds a
 * new client with new interceptor instances, so nothing is shared between clients except these
 * constructor values.
 */
class ApiClientFactory(
    private val context: Context,
    private val currentProfile: ProfileProvider,
    private val tokenAuthenticator: Authenticator,
    private val alertErrorMessage: StringCallback,
    private val alertMaintenance: DismissableStringCallback,
    private val crashlyticsLogManager: CrashlyticsLogger,
) : HttpClientProvider {

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the installed application's flags. Both body
     * logging and cURL logging depend on this one check.
     */
    private fun isDebuggable(): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Level.BODY logs headers and full bodies. NONE turns the logging interceptor into a
     * pass-through.
     */
    private fun httpLogLevel(): HttpLoggingInterceptor.Level {
        return if (isDebuggable()) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE
    }

    /**
     * In debuggable builds the cURL logger is added after every other interceptor, so it sees the
     * request after headers such as Authorization and User-Agent have been set.
     */
    private fun addCurlLogging(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (isDebuggable()) {
            builder.addInterceptor(CurlLoggingInterceptor())
        }
        return builder
    }

    /**
     * The full client: connectivity check, logging, bearer token, error alerts, User-Agent and
     * redirect. OkHttp calls the authenticator inside the chain, after all application
     * interceptors. So a 401 that reaches ErrorInterceptor is one the authenticator did not
     * resolve.
     */
    override fun createClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(httpLogLevel())
        // Order matters here. The logging interceptor comes before TokenInterceptor and
        // UserAgentInterceptor, so the headers those two add are not in what it logs.
        val builder = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ConnectivityInterceptor(context, alertErrorMessage))
            .addInterceptor(logging)
            .addInterceptor(TokenInterceptor(currentProfile))
            .authenticator(tokenAuthenticator)
            .addInterceptor(
                ErrorInterceptor(
                    context,
                    alertErrorMessage,
                    alertMaintenance,
                    crashlyticsLogManager
                )
            )
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(BackendRedirect)
        return addCurlLogging(builder)
            .build()
    }

    /**
     * Same as createClient but without TokenInterceptor and the authenticator. Requests go out
     * with no Authorization header from this factory, and a 401 is not retried.
     */
    override fun createTokenClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(httpLogLevel())
        val builder = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ConnectivityInterceptor(context, alertErrorMessage))
            .addInterceptor(logging)
            .addInterceptor(
                ErrorInterceptor(
                    context,
                    alertErrorMessage,
                    alertMaintenance,
                    crashlyticsLogManager
                )
            )
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(BackendRedirect)
        return addCurlLogging(builder)
            .build()
    }

    /**
     * Keeps the token header and authenticator but has no ConnectivityInterceptor or
     * ErrorInterceptor. Failures on this client raise no alerts and reach the caller unchanged.
     */
    override fun createRefreshClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(httpLogLevel())
        val builder = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .addInterceptor(TokenInterceptor(currentProfile))
            .authenticator(tokenAuthenticator)
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(BackendRedirect)
        return addCurlLogging(builder)
            .build()
    }

    /**
     * Only warns the user. It never blocks or fails the request: chain.proceed is always called,
     * whatever the checks find.
     */
    class ConnectivityInterceptor(
        private val context: Context,
        private val alertError: StringCallback
    ) : Interceptor {

        private fun isNetworkAvailable(): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) hasActiveTransport(cm)
            else hasLegacyNetwork(cm)
        }

        /**
         * On API 23 and above, only Wi-Fi and cellular transports count. Any other transport reads
         * as unavailable and leads to the socket probe. A null active network gives null
         * capabilities and returns false.
         */
        private fun hasActiveTransport(cm: ConnectivityManager): Boolean {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }

        /**
         * Pre-API-23 path, using the deprecated NetworkInfo type. Only TYPE_WIFI and TYPE_MOBILE
         * count, and no active network means false.
         */
        private fun hasLegacyNetwork(cm: ConnectivityManager): Boolean {
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            return info != null && (
                    info.type == ConnectivityManager.TYPE_WIFI ||
                            info.type == ConnectivityManager.TYPE_MOBILE
                    )
        }

        /**
         * Opens a TCP connection to a fixed address and port 53, waiting at most 1500 ms. It
         * blocks the calling thread while it tries. Any IOException, including the timeout, counts
         * as unreachable. The socket is closed whether or not connect succeeds.
         */
        private fun canReachInternet(): Boolean {
            return try {
                val socket = java.net.Socket()
                try {
                    val address = java.net.InetSocketAddress("8.8.8.8", 53)
                    socket.connect(address, 1500)  // 1.5 second timeout
                } finally {
                    socket.close()
                }
                true
            } catch (e: IOException) {
                false
            }
        }

        /**
         * The probe runs only when the system reports no Wi-Fi or cellular network. The no-network
         * alert fires only when both checks fail.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val networkAvailable = isNetworkAvailable()
            if (!networkAvailable) {
                val internet = canReachInternet()
                if (!internet) {
                    alertError.accept(context.getString(R.string.no_network_available_please_check_your_wifi_or_data_connection))
                }
            }
            return chain.proceed(chain.request())
        }
    }

    /**
     * Handles transport exceptions and HTTP status codes. It shows alerts through alertError, or
     * alertMaintenance for JSON 503s, and logs parse failures to the crash logger.
     */
    class ErrorInterceptor(
        private val context: Context,
        private val alertError: StringCallback,
        private val alertMaintenance: DismissableStringCallback,
        private val crashlyticsLogManager: CrashlyticsLogger
    ) : Interceptor {

        private fun isPermissionDeniedOnGallery(code: Int, request: Request): Boolean {
            return code == FlowExceptionEnum.PermissionDenied.id &&
                    request.url().toString().contains("/autokey/gallery")
        }

        private fun isContactRdSearchError(code: Int): Boolean {
            return code == FlowExceptionEnum.ContactRDSearchNotConnect.id ||
                    code == FlowExceptionEnum.ContactRDSearchMoreThan100.id ||
                    code == FlowExceptionEnum.ContactRDSearchTaxIdAbove13.id
        }

        /**
         * A null MediaType becomes the string "null" here, so a body with no content type is never
         * treated as JSON or HTML.
         */
        private fun isJsonMedia(mediaType: MediaType?): Boolean {
            return mediaType.toString().contains("application/json")
        }

        private fun isHtmlMedia(mediaType: MediaType?): Boolean {
            return mediaType.toString().contains("text/html")
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response: Response
            // UnknownHostException gets the no-network alert. Any other exception gets the
            // contact-support alert.
            try {
                response = chain.proceed(request)
            } catch (e: Exception) {
                if (e is UnknownHostException)
                    alertError.accept(context.getString(R.string.no_network_available_please_check_your_wifi_or_data_connection))
                else {
                    val message = e.message?.lowercase(Locale.getDefault())
                    // A null message is not equal to "canceled", so it still alerts. Calls whose
                    // exception message is "canceled", in any case, stay silent.
                    if (!message.equals("canceled"))
                        alertError.accept(context.getString(R.string.alert_contact_support_details))
                }
                crashlyticsLogManager.logException(e)
                // The exception is logged and rethrown, so callers still see the failure after the
                // alert.
                throw e
            }

            // Status codes not listed, for example 404 or 500, go to the generic branch. A 200
            // whose body is not JSON or HTML skips its branch and returns the original response.
            when (response.code()) {
                200 -> {
                    val body = response.body()
                    if (body != null && (isJsonMedia(body.contentType()) || isHtmlMedia(body.contentType()))) {
                        // body.string() reads and closes the original body. That is why a new body
                        // is built from the same text for the response returned downstream.
                        val bodyString = body.string()
                        val bodyMediaType: MediaType? = body.contentType()

                        val newBody =
                            ResponseBody.create(bodyMediaType, bodyString)
                        val newResponse = response.newBuilder()
                            .body(newBody)
                            .build()
                        try {
                            val responseModel: ResponseModel<*> = Gson().fromJson(
                                bodyString,
                                ResponseModel::class.java
                            )
                            // isStatus is compared with false rather than negated, so null or true
                            // causes no alert.
                            if (responseModel.isStatus == false) {
                                // Status false with code 0 and no message is read again as
                                // TokenDao, an error/error_description body. error is passed on,
                                // or errorDescription when error is empty.
                                if (responseModel.code == 0 && responseModel.message.isNullOrEmpty()) {
                                    val responseModel2: TokenDao = Gson().fromJson(
                                        bodyString,
                                        TokenDao::class.java
                                    )
                                    if (!responseModel2.error.isNullOrEmpty() ||
                                        !responseModel2.errorDescription.isNullOrEmpty() ) {
                                        showMappedError(
                                            0,
                                            if (!responseModel2.error.isNullOrEmpty()) responseModel2.error
                                            else responseModel2.errorDescription
                                        )
                                    }
                                    return newResponse
                                }
                                // No alert for these codes and endpoints
                                val url = request.url().toString()
                                // Alerts are suppressed for three contact-search codes, for
                                // PermissionDenied only on gallery URLs, and for any URL
                                // containing one of the listed prefixes.
                                if (!isContactRdSearchError(responseModel.code) &&
                                    !url.contains("https://autokey-api.ledger.example") &&
                                    !isPermissionDeniedOnGallery(responseModel.code, request) &&
                                    !url.contains("https://api-gateway-2.example") &&
                                    !url.contains("https://api-gateway-3.example") &&
                                    !url.contains("https://profile.ledger.example/images/logo") &&
                                    !url.contains("https://profile.ledger.example/companies/th/set-up-wizard")
                                ) {
                                    showMappedError(
                                        responseModel.code,
                                        responseModel.message
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Bodies that fail to parse as ResponseModel are logged only. The
                            // rebuilt response is still returned.
                            crashlyticsLogManager.logException(e)
                        }
                        return newResponse
                    }
                }
                // Opens the forced-logout confirmation screen as a new task, since context need
                // not be an Activity. The response itself is returned unchanged.
                401 -> {
                    val intent = Intent(context, AlertConfirmForeLogout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                // The priority is the reverse of the 200 path: errorDescription is shown first,
                // and error only when errorDescription is empty. A non-JSON 400 passes through
                // with no alert.
                400 -> {
                    val body = response.body()
                    if (body != null && isJsonMedia(body.contentType())) {
                        val bodyString = body.string()
                        val bodyMediaType: MediaType? = body.contentType()

                        val newBody =
                            ResponseBody.create(bodyMediaType, bodyString)
                        val newResponse = response.newBuilder()
                            .body(newBody)
                            .build()
                        try {
                            val responseModel: TokenDao = Gson().fromJson(
                                bodyString,
                                TokenDao::class.java
                            )
                            if (!responseModel.errorDescription.isNullOrEmpty()) {
                                showMappedError(0, responseModel.errorDescription)
                            } else if(!responseModel.error.isNullOrEmpty()) {
                                showMappedError(0, responseModel.error)
                            }
                        } catch (e: Exception) {
                            crashlyticsLogManager.logException(e)
                        }
                        return newResponse
                    }
                }
                // For a JSON 503, the "message" field must be a JSON object. Its serialized JSON
                // text is passed to alertMaintenance: for example, {"message":{"text":"x"}} passes
                // {"text":"x"}. If message is a string or missing, getAsJsonObject fails, the
                // error is logged and the generic error path runs.
                503 -> {
                    val body = response.body()
                    if (body != null && isJsonMedia(body.contentType())) {
                        val bodyString = body.string()
                        val bodyMediaType: MediaType? = body.contentType()
                        val newBody =
                            ResponseBody.create(bodyMediaType, bodyString)
                        val newResponse = response.newBuilder()
                            .body(newBody)
                            .build()
                        try {
                            val obj = Gson().fromJson(bodyString, JsonObject::class.java)
                            val msg = obj.getAsJsonObject("message").toString()
                            alertMaintenance.accept(msg)
                        } catch (e: Exception) {
                            crashlyticsLogManager.logException(e)
                            showMappedError(0, "")
                        }
                        return newResponse
                    } else {
                        showMappedError(0, "")
                    }
                }
                // Gateway timeouts from the rdcontact endpoint are silent. Every other 504 goes
                // through the generic error path.
                504 -> {
                    if (!request.url().toString()
                            .contains("https://api-gateway-1.example/prod/rdcontact")
                    ) {
                        showMappedError(0, "")
                    }
                }
                else -> {
                    // This is also the path a non-JSON 503 takes.
                    showMappedError(0, "")
                }
            }
            return response
        }

        /**
         * Picks the first matching rule in order. Message-text checks come before the 50001 code
         * check, so a message containing CONTACT_CODE_DUPLICATE wins even when code is 50001. Two
         * branches match and deliberately show nothing.
         */
        private fun showMappedError(code: Int, msg: String?) {

            if (msg != null && (msg.contains("ไม่พบอีเมลในระบบ โปรดสมัครเข้าใช้งานหรือติดต่อเรา"))) {
                showAlert(context.getString(R.string.invalid_email))
            } else if (msg != null && msg.contains("CONTACT_CODE_DUPLICATE")) {
                showAlert(context.getString(R.string.contact_code_duplicated))
            } else if (code == 50001) {
                showAlert(context.getString(R.string.product_code_sku_must_be_unique))
            } else if (msg != null && msg.contains("อีเมลนี้ได้มีการสมัครเข้ามาในระบบแล้ว")) {
                showAlert(context.getString(R.string.this_email_is_already_registered_please_use_a_different_email_or_login))
            } else if (msg != null && msg.contains("invalid_username_or_password")) {
                showAlert(context.getString(R.string.the_user_name_or_password_is_incorrect))
            }else if (msg != null && msg.lowercase(Locale.getDefault()).contains(FlowExceptionEnum.NotAllowPlatformLogin.id.toString())) {
                showAlert(context.getString(R.string.unable_to_use_flowAdvance_account_to_log_into_miroVia))
            }else if (msg != null && msg.lowercase(Locale.getDefault()).contains(FlowExceptionEnum.NotAllowPlatformRegister.id.toString())) {
                showAlert(context.getString(R.string.unable_to_register_since_the_email_is_already_registered))
            }else if (msg != null && msg.contains("This product already has transactions, it cannot be deleted.")) {
                //got error from back end but no alert
            }
            else if (code == FlowExceptionEnum.NoCompany.id) {
                //got error from back end but no alert
            } else {
                // Anything unmatched is logged as an event with code and message joined by a
                // space, then shown as the contact-support alert.
                crashlyticsLogManager.logEvent("ErrorInterceptor:handlerError", "$code $msg")
                showAlert(context.getString(R.string.alert_contact_support_details))
            }
        }

        private fun showAlert(msg: String) {
            alertError.accept(msg)
        }

    }

    /**
     * Reads the token each time a request is made, so a refreshed token is picked up by the next
     * request. With no token, the template gives "Bearer null".
     */
    class TokenInterceptor(private val currentProfile: ProfileProvider) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
            val token = currentProfile.token
            return chain.proceed(
                request.header("Authorization", "Bearer ${token?.accessToken}").build()
            )
        }
    }

    /**
     * userAgent is built once in the context constructor and reused for every request.
     */
    class UserAgentInterceptor : Interceptor {
        private var userAgent: String? = null

        /**
         * With this constructor userAgent stays null, and buildUserAgent then starts with "null".
         */
        constructor()

        constructor(context: Context) : this() {
            val appLabel = appLabel(context)
            val versionName = versionName(context)
            val packageName = packageName(context)
            val versionCode = versionCode(context)
            val osRelease = osRelease()
            val deviceModel = deviceModel()
            // Locale.US keeps build digits ASCII regardless of device locale. Example: label
            // "Ledger", version "2.1", code 210 gives "Ledger/2.1 (com.mirovia.android;
            // build:210; Android <release>; Model:<model>)".
            userAgent = String.format(
                Locale.US,
                "%s/%s (%s; build:%d; Android %s; Model:%s)",
                appLabel,
                versionName,
                packageName,
                versionCode,
                osRelease,
                deviceModel,
            )
        }

        /**
         * Appends the OkHttp user agent after the app part, separated by a space. Accents are then
         * stripped from the whole string.
         */
        fun buildUserAgent(networkClientUserAgent: String): String {
            val fullUserAgent = String.format("%s %s", userAgent, networkClientUserAgent)
            return stripAccents(fullUserAgent)
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            // OkHttp's own version string, for example "okhttp/3.x".
            val userAgentProviderUserAgent = Version.userAgent()
            val userAgentRequest = chain.request().newBuilder().header(
                "User-Agent", buildUserAgent(userAgentProviderUserAgent)
            ).build()
            return chain.proceed(userAgentRequest)
        }

        private fun osRelease(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * A labelRes of 0 means the label was given as plain text, so nonLocalizedLabel is used
         * instead of a resource lookup.
         */
        private fun appLabel(context: Context): String {
            val applicationInfo = context.applicationInfo
            val labelRes = applicationInfo.labelRes
            return if (labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(labelRes)
        }

        private fun deviceModel(): String {
            return Build.MODEL
        }

        private fun packageName(context: Context): String {
            return context.packageName
        }

        /**
         * Uses the deprecated int versionCode. A NameNotFoundException gives 0.
         */
        private fun versionCode(context: Context): Int {
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                return packageInfo.versionCode
            } catch (ex: PackageManager.NameNotFoundException) {
                // nop
            } // end of try-catch block
            return 0
        }

        /**
         * A NameNotFoundException gives "Unknown".
         */
        private fun versionName(context: Context): String {
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                return pInfo.versionName
            } catch (ex: PackageManager.NameNotFoundException) {
                // nop
            } // end of try-catch block
            return "Unknown"
        }

        /**
         * NFD splits accented letters into a base letter plus combining marks, and the regex
         * removes those marks. For example, "é" becomes "e". Characters that do not decompose are
         * left as they are.
         */
        private fun stripAccents(s: String): String {
            val normalised = Normalizer.normalize(s, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            val matcher = pattern.matcher(normalised)
            return matcher.replaceAll("")
        }
    }


    /**
     * Logs each request as a single cURL command line through the given logger, then proceeds
     * unchanged.
     */
    class CurlLoggingInterceptor(
        private val logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT
    ) : Interceptor {
        private var curlPrefix: String? = null

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Nothing in this class assigns curlPrefix, so the command starts with plain "curl"
            // unless it is set from elsewhere.
            var curl = if (null != curlPrefix) "curl $curlPrefix" else "curl"
            curl += " -X " + request.method()
            var compressed = false
            val headers = request.headers()
            if (headers.size() > 0) {
                for (i in 0 until headers.size()) {
                    val name = headers.name(i)
                    var value = headers.value(i)

                    // Escape surrounding double quotes for the shell
                    value =
                        if (value[0] == '"' && value[value.length - 1] == '"') "\\\"" + value.substring(
                            1,
                            value.length - 1
                        ) + "\\\"" else value
                    // Only an exact "gzip" value sets the flag. A list such as "gzip, deflate"
                    // does not.
                    if ("Accept-Encoding".equals(
                            name,
                            ignoreCase = true
                        ) && "gzip".equals(value, ignoreCase = true)
                    ) {
                        compressed = true
                    }
                    curl += " -H \"$name: $value\""
                }
            }
            val requestBody = request.body()
            if (requestBody != null) {
                val buffer = Buffer()
                // The body is written into an in-memory buffer and decoded with its declared
                // charset, or UTF-8 when none is given.
                requestBody.writeTo(buffer)
                var charset: Charset? = null
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(UTF8)
                }
                val requestBodyString = buffer.readString(charset ?: UTF8)
                // Newlines become literal \n inside shell $'...' quoting, which the shell turns
                // back into newlines, so the command fits on one line.
                curl += " --data $'" + requestBodyString.replace("\n", "\\n") + "'"
            }
            // --compressed is added only when the gzip header was seen. The URL comes last, in
            // double quotes.
            curl = curl + (if (compressed) " --compressed " else " ") + '"' + request.url() + '"'
            logger.log("╭--- cURL (" + request.url() + ")")
            logger.log(curl)
            logger.log("╰--- (copy and paste the above line to a terminal)")
            return chain.proceed(request)
        }

        companion object {
            private val UTF8 = Charset.forName("UTF-8")
        }
    }
}
