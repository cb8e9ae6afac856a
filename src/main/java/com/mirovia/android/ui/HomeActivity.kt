/*
 * Decides on launch where the app goes and, when it stays on this screen, offers sign-in, sign-up
 * and the intro. onCreate registers a fresh Otto bus and publishes it through the companion, so
 * posting a DataPusher1 on it finishes the activity. First launch opens IntroActivity, a stored
 * session refreshes the profile and jumps to MainActivity, and otherwise a background maintenance
 * check runs. The check sets isMaintenance and msgMaintenance, which the button listeners read at
 * click time, so clicks before the response arrives open the sign-in or sign-up screens directly.
 */
package com.mirovia.android.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.autokey.AccountManager
import app.autokey.SessionManager
import alertdialog.DismissableStringCallback
import com.mirovia.android.R
import com.mirovia.android.data.DataPusher1
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.ResponseCallbacks
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.intro.IntroActivity
import com.mirovia.android.ui.shared.AlertSwitchApp
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.signIn.SignInActivity
import com.mirovia.android.ui.signUp.SignUpActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.common.IntentNavigator
import org.koin.android.ext.android.inject
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.squareup.otto.ThreadEnforcer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.tracking.EventTrackingManager
import app.tracking.StepEventTracker

class HomeActivity : BaseActivity() {
    /**
     * Any DataPusher1 posted on this activity's bus lands here; the payload is ignored and the
     * activity finishes.
     */
    @Subscribe
    fun closeActivity(notificationDetails: DataPusher1) {
        finish()
    }

    lateinit var btnLogIn: AppCompatButton
    lateinit var btnRegister: AppCompatButton
    lateinit var textIntro: TextView
    private lateinit var versionText: TextView

    /**
     * Becomes true only when checkMaintenance gets a 503 with a parseable message; any other
     * status or a network failure leaves it false.
     */
    var isMaintenance = false
    private var msgMaintenance = ""

    companion object {
        /**
         * Readable anywhere but set only in onCreate, so it holds the bus of the most recently
         * created HomeActivity, even after onDestroy has unregistered from it.
         */
        var eventBus: Bus? = null
            private set
    }

    private var ownBus: Bus? = null

    private val accountManager by inject<AccountManager>()
    private val tracker by inject<EventTrackingManager>()
    private val analytic by inject<StepEventTracker>()
    private val repositoryService by inject<ResponseCallbacks>()
    private val navigation by inject<DismissableStringCallback>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ThreadEnforcer.ANY lets events be posted from any thread, not only the main one.
        val bus = Bus(ThreadEnforcer.ANY)
        ownBus = bus
        eventBus = bus
        bus.register(this)
        setTheme(R.style.AppTheme_Launcher)
        setContentView(R.layout.loading_activity)
        tracker.trackEvent(EventTracks.OpenApplication)
        bindViews()
        // Cleared only in the logged-in branch, where the activity finishes and the maintenance
        // state would never be read.
        var isShowMaintenance = true
        // The "setting" entry that IntroActivity clears through setHintShown(false) marks the first
        // launch; isNotificationEnabled reads it.
        if (languageManager.isNotificationEnabled) {
            val intent = Intent(this, IntroActivity::class.java)
            startActivity(intent)
        } else {
            // A stored session (a token or a loaded profile) is what isUserLoggedIn reads.
            val isLoggedIn = languageManager.isUserLoggedIn
            if (isLoggedIn) {
                isShowMaintenance = false
                // The refresh is asynchronous, so MainActivity starts and this activity finishes
                // at once; the callback may later open another screen on top.
                routeByProfileMode()
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        if (isShowMaintenance) {
            checkMaintenance()
        }
    }

    override fun onDestroy() {
        ownBus?.unregister(this)
        ownBus = null
        super.onDestroy()
    }

    private fun launchSwitchApp() {
        startActivity(Intent(this, AlertSwitchApp::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    /**
     * Routes by the refreshed profile mode: OnBoarding opens the IntentNavigator screen,
     * broadcasts ACTION_CLOSE and finishes; CompanyView opens CompanyActivity; IsSwitchApp shows
     * AlertSwitchApp. Other modes and errors do nothing.
     */
    private fun routeByProfileMode() {
        accountManager.refreshProfile(object : SessionManager.ProfileCallback {
            override fun onSuccess(mode: ProfileMode, me: MeModel?) {
                when (mode) {
                    ProfileMode.OnBoarding -> {
                        IntentNavigator.openSolsaNix(this@HomeActivity, accountManager)
                        this@HomeActivity.sendBroadcast(Intent("com.mirovia.android.ui.ACTION_CLOSE"))
                        finish()
                    }
                    ProfileMode.CompanyView -> {
                        startActivity(Intent(this@HomeActivity, CompanyActivity::class.java))
                        finish()
                    }
                    ProfileMode.IsSwitchApp  -> {
                        launchSwitchApp()
                    }
                    else -> Unit
                }
            }
            override fun onError(error: FlowException?) {}
        })
    }

    /**
     * Only a 503 changes state: the error body is parsed as JSON, and the JSON text of its
     * "message" object becomes msgMaintenance, so {"message":{"text":"Down"}} stores
     * {"text":"Down"}. An empty or non-JSON body, or a missing or non-object message, throws and
     * is caught, leaving isMaintenance false.
     */
    private fun checkMaintenance() {
        repositoryService.subscribeJson(
            callback = object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    when (response.code()) {
                        503 -> {
                            isMaintenance = true
                            try {
                                val body = response.errorBody()?.string()
                                body?.let { data ->
                                    val gson = Gson()
                                    val parseMsg = gson.fromJson(data, JsonObject::class.java)
                                    msgMaintenance =
                                        parseMsg.getAsJsonObject("message").toString()
                                }
                                if (msgMaintenance.isNullOrEmpty()) {
                                    isMaintenance = false
                                }

                            } catch (e: Exception) {
                                isMaintenance = false
                            }
                        }
                    }
                }

                // A network failure keeps the defaults, so the buttons open the sign-in and
                // sign-up screens normally.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                }
            }
        )
    }

    private fun bindViews() {
        btnLogIn = findViewById(R.id.btn_log_in)
        btnRegister = findViewById(R.id.btn_register)
        setLogoImage(findViewById<ImageView>(R.id.image_logo))
        textIntro = findViewById(R.id.text_intro)

        versionText = findViewById(R.id.version_text)

        // Lets the intro be replayed; each tap is tracked as StartOver at step 0 from "home".
        textIntro.setOnClickListener {
            val intent = Intent(this, IntroActivity::class.java)
            startActivity(intent)
            analytic.trackStep(
                eventTracks = EventTracks.StartOver,
                step = 0,
                action = "next",
                openFrom = "home"
            )
        }

        btnLogIn.setOnClickListener {
            // During maintenance the stored message goes to navigation.accept instead of opening
            // SignInActivity; the register button below does the same in place of SignUpActivity.
            if(isMaintenance) {
                navigation.accept(msgMaintenance)
            } else if(!isMaintenance) {
                startActivity(Intent(this, SignInActivity::class.java))
            }
        }

        btnRegister.setOnClickListener {
            if(isMaintenance) {
                navigation.accept(msgMaintenance)
            } else if(!isMaintenance) {
                startActivity(Intent(this, SignUpActivity::class.java))
            }
        }

        versionText.text = "v. 1.30.1 (1300100)"
    }

    fun setLogoImage(imageLogo: ImageView) {
        // The logo stays as defined in the layout.
    }
}
