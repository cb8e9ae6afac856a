/*
 * Shows a support dialog whose phone number, email, purchase button text and button background
 * depend on whether the account is multi-company. onCreateDialog inflates the binding, fills the
 * labels and wires the listeners before it builds the AlertDialog, so the binding exists before
 * any of those steps use it. The phone and email rows pass their own displayed text to
 * IntentNavigator. The purchase button starts one of two flows, and both report back through
 * onActivityResult.
 */
package alertdialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.common.IntentNavigator
import app.databinding.SupportDialogBinding
import app.utils.finishWithoutAnimation
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.ui.googlePlayBilling.GooglePlayBillingActivity
import com.mirovia.android.ui.inapp.InAppViewAction
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.inject

/**
 * Instances are obtained through create().
 */
class SupportDialogFragment : DialogFragment() {
  private lateinit var binding: SupportDialogBinding
  private val accountState by inject<AccountManager>()
  private val purchaseState by inject<AppPreferences>()

  private fun updateLabels() {
    // Read once, so the three labels and the button background always agree with each other.
    val isMultiCompany = accountState.isMultiCompany()
    binding.apply {
      tvPhoneNumber.text = if (isMultiCompany) getString(R.string.support_phone_number) else
        getString(R.string.sale_demo_phone)
      tvEmail.text = if (isMultiCompany) getString(R.string.support_email) else
        getString(R.string.sale_demo_email)
      btnPurchase.text = if (isMultiCompany) getString(R.string.renew_package) else
        getString(R.string.buy_new_package)
    }
    binding.btnPurchase.setBackgroundResource(if (isMultiCompany) R.drawable.sale_demo_ripple_orange else
      R.drawable.sale_demo_ripple_green)
  }

  private fun setupClickListeners() {
    binding.btnCancel.setOnClickListener(::dismissDialog)
    binding.tvPhoneNumber.setOnClickListener(::dialPhoneNumber)
    binding.tvEmail.setOnClickListener { sendEmail(it) }
    binding.btnPurchase.setOnClickListener { onPurchaseClick(it) }
  }

  private fun dismissDialog(ignore: View) {
    dialog?.dismiss()
  }

  private fun dialPhoneNumber(view: View) {
    // Dashes are removed from the displayed number before dialing, so "123-456" is dialed as
    // "123456".
    val phone = (view as TextView).text.toString().replace("-", "")
    IntentNavigator.dialPhone(requireActivity(), phone)
  }

  private fun sendEmail(view: View) {
    // The subject is the localized subject string with " (B)" appended, and the only recipient is
    // whatever address the email row currently shows.
    val subject = "${getString(R.string.sale_demo_subject_email)} (B)"
    val mailTo = (view as TextView).text.toString()
    IntentNavigator.composeEmail(requireContext(), subject, arrayOf(mailTo))
  }

  private fun onPurchaseClick(ignore: View) {
    // A locked company is sent to the in-app package screen, which asks to renew for multi-company
    // accounts and to register otherwise. An unlocked company goes straight to the Google Play
    // billing activity.
    if (purchaseState.isCompanyLocked()) {
      val action = if (accountState.isMultiCompany()) InAppViewAction.Renew
      else InAppViewAction.Register
      IntentNavigator.openInAppPackageFromFragment(this, IntentNavigator.requestCode,
          EventFromName.UnlockFeature, action)
    } else {
      startActivityForResult(
          Intent(requireActivity(), GooglePlayBillingActivity::class.java),
          IntentNavigator.requestCode)
    }
  }

  /**
   * Both purchase paths start with IntentNavigator.requestCode, so either result closes the
   * dialog. Only RESULT_OK also finishes the host, which must be a BaseActivity or the cast
   * throws.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == IntentNavigator.requestCode) {
      dismiss()
      if (resultCode == Activity.RESULT_OK) {
        (requireActivity() as BaseActivity).finishWithoutAnimation()
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val inflater = requireActivity().layoutInflater
    // The binding is inflated with the activity's inflater and no parent, because its root becomes
    // the dialog's content through setView below.
    binding = SupportDialogBinding.inflate(inflater)
    updateLabels()
    setupClickListeners()
    val builder = AlertDialog.Builder(requireContext())
    builder.setView(binding.root)
    return builder.create()
  }

  companion object {
    fun create() = SupportDialogFragment()
  }
}
