/*
 * Holds the state for the email step: emailState from the TextProcessor's validation, plus loading
 * and emailAvailable around an AccountManager.changePassword call. setValue is used throughout, so
 * every method and both callbacks must run on the main thread.
 */
package ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.common.TextProcessor
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.util.EmailValidation

class EmailViewModel(
    private val accountManager: AccountManager,
    private val validator: TextProcessor
) : ViewModel() {

    internal val loading = MutableLiveData(false)
    internal val emailAvailable = MutableLiveData(false)
    internal val emailState = MutableLiveData(EmailValidation.VALID_EMAIL)

    fun checkEmail(email: String) {
        loading.setValue(true)
        accountManager.changePassword(email, object : SessionManager.EmailCheckCallback {
            override fun onSuccess(isAvailable: Boolean) {
                loading.setValue(false)
                emailAvailable.setValue(isAvailable)
            }

            // An error clears loading and sets emailAvailable to false, the same outcome as an
            // unavailable email.
            override fun onError(exception: FlowException?) {
                loading.setValue(false)
                emailAvailable.setValue(false)
            }
        })
    }

    fun validateEmail(email: String) {
        emailState.setValue(validator.getEmailValidation(email))
    }
}
