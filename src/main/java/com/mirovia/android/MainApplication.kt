/*
 * Bootstraps the app process: onCreate starts Koin, then sets up crash reporting, a delayed
 * version check, the socket listener, Freshchat with the FCM token, and remote config. Every
 * injected dependency is resolved lazily, so nothing injected may be touched before startKoin;
 * attachBaseContext only feeds SecureHelper and installs MultiDex. Activity lifecycle callbacks
 * track the resumed activity and, on resume, dismiss a maintenance state once the backend answers
 * or after MaintenanceActivity was paused. Static flags in the companion and the instance flag
 * initialFetchDone make profile handoff and the first fetch happen once per process until
 * onTerminate resets them.
 */
package com.mirovia.android

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.AutoKeyImageStore
import app.autokey.ContextAware
import app.autokey.CrashlyticsLogger
import app.autokey.PagingController
import app.autokey.SocketController
import app.autokey.SocketManager
import app.common.SecureHelper
import app.di3.appModule
import app.di3.dataModule
import app.di3.databaseModule
import app.di3.module
import di.ServiceModule
import app.handler.AccountService
import app.handler.ProfileProvider
import app.network.BackendRedirect
import app.network.callback.RawResponseCallback
import alertdialog.DismissableStringCallback
import alertdialog.LoadingDialog
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import com.mirovia.android.data.SocketMessageMode
import com.mirovia.android.data.SocketMessageTag
import com.mirovia.android.models.ResponseModel
import com.mirovia.android.models.autokey.AutoKeyImageModel
import com.mirovia.android.repository.RemoteConfigService
import com.mirovia.android.repository.ResponseCallbacks
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.shared.AlertDialogActivity
import com.mirovia.android.ui.shared.AlertForceUpdateApp
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.MaintenanceActivity
import com.mirovia.base.recycleView.RecyclerActions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.karumi.dexter.Dexter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

