/*
 * Runs the sign-up screen. It checks email, password, confirmation and phone on every keystroke
 * and enables the register button only when all four are valid. Three routes lead to an account:
 * email sign-up, Facebook and Google. Each one trades credentials for a TokenDao through
 * AuthRepository, stores it in profileProvider, then calls loadProfile, which chooses the next
 * screen from the returned ProfileMode. Each button click sets selectedAuthMethod, and
 * trackSignUpComplete reads it later to choose the analytics channel. A loading dialog is shown
 * before each network call and closed when the token is null or the profile request ends.
 */
package com.mirovia.android.ui.signUp

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.SessionManager
import app.common.IntentNavigator
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.tracking.EventTrackingManager

import alertdialog.LoadingDialog

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.mirovia.android.R
import com.mirovia.android.dao.daos.TokenDao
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
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.Privacy
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.android.ui.shared.EditTextAlert
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import org.koin.android.ext.android.inject

/**
 * The fragment passes itself to enableAutoManage in setupGoogleLogin, so it also receives Google
 * connection failures.
 */
class SignUpFragment : Fragment(), GoogleApiClient.OnConnectionFailedListener {

    lateinit var rootView: View

    lateinit var privacy: TextView
    lateinit var username: EditTextAlert
    lateinit var password: EditTextAlert
    lateinit var confirmPassword: EditTextAlert
    lateinit var mPhoneNumber: EditTextAlert
    lateinit var miroViaSignUp: Button
    lateinit var shapeMiroViaSignIn: GradientDrawable

    lateinit var facebookSignIn: Button
    lateinit var callbackManager: CallbackManager

    lateinit var googleSingIn: Button
    private var googleApiClient: GoogleApiClient? = null

    /**
     * These four flags are written only by the text watchers and read only by updateSignUpButton;
     * because they start false, sign-up cannot be enabled until every field has been edited into a
     * valid state.
     */
    var isUsernameValid = false
    var isPasswordValid = false
    var isPhoneValid = false
    var isConfirmPasswordValid = false

    private val authRepository: AuthRepository by inject()
    private val profileProvider: ProfileProvider by inject()
    private val appPreferences: AppPreferences by inject()
    private val accountManager: AccountManager by inject()
    private val eventTrackingManager: EventTrackingManager by inject()
    private val notificationService: NotificationService by inject()
    private val payloadBuilder: PayloadBuilder by inject()

    var loadingDialog: LoadingDialog? = null
    /**
     * Stays empty until a sign-in button is clicked; if it matches none of the three button
     * values, trackSignUpComplete logs nothing.
     */
    var selectedAuthMethod = ""

    /**
     * The confirmation watcher uses this to compare its text with the password field's current
     * text; null input counts as no match.
     */
    private fun isPasswordMatch(string: CharSequence?): Boolean {
        return string != null && string.toString() == password.getText()
    }

    /**
     * This is the reverse check, used when the password changes so that an already typed
     * confirmation is checked again against the new password.
     */
    private fun isConfirmPasswordMatch(string: CharSequence?): Boolean {
        return string != null && string.toString() == confirmPassword.getText()
    }

    /**
     * The length must be exactly 10 before the phone pattern runs, so "0812345678" reaches the
     * regex while a 12-character "+66812345678" is rejected by length alone.
     */
    private fun isValidPhone(phone: CharSequence?): Boolean {
        return if (phone != null && phone.length == 10) {
            Patterns.PHONE.matcher(phone).matches()
        } else {
            false
        }
    }

    /**
     * The whole string must match the email pattern, so a partial address such as "user@" fails
     * and keeps the username flag false.
     */
    private fun isValidEmail(username: CharSequence?): Boolean {
        return username != null && Patterns.EMAIL_ADDRESS.matcher(username).matches()
    }

