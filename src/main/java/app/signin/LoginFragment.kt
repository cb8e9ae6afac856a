/*
 * Runs the sign-in screen, offering email and password, Facebook and Google sign-in, and all three
 * paths end in the same place. Each path records which button was used in selectedAuthType, gets a
 * token from authRepository and stores it in tokenStore, then calls fetchProfile. fetchProfile's
 * ProfileMode result picks the next screen, or a dialog for accounts reported as IsSwitchApp.
 * Google and Facebook results come back through onActivityResult, and loadingDialog is shared
 * across these calls so whichever step fails or finishes can dismiss it. onCreateView must run
 * before anything else, because it creates callbackManager and wires every view.
 */
package app.signin

import alertdialog.LoadingDialog
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.SessionManager
import app.common.IntentNavigator
import app.common.SecureHelper
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.tracking.EventTrackingManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.mirovia.android.MainApplication
import com.mirovia.android.R
import com.mirovia.android.data.DataPusher1
import com.mirovia.android.data.EventChannel
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.EventTypeAuth
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.SignInSocial
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.AuthRepository
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.Privacy
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

/**
 * Implements OnConnectionFailedListener because setupGoogleSignIn passes this fragment to
 * enableAutoManage.
 */
class LoginFragment : Fragment(), GoogleApiClient.OnConnectionFailedListener {
    lateinit var privacy: TextView
    val authRepository: AuthRepository by inject()
    val tokenStore: ProfileProvider by inject()
    lateinit var callbackManager: CallbackManager
    val profileFetcher: AccountManager by inject()
    lateinit var username: EditText
    lateinit var password: EditText
    private lateinit var forgetPassword: TextView
    private var miroViaSignInButton: Button? = null
    /**
     * Background of the email sign-in button, recoloured by updateSignInButtonState to show
     * whether the button is enabled.
     */
    lateinit var shareMiroViaSignIn: GradientDrawable
    lateinit var facebookSignIn: Button
    lateinit var googleSingIn: Button
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Dialog kept across the asynchronous login and profile calls; onDestroyView, fetchProfile's
     * error path and the IsSwitchApp branch dismiss it.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Set by each sign-in trigger and read by trackSignInSuccess to choose the analytics channel;
     * while it is still empty, no success event is logged.
     */
    var selectedAuthType: String = ""
    val sessionManager: AppPreferences by inject()
    val eventTracker: EventTrackingManager by inject()
    val analyticsTracker: PayloadBuilder by inject()
    private val deviceRepository: NotificationService by inject()

    companion object {
        // Lets onActivityResult tell the Google sign-in result apart from results meant for
        // Facebook's callbackManager.
        private val GOOGLE_SIGN_IN_REQUEST_CODE = 9001
        // Attaches an empty arguments Bundle; the fragment reads no arguments.
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_SIGN_IN_REQUEST_CODE) {
            // Non-Google sign-in request codes are handled in the else branch, so this branch only
            // ever parses Google results.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
            if (result != null && result.isSuccess) {
                val userAccount = result.signInAccount
                // The local dialog covers only the token exchange; after success a second dialog
                // is stored in loadingDialog so it stays up through fetchProfile until navigation
                // or an error closes it.
                val loading = LoadingDialog.show(context)
                val token = userAccount!!.idToken
                // The Google ID token is exchanged for the app's own token; a null response means
                // the exchange failed, and the error value is not examined.
                authRepository.socialLogin(SignInSocial.Google, token!!) { response, error ->
                    loading.dismiss()
                    if (response != null) {
                        tokenStore.token = response
                        loadingDialog = LoadingDialog.show(context)
                        fetchProfile()
                    }
                    if (response == null) {
                        loadingDialog?.dismiss()
                    }
                }
            }
        } else {
            // Passes every other result to Facebook's CallbackManager, which calls the
            // FacebookCallback registered in setupFacebookSignIn.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Covers the branches of whenProfileFetched that finish the activity while the loading
        // dialog is still showing.
        loadingDialog?.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be created before bindViews, because setupFacebookSignIn registers its callback on
        // this manager.
        callbackManager = CallbackManager.Factory.create()
        // Opened to force a log out: unregister this device's token and reset the settings
        if (requireActivity().intent.action == "com.mirovia.android.action.FORCELOGOUT"
            && "text/plain" == requireActivity().intent.type
            && requireActivity().intent.getStringExtra(Intent.EXTRA_TEXT)!! == "forceLogOut"
        ) {
            // The instance ID token is fetched asynchronously, so settings are reset only after
            // both the token lookup and the unsubscribe call have finished.
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { instanceIdResult ->
                    val newToken = instanceIdResult.token
                    deviceRepository.unsubscribe(newToken) { _, _ ->
                        sessionManager.resetSettings()
                    }
                }
        }
        val root = inflater.inflate(R.layout.fragment_signin, container, false)
        bindViews(root)
        // Marks the user as not loaded each time the sign-in view is built.
        MainApplication.userLoaded = false
        return root
    }

