/*
 * Shared base for the app's activities. It wraps each activity's context with a saved language in
 * attachBaseContext, which Android calls before onCreate, so lookups in subclasses already see
 * that language. On creation it hands the activity to the SecureHelper singleton. It also offers
 * keyboard, log-out, restart and language-switch helpers.
 */
package com.mirovia.android.ui.shared

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.common.SecureHelper
import app.handler.SessionManager
import org.koin.android.ext.android.inject
import app.autokey.AppPreferences
import app.autokey.ContextAware
import app.utils.finishWithoutAnimation

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    protected val contextHolder: ContextAware by inject()
    protected val languageManager: AppPreferences by inject()

    /**
     * True when at least one activity resolves for the intent; forceLogOut uses it to choose
     * between launching that activity and the store fallback.
     */
    private fun hasActivityFor(intent: Intent): Boolean {
        val activityList = packageManager.queryIntentActivities(intent, 0x00010000)

        return activityList.isNotEmpty()
    }

    override fun attachBaseContext(newBase: Context) {

        // The holder briefly gets the unwrapped context and then the wrapped one, so when this
        // method ends it holds the same context that is passed to super.
        contextHolder.context = newBase

        // Wrap the base context with the saved language before attaching it
        val context = languageManager.wrapContext(newBase, languageManager.documentType)
        contextHolder.context = context

        super.attachBaseContext(context)
    }

    fun hideKeyboard() {

        // Does nothing when no view has focus or the service is unavailable; the focused view's
        // window token picks the window whose keyboard is hidden.
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {

                hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    fun hideKeyboardFrom(editText: EditText) {

        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {

            hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**
     * Starts whatever activity answers the log-out action, in a new task; if none resolves, a
     * store page opens in its place.
     */
    fun forceLogOut() {

        val intent = Intent("com.mirovia.app.action.FORCELOGOUT")
        intent.putExtra(Intent.EXTRA_TEXT, "forceLogOut")
        intent.type = "text/plain"

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val hasMainApp = hasActivityFor(intent)
        if (hasMainApp) {

            startActivity(intent)
        } else {

            if (!hasMainApp) {

                // No app handles the log out action, open its store page instead
                val goToMarket = Intent(Intent.ACTION_VIEW)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                goToMarket.data = Uri.parse("market://details?id=com.mirovia.app")
                startActivity(goToMarket)
            }
        }
    }

    /**
     * Relaunches the package's launch activity in a new task, clearing activities above it, then
     * finishes this one.
     */
    fun restartApp() {

        val packageManager = baseContext.packageManager
        val intent = packageManager?.getLaunchIntentForPackage(baseContext.packageName)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    fun showKeyboardFor(editText: EditText) {

        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {

            showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Stores the choice and closes this activity without animation; this activity's context is
     * already wrapped, so only contexts wrapped later in attachBaseContext can pick up the change.
     */
    fun changeLanguage(language: SessionManager.Language) {

        languageManager.saveDocumentType(language)
        finishWithoutAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate on every creation, so the singleton is handed the most
        // recently created activity.
        SecureHelper.getInstance().setContext(this)
    }
}
