package com.mirovia.android.repository

import com.mirovia.android.MainApplication
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.notification.MessageModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.repository.base.service.ServiceConfig
import app.autokey.AppPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import app.network.callback.ResponseModelCallback

class NotificationService(
    private val retrofit: ServiceConfig,
    private val settingManager: AppPreferences
) {
    private val api = Retrofit.Builder()
        .baseUrl(retrofit.baseUrl)
        .client(retrofit.okHttpClient.createClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(NotificationApi::class.java)

    private var subscribeDisposable: Disposable? = null
    private var subscribeWithAuthDisposable: Disposable? = null
    private var unreadCountDisposable: Disposable? = null
    private var messagesDisposable: Disposable? = null
    fun subscribe(token: String) {
        val data = JsonObject().apply {
            addProperty("token", token)
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        subscribeDisposable = api.subscribe("https://notifications.example/prod/notification/messages/subscription", requestBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .onErrorReturn { ResponseModel() }
            .subscribe()
    }

    fun subscribeWithAuth(token: String) {
        MainApplication.authSubscribed = true

        val data = JsonObject().apply {
            addProperty("token", token)
        }
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        subscribeWithAuthDisposable = api.subscribeWithAuth("https://notifications.example/prod/notification/messages/subscriptionWithAuth", requestBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .onErrorReturn { ResponseModel() }
            .subscribe()
    }

    fun disposeSubscription() {
        subscribeDisposable?.dispose()
    }

    fun disposeSubscriptionWithAuth() {
        subscribeWithAuthDisposable?.dispose()
    }

    fun unsubscribe(token: String, callback: ResultCallback<Boolean>?) {
        val data = JsonObject().apply {
            addProperty("token", token)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        api.unsubscribe("https://notifications.example/prod/notification/messages/unsubscription", body)
            .enqueue(UnsubscribeCallback(callback))
    }

    fun fetchUnreadCount(block: (ResponseModel<Int>) -> Unit) {
        unreadCountDisposable = api.fetchUnreadCount("https://notifications.example/prod/notification/messages/unread/count")
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .onErrorReturn { ResponseModel() }
            .subscribe(block)
    }

    fun disposeUnreadCount() {
        unreadCountDisposable?.dispose()
    }

    fun fetchMessages(block: (List<MessageModel>) -> Unit) {
        messagesDisposable = api.fetchMessagePage("https://notifications.example/prod/notification/messages", 20, 0)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .onErrorReturn { ResponseModel() }
            .subscribe {
                block(it.data?.list ?: listOf())
            }
    }

    fun disposeMessages() {
        messagesDisposable?.dispose()
    }

    fun getMessage(messageId: String, callback: ResultCallback<MessageModel>) {
        val url = if (settingManager.isUserLoggedIn) "https://notifications.example/prod/notification/messages/$messageId"
        else "https://notifications.example/prod/notification/messages/$messageId/nonauth"

        api.fetchMessage(url)
            .enqueue(MessageCallback(callback))
    }

    fun makeRead(list: List<MessageModel>) {
        val ids = JsonArray().apply {
            list.forEach { add(it.id) }
        }
        val data = JsonObject().apply {
            add("ids", ids)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        GlobalScope.launch(Dispatchers.IO + MarkReadErrorHandler()) {
            api.markRead("https://notifications.example/prod/notification/messages/read", body)
        }
    }

    fun makeUnread(list: List<MessageModel>) {
        val ids = JsonArray().apply {
            list.forEach { add(it.id) }
        }
        val data = JsonObject().apply {
            add("ids", ids)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        GlobalScope.launch(Dispatchers.IO + MarkUnreadErrorHandler()) {
            api.markUnread("https://notifications.example/prod/notification/messages/unread", body)
        }
    }

    fun delete(list: List<MessageModel>) {
        val ids = JsonArray().apply {
            list.forEach { add(it.id) }
        }
        val data = JsonObject().apply {
            add("ids", ids)
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        GlobalScope.launch(Dispatchers.IO + DeleteErrorHandler()) {
            api.deleteMessages("https://notifications.example/prod/notification/messages", body)
        }
    }

    private class MessageCallback internal constructor(
        private val callback: ResultCallback<MessageModel>
    ) : ResponseModelCallback<MessageModel>() {

        override fun onResult(model: MessageModel?, error: FlowException?) {
            model?.let { callback.onResult(it, null) }
            model?.also { } ?: run { callback.onResult(null, error) }
        }
    }

    private class UnsubscribeCallback(
        private val callback: ResultCallback<Boolean>?
    ) : ResponseModelCallback<Boolean>() {
        override fun onResult(result: Boolean?, error: FlowException?) {
            MainApplication.authSubscribed = false
            result?.let { callback?.onResult(it, null) }
            result?.also { } ?: run { callback?.onResult(null, error) }
        }
    }

    private class DeleteErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }

    }

    private class MarkUnreadErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }

    }

    private class MarkReadErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }

    }

    private interface NotificationApi {
        @POST
        fun subscribe(@Url url: String, @Body body: RequestBody): Observable<ResponseModel<Boolean>>

        @POST
        fun subscribeWithAuth(@Url url: String, @Body data: RequestBody): Observable<ResponseModel<Boolean>>

        @POST
        fun unsubscribe(@Url url: String, @Body data: RequestBody): Call<ResponseModel<Boolean>>

        @GET
        fun fetchUnreadCount(@Url url: String): Observable<ResponseModel<Int>>

        @GET()
        fun fetchMessagePage(@Url url: String, @Query("limit") limit: Int, @Query("offest") offset: Int): Observable<ResponseModel<PageDao<MessageModel>>>

        @GET
        fun fetchMessage(@Url url: String): Call<ResponseModel<MessageModel>>

        @PUT
        suspend fun markRead(@Url url: String, @Body data: RequestBody)

        @PUT
        suspend fun markUnread(@Url url: String, @Body data: RequestBody)

        @HTTP(method = "DELETE", hasBody = true)
        suspend fun deleteMessages(@Url url: String, @Body body: RequestBody)
    }
}
