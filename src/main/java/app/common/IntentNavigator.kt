/*
 * Gathers the app's screen navigation in one stateless object, whose functions build an Intent,
 * add extras and start the target activity. The calls that use startActivityForResult send the
 * result back to the calling fragment's or activity's onActivityResult under the given request
 * code. Each extra key string must match the key the target activity reads. openUrl, composeEmail
 * and pickImage catch a missing handler, and dialPhone first checks that a dialer exists. The
 * other functions start their activities without such a guard.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.autokey.AccountManager
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventFromName
import com.mirovia.android.ui.ContainerActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.document.onboarding.EnhanceShareOnBoardingActivity
import com.mirovia.android.ui.email.SendEmailActivity
import com.mirovia.android.ui.forgetpassword.ForgetPasswordActivity
import com.mirovia.android.ui.inapp.InAppPackageActivity
import com.mirovia.android.ui.inapp.InAppViewAction
import com.mirovia.android.ui.newOnBoarding.SolsaNixSinglePageActivity
import com.mirovia.android.ui.onBoarding.NewSolsaNixActivity
import com.mirovia.android.ui.product.ProductActivity
import com.mirovia.android.ui.settings.SettingsDetailActivity
import com.mirovia.android.ui.setupWizard.SetupWizardActivity
import com.mirovia.android.ui.shared.AlertConfirmForeLogout

object IntentNavigator {

    /**
     * Shared request code, readable from Kotlin as a constant or from getRequestCode.
     */
    const val requestCode = 7725

    fun getRequestCode(): Int = requestCode

    fun openForgetPassword(activity: Activity) {
        (Intent(activity, ForgetPasswordActivity::class.java)).also {
            activity.startActivity(it)
        }
    }
    fun openSolsaNix(activity: Activity,accountManager: AccountManager) {
         // -1 is the sentinel for "add no flags".
         openSolsaNixWithFlags(activity,accountManager, -1)
    }

    fun openSolsaNixWithFlags(activity: Activity,accountManager: AccountManager,flags: Int) {
        // Premium accounts get the single-page wizard; all others get NewSolsaNixActivity.
        val intent = if (accountManager.isPremium) {
            Intent(activity, SolsaNixSinglePageActivity::class.java)
        } else { Intent(activity, NewSolsaNixActivity::class.java) }
        // Any value other than -1 is added to the intent's existing flags, and 0 leaves them
        // unchanged.
        if (flags != -1) {
            intent.addFlags(flags)
        }
        activity.startActivity(intent)
    }

    fun openSetupWizard(activity: Activity) {
        (Intent(activity, SetupWizardActivity::class.java)).also {
            activity.startActivity(it)
        }
    }

    fun openMyBank(context: Context, fromMyBank: Boolean) {
        Intent(context, ContainerActivity::class.java).run {
            // The target receives scenario "bank" together with whether the caller came from the
            // bank screen.
            putExtra("scenario", "bank")
            putExtra("fromMyBank", fromMyBank)
            context.startActivity(this)
        }
    }

    fun startForceLogoutAlert(fragment: Fragment) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        val intent = Intent(fragment.requireContext(), AlertConfirmForeLogout::class.java)
        // Assigning flags replaces any flags already set with FLAG_ACTIVITY_NEW_TASK alone.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        fragment.startActivity(intent)
    }

    fun openMain(activity: Activity) {
        (Intent(activity, MainActivity::class.java)).also(activity::startActivity)
    }

    fun openEnhanceShareOnBoarding(context: Context) {
        val intent = Intent(context, EnhanceShareOnBoardingActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The url is parsed as given, and no scheme or format check is made.
     */
    fun openUrl(activity: Activity, url: String) {
        Intent(Intent.ACTION_VIEW).apply {
            // When no app can view the URI, ActivityNotFoundException is caught and nothing opens.
            data = Uri.parse(url)
            try {
                activity.startActivity(this)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    fun openSettingsDetail(fragment: Fragment, code: Int) {
        val intent = Intent(fragment.requireContext(), SettingsDetailActivity::class.java)
        // The same code goes in the extra and serves as the request code, so the result comes back
        // tagged with it.
        intent.putExtra("code", code)
        fragment.startActivityForResult(intent, code)
    }

    // Always starts with request code 55; the requestCode argument is not used.
    fun openProduct(fragment: Fragment,documentType: DocumentType, isVatInclusive: Boolean, requestCode: Int) {
        val intent = Intent(fragment.requireActivity(), ProductActivity::class.java)
        intent.putExtra("document_type", documentType)
        intent.putExtra("isVatInclusive",isVatInclusive)
        // The extra and the request code are both 55, so the product screen and the caller's
        // onActivityResult see the same value.
        intent.putExtra("request_code", 55)
        fragment.startActivityForResult(intent, 55 )
    }


    fun openInAppPackageFromFragment(fragment: Fragment, requestCode: Int, fromName: EventFromName, fromAction: InAppViewAction, salesId: Int = -1) {
        val intent = Intent(fragment.requireContext(), InAppPackageActivity::class.java).apply {
            putExtra("fromName", fromName)
            putExtra("fromAction", fromAction)
            // salesId is always put, so the target sees -1 when the caller passes none.
            putExtra("salesId", salesId)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

    fun openInAppPackageForResult(
        activity: Activity,
        requestCode: Int,
        fromName: EventFromName,
        fromAction: InAppViewAction
    ) {
        // This variant sends no salesId extra, so the target falls back to whatever default it
        // reads.
        val intent = Intent(activity, InAppPackageActivity::class.java).apply {
            putExtra("fromName", fromName)
            putExtra("fromAction", fromAction)
        }

        activity.startActivityForResult(intent, requestCode)
    }

    fun composeEmail(context: Context, subject: String, mailTo: Array<String>) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // EXTRA_EMAIL takes the recipients as a String array, and the mailto: URI leaves them to
        // this extra.
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo)
        // When no email app can handle it, ActivityNotFoundException is caught and nothing opens.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun sendDocumentEmail(context: Context, docType: DocumentType, documentId: Int, documentSerial: String, fromName: String) {
        val intent = Intent(context, SendEmailActivity::class.java)
        intent.putExtra("docType", docType)
        intent.putExtra("documentId", documentId)
        intent.putExtra("documentSerial", documentSerial)
        intent.putExtra("fromName", fromName)
        // The document is identified by type, id and serial, and fromName travels along as a plain
        // string.
        context.startActivity(intent)
    }

    fun dialPhone(activity: Activity, phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // The number is inserted into the tel: URI as given. ACTION_DIAL only pre-fills the dialer
        // and does not place the call.
        intent.data = Uri.parse("tel:$phoneNumber")
        // If no activity resolves, the function returns without opening anything.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun pickImage(fragment: Fragment, requestCode: Int) {
        Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
            // The picked image comes back to the fragment's onActivityResult under requestCode.
            // With no picker app, ActivityNotFoundException is caught and nothing opens.
            try {
                fragment.startActivityForResult(this, requestCode)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

}
