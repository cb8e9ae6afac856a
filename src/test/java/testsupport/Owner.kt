package testsupport

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mirovia.android.R
import com.mirovia.android.ui.signIn.SignInActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts from an empty server with owner@shop.example (password secret1) registered and a company added; with
 * [onboarded] its onboarding answers are in too, so the profile is ready for the main screen. Returns the access token.
 */
fun StubServer.registerOwner(onboarded: Boolean = true): String {
    call("POST", "/_stub/reset")
    val token = JSONObject(call("POST", "/APIAccount/Register",
        """{"email": "owner@shop.example", "password": "secret1", "phoneNumber": "0812345678"}""").second).getString("access_token")
    call("POST", "/Account/AddNewCompanyJson", "{}", token)
    if (onboarded) call("POST", "/companies/th/on-boarding", """{"nameLocal": "Corner Shop"}""", token)
    return token
}

/** Signs the owner in from the sign-in screen as a user does; returns the intent of the screen it leads to. */
fun signInOwner(): Intent {
    val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
    signIn.findViewById<EditText>(R.id.username).setText("owner@shop.example")
    signIn.findViewById<EditText>(R.id.userpassword).setText("secret1")
    signIn.findViewById<View>(R.id.flow_account_sign_in).performClick()
    awaitMain { shadowOf(signIn).peekNextStartedActivity() != null }
    return shadowOf(signIn).nextStartedActivity
}