open class MainApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Each `by inject()` delegate resolves from Koin on first read, so reading any of these fields
     * before startKoin in onCreate would fail.
     */
    private val contextAware: ContextAware by inject()
    private val profileProvider: ProfileProvider by inject()
    private val accountManager: AccountManager by inject()
    private val socketController: SocketController by inject()
    private val dismissableDialog: DismissableStringCallback by inject()
    private val responseCallbacks: ResponseCallbacks by inject()
    private val crashlyticsLogger: CrashlyticsLogger by inject()
    private val appPreferences: AppPreferences by inject()
    private val accountService: AccountService by inject()
    private val pagingController: PagingController by inject()
    private val autoKeyImageStore: AutoKeyImageStore by inject()
    private val remoteConfigService: RemoteConfigService by inject()

    /**
     * Set on every resume and cleared on destroy only when the destroyed activity is the same
     * instance, so an older activity's destroy arriving after a newer one's resume leaves the
     * newer reference intact.
     */
    var currentActivity: Activity? = null
        private set

    /**
     * Set when MaintenanceActivity pauses and consumed by the next onActivityResumed, which then
     * refreshes the resumed screen.
     */
    private var wasMaintenancePaused = false
    /**
     * Guards the one-time observeResponse registration in onActivityCreated; onTerminate sets it
     * back to false.
     */
    var initialFetchDone = false

    companion object {
        // กำหนด flag เป็น static
        var organizationLoaded = false
        /**
         * Becomes true once a logged-in profile with a company has been passed to
         * crashlyticsLogger, so later activity creations skip that step.
         */
        var userLoaded = false
        /**
         * When true, the FCM completion listener skips accountService.setDeviceToken for a
         * logged-in user.
         */
        var authSubscribed = false

        /** Set while AlertConfirmForeLogout shows its alert, so a second one finishes at once. */
        private var forceLogoutAlertShowing = false

        fun isForceLogoutAlertShowing(): Boolean = forceLogoutAlertShowing

        fun setForceLogoutAlertShowing(showing: Boolean) {
            forceLogoutAlertShowing = showing
        }
    }

    /**
     * Packs "major.minor.patch" into one Int with two decimal places for each of minor and patch,
     * after stripping non-digits from each part: "1.12.3" gives 1*10000 + 12*100 + 3 = 11203.
     * Minor and patch order correctly only while below 100.
     */
    private fun toVersionNumber(version: String): Int {
        val ver = version.split(".")
        val verCode: Int
        if (ver.size == 3) {
            verCode = "[^0-9]".toRegex().replace(ver[0], "").toInt() * 10000 + "[^0-9]".toRegex()
                .replace(ver[1], "")
                .toInt() * 100 + "[^0-9]".toRegex().replace(ver[2], "").toInt()
        } else {
            // Any other shape keeps only the digits of the whole string: "2.0" becomes 20. A part
            // or string with no digits makes toInt throw NumberFormatException.
            verCode = "[^0-9]".toRegex().replace(version, "").toInt()
        }
        return verCode
    }

    /**
     * Sets Freshchat notification sound and icon, listens for Freshchat's restore-id broadcast,
     * and once Firebase returns the instance token, hands it to Freshchat and to accountService.
     */
    private fun initFreshchat() {
        val freshchatNotificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(true)
            .setSmallIcon(R.drawable.ic_logo_notification)
        val freshchat = Freshchat.getInstance(applicationContext)
        freshchat.setNotificationConfig(freshchatNotificationConfig)
        val restoreIdReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val restoreId = Freshchat.getInstance(applicationContext).user.restoreId
                // Acts only when the stored profile has no Freshchat restore id yet; the id read
                // from the Freshchat user is then passed to accountManager.setLanguage.
                if (profileProvider.me?.freshChatTag?.restoreId.isNullOrEmpty()) {
                    accountManager.setLanguage(restoreId)
                }
            }
        }
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(restoreIdReceiver, IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"))

        // The completion listener returns early on failure; on success the token goes to Freshchat
        // first, with any exception logged to crash reporting, before the login-dependent call.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }
                val fcm = task.result!!.token
                try {
                    Freshchat.getInstance(this@MainApplication).setPushRegistrationToken(fcm)
                } catch (e: Exception) {
                    crashlyticsLogger.logException(e)
                }
                // A logged-in user's token goes to setDeviceToken unless authSubscribed is true;
                // otherwise it goes to setLanguage. Failures are only logged.
                val isAutoKey = appPreferences.isUserLoggedIn
                if (isAutoKey) {
                    if (!authSubscribed) {
                        try {
                            accountService.setDeviceToken(fcm)
                        } catch (e: Exception) {
                            Log.e("test", "error subscription with auth : $e")
                        }
                    }
                } else {
                    try {
                        accountService.setLanguage(fcm)
                    } catch (error: Exception) {
                        Log.e("test", "error subscription : $error")
                    }
                }
            }
    }

    /**
     * Registers one listener on socketController: status tags open AlertDialogActivity, and
     * auto-key processing updates go into autoKeyImageStore.
     */
    private fun initSocket() {
        socketController.setListener(object : SocketManager.SocketEventListener {
            override fun onTagStatus(
                tag: SocketMessageTag,
                mode: SocketMessageMode
            ) {
                // Socket status messages are ignored entirely while there is no loaded profile.
                if (profileProvider.me == null) {
                    return
                }
                // Both start empty, so a tag/mode pair not matched below leaves them empty and no
                // dialog is launched; Maintenance with KickUser sets a title and a null message,
                // which still passes the check below.
                var title: String? = ""
                var message: String? = ""
                when (tag) {
                    SocketMessageTag.User -> {
                        when (mode) {
                            SocketMessageMode.Update -> {
                                title = getString(R.string.alert)
                                message = getString(R.string.your_permission_has_been_changed)
                            }

                            SocketMessageMode.Delete -> {
                                title = getString(R.string.alert)
                                message =
                                    getString(R.string.user_has_been_deleted_please_choose_another_company)
                            }

                            else -> {}
                        }
                    }

                    SocketMessageTag.Company -> {
                        title = getString(R.string.please_choose_company)
                        message = getString(R.string.your_company_has_been_deleted)
                    }

                    SocketMessageTag.Maintenance -> {
                        if (mode == SocketMessageMode.KickUser) {
                            title = getString(R.string.please_try_to_login_again)
                            message = null
                        }
                    }

                    else -> {}
                }
                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                    val intent =
                        Intent(this@MainApplication, AlertDialogActivity::class.java).apply {
                            putExtra("mode", mode)
                            putExtra("title", title)
                            putExtra("message", message)
                            // The activity is started from the application context, not an
                            // activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    startActivity(intent)
                }
            }

            // Only an Update for AutoKeyProcessingStatus with a non-null model reaches
            // autoKeyImageStore.addImage; every other tag, mode or null model is dropped.
            override fun onTagModelUpdated(
                tag: SocketMessageTag,
                mode: SocketMessageMode,
                model: AutoKeyImageModel?
            ) {
                when (tag) {
                    SocketMessageTag.AutoKeyProcessingStatus -> {
                        when (mode) {
                            SocketMessageMode.Update -> {
                                Log.d("test", "socket update auto ket : ${model}")
                                if (model == null) {
                                    return
                                }
                                autoKeyImageStore.addImage(model)
                            }

                            else -> {}
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    private fun refreshRemoteConfig() {
        remoteConfigService.initRemoteConfig()
    }

    private fun checkForceUpdate() {
        // Builds a fresh client with the BackendRedirect interceptor for this single request; the
        // result arrives on an OkHttp background thread.
        val client = OkHttpClient.Builder().addInterceptor(BackendRedirect).build()
        val request: Request = Request.Builder()
            .url("https://manifest.example/android-advance.json")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                // A failed response is closed here; a successful one is consumed by
                // body().string(), which reads the whole body and closes it.
                if (!response.isSuccessful) response.close()
                if (response.isSuccessful) {
                    val jsonData = response.body()!!.string()
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            val parentObject = JSONObject(jsonData)
                            val objAppVersion = parentObject.getJSONObject("appVersion")
                            val version = objAppVersion.getString("version")
                            val isForceUpdate = objAppVersion.getBoolean("isForce")

                            val pinfo = applicationContext.packageManager.getPackageInfo(
                                packageName,
                                0
                            )
                            val versionName = pinfo.versionName


                            // The remote version and the installed versionName go through the same
                            // packing, e.g. remote "1.13.0" (11300) against installed "1.12.3"
                            // (11203) opens AlertForceUpdateApp.
                            val appVersionCode: Int = toVersionNumber(version)
                            val versionCode: Int = toVersionNumber(versionName)

                            if (appVersionCode > versionCode) {
                                val intent =
                                    Intent(this@MainApplication, AlertForceUpdateApp::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                                // The "isForce" value from the manifest is passed through
                                // unchanged for AlertForceUpdateApp to read.
                                intent.putExtra("isForce", isForceUpdate)
                                startActivity(intent)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })

    }

    /**
     * Runs before onCreate, so SecureHelper has a context by the time onCreate checks
     * isDebuggable; MultiDex is installed here so classes in secondary dex files load afterwards.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        SecureHelper.getInstance().context = base
        MultiDex.install(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!userLoaded) {
            // The profile is handed to crash logging only in non-debuggable builds for a logged-in
            // user whose profile has a company; otherwise userLoaded stays false and the check
            // repeats on the next activity creation.
            if (!SecureHelper.getInstance().isDebuggable && appPreferences.isUserLoggedIn) {
                if (profileProvider.me?.company != null) {
                    userLoaded = true
                    crashlyticsLogger.setProfile(profileProvider)
                }
            }
        }
        // The flag is set before registering, so only the first activity created while logged in
        // subscribes; the data from each response goes to pagingController.setMaxRetries, and a
        // null data or any exception there is swallowed.
        if (!initialFetchDone && appPreferences.isUserLoggedIn) {
            initialFetchDone = true

            accountService.observeResponse {
                try {
                    pagingController.setMaxRetries(it.data!!)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    /**
     * Only MaintenanceActivity sets the flag; pausing any other activity leaves it unchanged.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity is MaintenanceActivity) {
            wasMaintenancePaused = true
        }
    }

    /**
     * While the dismissable dialog shows, a response subscription is added, and only a response
     * with a true status dismisses the dialog and refreshes the resumed activity. HomeActivity
     * leaves maintenance mode; another BaseActivity reloads each RecyclerActions fragment and
     * dismisses each LoadingDialog.
     */
    override fun onActivityResumed(activity: Activity) {
        if (dismissableDialog.isShowing()) {
            responseCallbacks.subscribeResponse(object : RawResponseCallback<ResponseModel<Any>>() {
                override fun onResult(model: ResponseModel<Any>?, error: FlowException?) {
                    if (model?.isStatus == true) {
                        dismissableDialog.dismiss()
                        when (activity) {
                            is HomeActivity -> activity.isMaintenance = false
                            is BaseActivity -> activity.supportFragmentManager.fragments.forEach {
                                if (it is RecyclerActions<*>) {
                                    it.reload()
                                }
                                if (it is LoadingDialog) {
                                    it.dismiss()
                                }
                            }
                        }
                    }
                }
            })
        } else if (wasMaintenancePaused) {
            // With no dialog showing, returning from MaintenanceActivity triggers the same refresh
            // immediately, and clearing the flag first makes it run once per pause.
            wasMaintenancePaused = false
            when (activity) {
                is HomeActivity -> activity.isMaintenance = false
                is BaseActivity -> activity.supportFragmentManager.fragments.forEach {
                    if (it is RecyclerActions<*>) {
                        it.reload()
                    }
                    if (it is LoadingDialog) {
                        it.dismiss()
                    }
                }
            }
        }
        // Assigned after the checks above, so the resumed activity becomes current even when no
        // refresh ran.
        currentActivity = activity
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity of the process starts, so
     * remote config is refreshed each time the app returns to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        refreshRemoteConfig()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
    }

    override fun onCreate() {
        super.onCreate()

        // Callbacks and the process observer are registered before Koin starts; their handlers
        // read injected fields only when activities appear after onCreate returns.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Must precede every read of an injected field, starting with contextAware just below.
        startKoin {
            androidContext(this@MainApplication)
            modules(
                listOf(
                    module, dataModule, appModule,
                    ServiceModule.module, databaseModule
                )
            )
        }
        contextAware.attachContext(this)

        // Crash logging is reset and enabled only in non-debuggable builds, with the user id taken
        // from the company support code.
        if (!SecureHelper.getInstance().isDebuggable) {
            crashlyticsLogger.reset()
            crashlyticsLogger.setEnabled(true)

            val crashlytics = FirebaseCrashlytics.getInstance()
            // When there is no profile or organization, the user id is left empty.
            crashlytics.setUserId(profileProvider.me?.company?.supportCode ?: "")
        } else {
            crashlyticsLogger.setEnabled(false)
        }

        if (!SecureHelper.getInstance().isDebuggable) {

            // Handler() binds to the main looper because onCreate runs on the main thread; the
            // version check starts 3000 ms later and only in non-debuggable builds.
            Handler().postDelayed({
                checkForceUpdate()
            }, 3000)

        }

        Dexter.initialize(this)

        initSocket()
        initFreshchat()
        refreshRemoteConfig()
    }

    /**
     * Android calls onTerminate only in emulated processes, not on production devices; here it
     * clears the current activity and the once-only flags, then calls logout, clearSession and
     * refreshAccount on accountService in that order.
     */
    override fun onTerminate() {
        super.onTerminate()
        currentActivity = null
        userLoaded = false
        initialFetchDone = false
        accountService.logout()
        accountService.clearSession()
        accountService.refreshAccount()
    }
}
