/*
 * Keeps one Socket.IO connection to the backend. The connection is built on an OkHttp client that
 * adds the access token header and keeps cookies, and it connects only when a token exists.
 * Incoming tagged events are parsed into AutoKeyImageModel objects and filtered by mode before
 * they reach the SocketEventListener registered through setListener. The server's profile request
 * event, and any direct updateProfile call, send the user id, company id and token back. A send
 * made while disconnected starts a reconnect and is not queued.
 */
package app.autokey

import android.util.Log
import app.handler.ProfileProvider
import app.network.BackendRedirect
import com.mirovia.android.data.OCRStatus
import com.mirovia.android.data.SocketMessageMode
import com.mirovia.android.data.SocketMessageTag
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.base.service.ApiClientFactory
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URISyntaxException

class SocketManager(
    private val urlConnection: String,
    private val currentProfile: ProfileProvider
) : SocketController, Interceptor {
    /**
     * Stays null if the URL fails to parse in init, and then every later call through socket?.
     * does nothing.
     */
    private var socket: Socket? = null
    /**
     * The tag handlers read this field when each message arrives, so a later setListener call
     * redirects all earlier subscriptions.
     */
    private var listener: SocketEventListener? = null
    private val requestProfileEvent = "reqCurrentProfile"
    private val updateProfileEvent = "updateCurrentProfile"

    /**
     * AutoKeyProcessingStatus messages reach onTagModelUpdated with their parsed model. User,
     * Company and Maintenance messages reach onTagStatus without the model, and only for the modes
     * their subscriptions accept.
     */
    interface SocketEventListener {
        fun onTagModelUpdated(
            tag: SocketMessageTag,
            mode: SocketMessageMode,
            model: AutoKeyImageModel?
        )

        fun onTagStatus(tag: SocketMessageTag, mode: SocketMessageMode)
    }

    interface SocketMessageHandler<T> {
        fun onMessage(mode: SocketMessageMode, element: T?)
    }

    init {
        try {
            val cookieManager = CookieManager().apply {
                setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            }
            // OkHttp runs interceptors in the order they are added, so the client id header is
            // already set when BackendRedirect sees the request.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ApiClientFactory.UserAgentInterceptor())
                .addInterceptor(this)
                .addInterceptor(BackendRedirect)
                .cookieJar(JavaNetCookieJar(cookieManager))
                .build()
            val opts = IO.Options().apply {
                transports = arrayOf("websocket", "polling")
                callFactory = okHttpClient
                // Both transports share the OkHttp client, so the header and the cookies apply to
                // polling and to websocket traffic alike.
                webSocketFactory = okHttpClient
                timeout = 10000L
            }
            socket = IO.socket(BackendRedirect.rewrite(urlConnection), opts)
            // The handler is registered before connect, so a profile request sent right after the
            // connection opens is not missed.
            addSocketListener(requestProfileEvent) { this.onRequestProfile(it) }
            // Only connect once an access token is available
            socket?.let { if (!currentProfile.token?.accessToken.isNullOrEmpty()) socket = it.connect() }
            Log.d("test", "socket connected : ${socket?.connected()}")
        } catch (e: URISyntaxException) {
            Log.e("socket", "URISyntaxException: ", e)
        }

    }

    /**
     * The event arguments are ignored; every request is answered by sending the current profile.
     */
    private fun onRequestProfile(args: Array<out Any?>) {
        updateProfile()
    }

    private fun subscribeTag(tag: SocketMessageTag, handler: SocketMessageHandler<AutoKeyImageModel>) {
        addSocketListener(tag.toString()) { args ->
            handleMessage(handler, args)
        }
    }

    /**
     * The first argument may be a JSONObject or JSON text. The data field is read as text and
     * parsed a second time. For example, mode 2 with data "{"id":5}" gives a model with id 5 whose
     * name and status keep their defaults, and SocketMessageMode.fromId receives 2. A model is
     * passed on even when data is missing.
     */
    private fun handleMessage(handler: SocketMessageHandler<AutoKeyImageModel>, args: Array<out Any?>) {
        try {
            val data = if (args[0] is JSONObject) args[0] as JSONObject else JSONObject(args[0] as String)
            val modeValue: SocketMessageMode = SocketMessageMode.fromId(data.getInt("mode"))

            val autoKeyImageModel = AutoKeyImageModel()
            val dataObj = if (data.has("data")) JSONObject(data.getString("data")) else null
            if (dataObj != null) {
                if (dataObj.has("name")) autoKeyImageModel.name = dataObj.getString("name")
                if (dataObj.has("id")) autoKeyImageModel.id = dataObj.getInt("id")
                if (dataObj.has("status")) autoKeyImageModel.status = OCRStatus.fromId(dataObj.getInt("status"))
            }
            handler.onMessage(modeValue, autoKeyImageModel)
        } catch (e: JSONException) {
            Log.e("socket", "JSONException: ", e)
        }
    }

    private fun addSocketListener(event: String, callback: Emitter.Listener) {
        socket?.on(event, callback)
    }

    /** Emits when connected; otherwise tries to reconnect and drops the message. */
    private fun emit(event: String, param: JSONObject) {
        // A send made while disconnected only calls connect, and the message itself is lost.
        if (socket == null || socket?.connected() != true) {
            socket?.let {
                socket = it.connect()
            }
        } else {
            socket?.emit(event, param)
        }
    }

    override fun disconnect() {
        // Calls disconnect only while connected, so repeated calls do nothing.
        if (socket?.connected() == true) {
            socket = socket?.disconnect()
        }
    }

    override fun updateProfile() {
        // Without a token nothing is sent. Without profile data, userId and companyId are sent as
        // 0.
        val token = currentProfile.token ?: return
        val accessToken = token.accessToken
        val me = currentProfile.me
        val userId = me?.user?.id ?: 0
        val companyId = me?.company?.id ?: 0
        try {
            val common = JSONObject().apply {
                put("plateform", "Android")
                put("versionCode", 1300100)
            }
            val payload = JSONObject().apply {
                put("userId", userId)
                put("companyId", companyId)
                put("accessToken", accessToken)
                put("common", common)
            }
            emit(updateProfileEvent, payload)
        } catch (e: JSONException) {
            Log.e("socket", "JSONException: ", e)
        }
    }

    /**
     * Registers one handler for each of the four tags, and each handler forwards to the listener
     * field.
     */
    override fun setListener(listener: SocketEventListener) {
        this.listener = listener

        subscribeUser()
        subscribeCompany()
        subscribeMaintenance()
        subscribeAutoKeyStatus()
    }

    /** Adds the current access token as the client id header. */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no access token, the header is still added with an empty value.
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder().apply {
            header("x-clientid", currentProfile.token?.accessToken ?: "")
        }
        val request = requestBuilder.build()
        return chain.proceed(request)
    }

    /**
     * Forwards every mode together with the parsed model.
     */
    private fun subscribeAutoKeyStatus() {
        subscribeTag(SocketMessageTag.AutoKeyProcessingStatus, object : SocketMessageHandler<AutoKeyImageModel> {
            override fun onMessage(mode: SocketMessageMode, element: AutoKeyImageModel?) {
                Log.d("test", "update auto key data list from web socket : ${element?.name}")
                listener?.onTagModelUpdated(SocketMessageTag.AutoKeyProcessingStatus, mode, element)
            }
        })
    }

    /**
     * Only Update and Delete reach the listener; other modes are ignored.
     */
    private fun subscribeUser() {
        subscribeTag(SocketMessageTag.User, object : SocketMessageHandler<AutoKeyImageModel> {
            override fun onMessage(mode: SocketMessageMode, element: AutoKeyImageModel?) {
                when (mode) {
                    SocketMessageMode.Update, SocketMessageMode.Delete ->
                        listener?.onTagStatus(SocketMessageTag.User, mode)
                    else -> {}
                }
            }
        })
    }

    /**
     * Only Delete reaches the listener.
     */
    private fun subscribeCompany() {
        subscribeTag(SocketMessageTag.Company, object : SocketMessageHandler<AutoKeyImageModel> {
            override fun onMessage(mode: SocketMessageMode, element: AutoKeyImageModel?) {
                when (mode) {
                    SocketMessageMode.Delete ->
                        listener?.onTagStatus(SocketMessageTag.Company, mode)
                    else -> {}
                }
            }
        })
    }

    /**
     * Only KickUser reaches the listener.
     */
    private fun subscribeMaintenance() {
        subscribeTag(SocketMessageTag.Maintenance, object : SocketMessageHandler<AutoKeyImageModel> {
            override fun onMessage(mode: SocketMessageMode, element: AutoKeyImageModel?) {
                when (mode) {
                    SocketMessageMode.KickUser ->
                        listener?.onTagStatus(SocketMessageTag.Maintenance, mode)
                    else -> {}
                }
            }
        })
    }
}