    /**
     * Connection failures reported by the auto-managed GoogleApiClient arrive here and are
     * ignored.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    private fun bindViews(view: View) {
        privacy = view.findViewById(R.id.privacy)
        username = view.findViewById(R.id.username)
        password = view.findViewById(R.id.userpassword)
        forgetPassword = view.findViewById(R.id.forget_password)
        miroViaSignInButton = view.findViewById(R.id.flow_account_sign_in)
        facebookSignIn = view.findViewById(R.id.facebook_sign_in)
        googleSingIn = view.findViewById(R.id.google_sign_in)
        // The cast requires the button's background drawable to be a GradientDrawable; it starts
        // in the disabled colour because both fields are empty at first.
        shareMiroViaSignIn = miroViaSignInButton!!.background as GradientDrawable
        shareMiroViaSignIn.setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.buttonDisable
            )
        )
        val shapeFacebook = facebookSignIn.background as GradientDrawable//set color
        shapeFacebook.setColor(ContextCompat.getColor(requireContext(), R.color.facebook))
        val shapeGoogle = googleSingIn.background as GradientDrawable//set color
        shapeGoogle.setColor(ContextCompat.getColor(requireContext(), R.color.google))

        with(privacy) {
            setOnClickListener {
                startActivity(Intent(activity, Privacy::class.java))
            }
        }
        with(forgetPassword) {
            setOnClickListener {
                IntentNavigator.openForgetPassword(requireActivity())
            }
        }
        // These steps assume every view field above has already been assigned.
        setupFacebookSignIn()
        setupGoogleSignIn()
        initListeners()


        // Test Account
        if (SecureHelper.getInstance().isDebuggable) {
            username.setText("test.user@mail.example")
            password.setText("TEST_PASSWORD_PLACEHOLDER")
        }
    }

    private fun initListeners() {
        // A single watcher serves both fields, so a change to either one checks both fields again.
        val listener = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSignInButtonState()
            }

            override fun afterTextChanged(s: Editable) = Unit
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        }
        username.addTextChangedListener(listener)
        password.addTextChangedListener(listener)
        // Pressing the keyboard's Done action on the password field signs in just like the button
        // does, and returning true consumes the action.
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                selectedAuthType = EventTypeAuth.MiroViaButton.getValue()
                // Writes the auth type value into sessionManager.accessToken, the same way the
                // Facebook and Google triggers do.
                sessionManager.accessToken = EventTypeAuth.MiroViaButton.getValue()
                attemptSignIn()
                true
            } else {
                false
            }
        }
        miroViaSignInButton!!.setOnClickListener {
            selectedAuthType = EventTypeAuth.MiroViaButton.getValue()
            sessionManager.accessToken = EventTypeAuth.MiroViaButton.getValue()
            attemptSignIn()
        }
    }


    private fun setupGoogleSignIn() {
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id)) // can See id in Strings.xml
            .requestEmail().build()
        // enableAutoManage ties the client's lifecycle to the host activity and reports failures
        // to onConnectionFailed in this fragment.
        googleApiClient = GoogleApiClient.Builder(requireActivity())
            .enableAutoManage(requireActivity(), this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build()

        googleSingIn.setOnClickListener {
            selectedAuthType = EventTypeAuth.GoogleButton.getValue()
            sessionManager.accessToken = EventTypeAuth.GoogleButton.getValue()
            // Flips the client's connection state before launching the sign-in intent, which is
            // built from the same client.
            if (googleApiClient!!.isConnected) {
                googleApiClient!!.disconnect()
            } else {
                googleApiClient!!.connect()
            }
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!), GOOGLE_SIGN_IN_REQUEST_CODE)
            // The login event is tracked when the flow is launched, before any result, whereas
            // email sign-in tracks it only after a token arrives.
            eventTracker.trackEvent(EventTracks.Login)
        }
    }

    /**
     * Offered when the profile comes back as IsSwitchApp. Positive unregisters this device's
     * token, resets settings and forces a log out; the host activity must be a
     * BaseActivity or the cast throws. Neutral opens CompanyActivity and closes this
     * screen. Negative only resets settings.
     */
    private fun showAccountExistsDialog() {
        // The dialog does not set cancelable, so the default applies and dismissing it outside the
        // buttons does none of the three actions.
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.welcome_to_new_mirovia))
            setMessage(getString(R.string.this_account_has_registered_at_mirovia_classic))
            setPositiveButton(getString(R.string.go_to_mirovia_classic)) { dialogInterface, which ->
                FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener { result ->
                        val newToken = result.token
                        deviceRepository.unsubscribe(newToken) { _, _ ->
                            sessionManager.resetSettings()
                            (activity as BaseActivity).forceLogOut()
                        }
                    }

            }

            setNeutralButton(getString(R.string.create_new_company_here)) { dialogInterface, which ->
                startActivity(Intent(context, CompanyActivity::class.java))
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                // Posts to HomeActivity's event bus only when that bus exists; the same post
                // follows every branch that finishes the activity.
                HomeActivity.eventBus?.post(DataPusher1())
            }
            setNegativeButton(getString(R.string.back_to_login_page)) { dialogInterface, which ->
                sessionManager.resetSettings()
            }
            show()
        }
    }

    /**
     * Enables the button only when the username is non-empty and the password has at least 4
     * characters, for example "abc" keeps it disabled and "abcd" enables it.
     */
    private fun updateSignInButtonState() {
        val isUsernameFilled = !username.text.toString().isEmpty()
        val isPasswordFilled = !password.text.toString().isEmpty() && password.text.length >= 4
        if (isUsernameFilled && isPasswordFilled) {
            miroViaSignInButton!!.isEnabled = true
            shareMiroViaSignIn.setColor(ContextCompat.getColor(requireContext(), R.color.primary))
        } else {
            miroViaSignInButton!!.isEnabled = false
            shareMiroViaSignIn.setColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.buttonDisable
                )
            )
        }
    }

    private fun attemptSignIn() {
        // Disabling the button blocks a second submission while the request runs; the callback
        // enables it again whether or not login succeeded.
        miroViaSignInButton!!.isEnabled = false
        // This dialog stays up through fetchProfile when login succeeds, and is dismissed here
        // only when the response is null.
        loadingDialog = LoadingDialog.show(context)

        authRepository.login(username.text.toString(), password.text.toString()) { response, error ->
            miroViaSignInButton!!.isEnabled = true
            if (response != null) {
                // The token must be stored before fetchProfile, which runs right after it.
                tokenStore.token = response
                fetchProfile()
                eventTracker.trackEvent(EventTracks.Login)
            }
            if (response == null) {
                loadingDialog?.dismiss()
            }
        }
    }

    private fun setupFacebookSignIn() {
        facebookSignIn.setOnClickListener {
            selectedAuthType = EventTypeAuth.FaceBookButton.getValue()
            sessionManager.accessToken = EventTypeAuth.FaceBookButton.getValue()
            // Permissions come from SignInSocial.Facebook.scope; the result reaches the callback
            // below through onActivityResult and callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf(SignInSocial.Facebook.scope))
            eventTracker.trackEvent(EventTracks.Login)
        }
        val callback =
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // Follows the same two-dialog pattern as the Google branch in
                    // onActivityResult.
                    val loading = LoadingDialog.show(context)
                    val token = loginResult.accessToken.token
                    authRepository.socialLogin(SignInSocial.Facebook, token) { response, error ->
                        loading.dismiss()
                        if (response != null) {
                            tokenStore.token = response
                            loadingDialog = LoadingDialog.show(context)
                            fetchProfile()

                        }
                        if (response == null) {
                            loadingDialog?.dismiss()
                        }
                    }
                }

                override fun onCancel() {
                    Log.e("onCancel", "Facebook access token")
                }

                override fun onError(error: FacebookException) {
                    Log.e("onError", "Facebook access token :" + error.message)
                    // On an authorization failure, any cached Facebook access token is logged out,
                    // so the next attempt starts without it.
                    if (error is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                }

            }
        // Registered on the fragment's callbackManager, so results arrive only when
        // onActivityResult forwards them.
        LoginManager.getInstance().registerCallback(callbackManager, callback)
    }

    private fun fetchProfile() {
        // On success, all routing is left to whenProfileFetched; on error, the only cleanup is
        // dismissing the loading dialog, and the stored token stays in place.
        profileFetcher.refreshProfile(object : SessionManager.ProfileCallback {
            override fun onSuccess(mode: ProfileMode, meModel: MeModel?) {
                whenProfileFetched(mode, meModel)
            }

            override fun onError(exception: FlowException?) {
                loadingDialog?.dismiss()
            }
        })
    }


    /**
     * Runs after every sign-in path once the profile has loaded, and uses profileChoice to decide
     * where the user goes next.
     */
    private fun whenProfileFetched(profileChoice: ProfileMode, me: MeModel?) {
        if (me != null) {
            // A success event is logged only when a profile object came back, whatever the mode.
            trackSignInSuccess()
            // Both values are compared as strings, so a null deviceToken becomes "null" and
            // differs from any real user id, which clears and saves the cache.
            if ("${sessionManager.deviceToken}" != "${me.user.id}") {
                sessionManager.clearCache()
                sessionManager.save()
            }
        }
        when (profileChoice) {
            ProfileMode.OnBoarding -> {
                // Each navigating branch also sets RESULT_OK and finishes the host activity, so
                // the caller sees a successful sign-in.
                IntentNavigator.openSolsaNix(requireActivity(), profileFetcher)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                HomeActivity.eventBus?.post(DataPusher1())
            }
            ProfileMode.CompanyView -> {
                val intent = Intent(context, CompanyActivity::class.java)
                // The false extra tells CompanyActivity that the screen was not opened from
                // MainActivity.
                intent.putExtra("fromMainActivity", false)
                startActivity(intent)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                HomeActivity.eventBus?.post(DataPusher1())
            }
            ProfileMode.IsSwitchApp -> {
                // This branch stays on the sign-in screen, so the loading dialog is dismissed
                // before the choice dialog appears.
                loadingDialog?.dismiss()
                showAccountExistsDialog()

            }
            ProfileMode.MainApp -> {
                val application = activity!!.application as MainApplication
                // Clears initialFetchDone on the application before MainActivity starts.
                application.initialFetchDone = false
                val intent = Intent(context, MainActivity::class.java)
                startActivity(intent)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                HomeActivity.eventBus?.post(DataPusher1())
            }
            else -> {
            }
        }
    }

    /**
     * Maps selectedAuthType to an EventChannel: MiroViaButton maps to email, FaceBookButton to
     * facebook and GoogleButton to google. Any other value, including the initial empty string,
     * logs nothing.
     */
    private fun trackSignInSuccess() {
        val authType = selectedAuthType
        when {
            authType == EventTypeAuth.MiroViaButton.getValue() -> {
                val byEmail = EventChannel.email
                // The payload is built from the channel's id and value and sent under the
                // signInSuccess event name, and each branch differs only in its channel.
                val properties = analyticsTracker.authPayload(byEmail.getId(), byEmail.getValue())
                analyticsTracker.logEvent(UserAnalyticEvents.signInSuccess.value, properties)
            }
            authType == EventTypeAuth.FaceBookButton.getValue() -> {
                val byEmail = EventChannel.facebook
                val properties = analyticsTracker.authPayload(byEmail.getId(), byEmail.getValue())
                analyticsTracker.logEvent(UserAnalyticEvents.signInSuccess.value, properties)
            }
            authType == EventTypeAuth.GoogleButton.getValue() -> {
                val byEmail = EventChannel.google
                val properties = analyticsTracker.authPayload(byEmail.getId(), byEmail.getValue())
                analyticsTracker.logEvent(UserAnalyticEvents.signInSuccess.value, properties)
            }
        }
    }
}