    /**
     * It is called only from loadProfile and only when a profile model came back. Each branch
     * records the generic Register event and the method-specific event, then logs signupComplete
     * with that channel's id and value.
     */
    private fun trackSignUpComplete() {
        if (selectedAuthMethod == EventTypeAuth.MiroViaButton.getValue()) {
            eventTrackingManager.trackEvent(EventTracks.Register)
            eventTrackingManager.trackEvent(EventTracks.RegisterEmail)

            val registerChannel = EventChannel.email
            val payload = payloadBuilder.authPayload(registerChannel.getId(), registerChannel.getValue())
            payloadBuilder.logEvent(UserAnalyticEvents.signupComplete.value, payload)
        } else if (selectedAuthMethod == EventTypeAuth.FaceBookButton.getValue()) {
            eventTrackingManager.trackEvent(EventTracks.Register)
            eventTrackingManager.trackEvent(EventTracks.RegisterFacebook)

            val registerChannel = EventChannel.facebook
            val payload = payloadBuilder.authPayload(registerChannel.getId(), registerChannel.getValue())
            payloadBuilder.logEvent(UserAnalyticEvents.signupComplete.value, payload)
        } else if (selectedAuthMethod == EventTypeAuth.GoogleButton.getValue()) {
            eventTrackingManager.trackEvent(EventTracks.Register)
            eventTrackingManager.trackEvent(EventTracks.RegisterGoogle)

            val registerChannel = EventChannel.google
            val payload = payloadBuilder.authPayload(registerChannel.getId(), registerChannel.getValue())
            payloadBuilder.logEvent(UserAnalyticEvents.signupComplete.value, payload)
        }
    }

    /**
     * Clicking records Facebook as the method and starts login with the configured read scope. The
     * login result returns through onActivityResult, which hands it to callbackManager, and
     * callbackManager calls the callback registered below.
     */
    private fun setupFacebookLogin() {
        facebookSignIn.setOnClickListener {
            selectedAuthMethod = EventTypeAuth.FaceBookButton.getValue()
            appPreferences.languageCode = EventTypeAuth.FaceBookButton.getValue()
            LoginManager.getInstance().logInWithReadPermissions(this, listOf(SignInSocial.Facebook.scope))
        }

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The dialog is shown only after Facebook succeeds and stays open until
                // loadProfile finishes or no token is returned.
                loadingDialog = LoadingDialog.show(context)
                authRepository.signInWithSocial(SignInSocial.Facebook, loginResult.accessToken.token, object : ResultCallback<TokenDao> {
                    override fun onResult(value: TokenDao?, error: FlowException?) {
                        if (value != null) {
                            profileProvider.token = value
                            loadProfile()
                        }

                        // The error argument is never inspected; a null token just closes the
                        // dialog and the user stays on the form with no message.
                        if (value == null) {
                            loadingDialog?.dismiss()
                        }
                    }
                })
            }

            // Cancelling only logs, and no dialog needs closing because one is shown only in
            // onSuccess.
            override fun onCancel() {
                Log.e("onCancel", "Facebook access token")
            }

            override fun onError(error: FacebookException) {
                Log.e("onError", "Facebook access token :" + error.message)
                // On an authorization failure, any current Facebook access token is dropped by
                // logging out of the LoginManager.
                if (error is FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
            }
        })
    }

    /**
     * The options ask for an ID token issued for the default web client id, plus the email. The
     * API client is auto-managed against the host activity with this fragment as its failure
     * listener.
     */
    private fun setupGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build()

        googleApiClient = GoogleApiClient.Builder(requireActivity())
                .enableAutoManage(requireActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        googleSingIn.setOnClickListener {
            selectedAuthMethod = EventTypeAuth.GoogleButton.getValue()
            appPreferences.languageCode = EventTypeAuth.GoogleButton.getValue()
            // When already connected, the default account is cleared and the client reconnects;
            // otherwise it connects. After that, the sign-in intent is launched with RC_SIGN_IN
            // and its result arrives in onActivityResult.
            if (googleApiClient!!.isConnected) {
                googleApiClient!!.clearDefaultAccountAndReconnect()
            } else {
                googleApiClient!!.connect()
            }

            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    /**
     * This dialog is shown only for ProfileMode.IsSwitchApp. The positive button gets the Firebase
     * instance token, unsubscribes it from notifications, then resets settings and forces a logout
     * through the host, which it casts to BaseActivity. The negative button opens CompanyActivity
     * and finishes the host with RESULT_OK. The neutral button logs the account out and leaves the
     * user on sign-up.
     */
    private fun showExistingAccountDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.welcome_to_new_mirovia))
            setMessage(getString(R.string.this_account_has_registered_at_mirovia_classic))
            setPositiveButton(getString(R.string.go_to_mirovia_classic)) { _, _ ->
                FirebaseInstanceId.getInstance().instanceId
                        .addOnSuccessListener { instanceIdResult: InstanceIdResult ->
                            val newToken = instanceIdResult.token
                            notificationService.unsubscribe(newToken, object : ResultCallback<Boolean> {
                                override fun onResult(value: Boolean?, error: FlowException?) {
                                    // The reset and forced logout run whatever the unsubscribe
                                    // returns, because value and error are both ignored.
                                    appPreferences.resetSettings()
                                    (activity as BaseActivity).forceLogOut()
                                }
                            })
                        }
            }
            setNegativeButton(getString(R.string.create_new_company_here)) { _, _ ->
                startActivity(Intent(this@SignUpFragment.context, CompanyActivity::class.java))
                requireActivity().run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            setNeutralButton(getString(R.string.back_to_signup_page)) { _, _ ->
                accountManager.logout()
            }
        }.show()
    }

    /**
     * It recomputes the state from all four flags on every call, setting both the enabled state
     * and the color of the shared background drawable, so the two always change together.
     */
    private fun updateSignUpButton() {
        if (isUsernameValid && isPasswordValid && isConfirmPasswordValid && isPhoneValid) {
            miroViaSignUp.isEnabled = true
            shapeMiroViaSignIn.setColor(ContextCompat.getColor(requireContext(), R.color.btn_register))
        } else {
            miroViaSignUp.isEnabled = false
            shapeMiroViaSignIn.setColor(ContextCompat.getColor(requireContext(), R.color.buttonDisable))
        }
    }

    /**
     * Each watcher does its work in onTextChanged; the before and after callbacks are left empty
     * on purpose.
     */
    private fun setupTextWatchers() {
        username.addTextWatcher(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isValidEmail(s)) {
                    isUsernameValid = true
                    username.setError(false)
                } else {
                    isUsernameValid = false
                    username.setError(true)
                }

                updateSignUpButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })

        password.addTextWatcher(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Six characters is the minimum: "abc12" marks the field in error, while "abc123"
                // passes.
                if (s.length >= 6) {
                    isPasswordValid = true
                    password.setError(false)
                } else {
                    isPasswordValid = false
                    password.setError(true)
                }

                // The confirmation is checked again only when it is not empty, so an untouched
                // confirm field is not marked red while the password is typed. For example,
                // password "secret1" with confirm "secret" sets the confirm flag false.
                if (confirmPassword.getText().length > 0) {
                    if (isConfirmPasswordMatch(s)) {
                        isConfirmPasswordValid = true
                        confirmPassword.setError(false)
                    } else {
                        isConfirmPasswordValid = false
                        confirmPassword.setError(true)
                    }
                }

                updateSignUpButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })

        confirmPassword.addTextWatcher(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isPasswordMatch(s)) {
                    isConfirmPasswordValid = true
                    confirmPassword.setError(false)
                } else {
                    isConfirmPasswordValid = false
                    confirmPassword.setError(true)
                }

                updateSignUpButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        mPhoneNumber.addTextWatcher(object : TextWatcher {
            // The nullable parameter is passed straight on to isValidPhone, which treats null as
            // invalid.
            override fun onTextChanged(phone: CharSequence?, start: Int, before: Int, count: Int) {
                if (isValidPhone(phone)) {
                    isPhoneValid = true
                    mPhoneNumber.setError(false)
                } else {
                    isPhoneValid = false
                    mPhoneNumber.setError(true)
                }

                updateSignUpButton()
            }

            override fun beforeTextChanged(phone: CharSequence?, start: Int, before: Int, after: Int) {}
            override fun afterTextChanged(edtPhone: Editable?) {}
        })
    }

    /**
     * Both outcomes close the loading dialog. onError goes no further, so the user stays on the
     * form. OnBoarding, CompanyView and MainApp each open their next screen and finish the host
     * with RESULT_OK. IsSwitchApp shows the existing-account dialog instead, and any other mode
     * does nothing.
     */
    private fun loadProfile() {
        accountManager.refreshProfile(object : SessionManager.ProfileCallback {
            override fun onError(error: FlowException?) {
                loadingDialog?.dismiss()
            }

            override fun onSuccess(mode: ProfileMode, model: MeModel?) {
                loadingDialog?.dismiss()

                if (model != null) {
                    trackSignUpComplete()
                }

                when (mode) {
                    ProfileMode.OnBoarding -> {
                        IntentNavigator.openSolsaNix(requireActivity(), accountManager)
                        requireActivity().run {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    ProfileMode.CompanyView -> {
                        startActivity(Intent(context, CompanyActivity::class.java))
                        requireActivity().run {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    ProfileMode.MainApp -> {
                        startActivity(Intent(context, MainActivity::class.java))
                        requireActivity().run {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    ProfileMode.IsSwitchApp -> {
                        showExistingAccountDialog()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * The order matters: views are found first, then button backgrounds are colored, and only then
     * do the setup methods attach listeners to those views. callbackManager must already exist
     * because setupFacebookLogin registers with it.
     */
    private fun bindViews(view: View) {
        privacy = view.findViewById(R.id.privacy)
        username = view.findViewById(R.id.username)
        password = view.findViewById(R.id.user_password)
        confirmPassword = view.findViewById(R.id.user_confirm_password)
        mPhoneNumber = view.findViewById(R.id.user_phone_number)
        miroViaSignUp = view.findViewById(R.id.flow_account_sign_up)
        facebookSignIn = view.findViewById(R.id.facebook_sign_in)
        googleSingIn = view.findViewById(R.id.google_sign_in)

        // The cast requires the layout to give the button a GradientDrawable background;
        // updateSignUpButton later recolors this same instance.
        shapeMiroViaSignIn = miroViaSignUp.background as GradientDrawable
        shapeMiroViaSignIn.setColor(ContextCompat.getColor(requireContext(), R.color.buttonDisable))

        (facebookSignIn.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.facebook))
        (googleSingIn.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.google))

        setupFacebookLogin()
        setupGoogleLogin()
        setupTextWatchers()

        privacy.setOnClickListener {
            startActivity(Intent(activity, Privacy::class.java))
        }

        // The click sends the current field texts without checking the flags again, so it depends
        // on the button being disabled until all four are valid.
        miroViaSignUp.setOnClickListener {
            selectedAuthMethod = EventTypeAuth.MiroViaButton.getValue()
            appPreferences.languageCode = EventTypeAuth.MiroViaButton.getValue()
            loadingDialog = LoadingDialog.show(context)
            authRepository.signUp(username.getText(), password.getText(), mPhoneNumber.getText(), object : ResultCallback<TokenDao> {
                override fun onResult(value: TokenDao?, error: FlowException?) {
                    if (value != null) {
                        profileProvider.token = value
                        loadProfile()
                    }

                    if (value == null) {
                        loadingDialog?.dismiss()
                    }
                }
            })
        }
    }

    /**
     * Google results are identified by RC_SIGN_IN. Every other request code goes to the Facebook
     * callbackManager, which then fires the callback registered in setupFacebookLogin.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // The non-null assertion means a Google result that arrives without an Intent throws
            // here.
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)

            // A failed or null Google result is ignored without a message, and no dialog has been
            // opened that would need closing.
            if (result != null && result.isSuccess) {
                val account = result.signInAccount
                loadingDialog = LoadingDialog.show(context)
                // The ID token is present only because setupGoogleLogin called requestIdToken; the
                // two assertions throw if the account or token is missing.
                authRepository.signInWithSocial(SignInSocial.Google, account!!.idToken!!, object : ResultCallback<TokenDao> {
                    override fun onResult(value: TokenDao?, error: FlowException?) {
                        if (value != null) {
                            profileProvider.token = value
                            loadProfile()
                        }

                        if (value == null) {
                            loadingDialog?.dismiss()
                        }
                    }
                })
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Connection failures reported by the auto-managed Google client are ignored.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * callbackManager is created before bindViews because setupFacebookLogin, called from
     * bindViews, registers with it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        callbackManager = CallbackManager.Factory.create()
        rootView = inflater.inflate(R.layout.fragment_signup, container, false)

        bindViews(rootView)

        return rootView
    }

    companion object {
        /**
         * This request code is how onActivityResult tells the Google sign-in result apart from
         * results meant for Facebook.
         */
        private const val RC_SIGN_IN = 565

        /**
         * The fragment gets an empty arguments Bundle, since it reads no arguments.
         */
        fun newInstance(): SignUpFragment {
            val args = Bundle()
            val fragment = SignUpFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
