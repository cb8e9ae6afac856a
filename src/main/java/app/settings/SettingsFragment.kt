/*
 * Builds and runs the settings screen inside the drawer host. bindViews looks up each row, shows
 * or hides rows based on preference and account flags, and sends every click to onClick. onClick
 * opens detail screens for a result, dialogs, the purchase flow, the dialer or an email chooser.
 * onActivityResult then either closes the host activity or, for the logo code, refreshes the
 * labels and the drawer header. Logout fetches the Firebase instance id, unsubscribes it from
 * notifications when possible, clears the account and cache, and restarts at HomeActivity. The
 * drawer lives in a companion field that newInstance sets; without it, the toolbar animation only
 * changes the action bar.
 */
package app.settings

import com.mikepenz.materialdrawer.Drawer
import alertdialog.DrawerProfileItem
import alertdialog.NotificationFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.common.IntentNavigator
import app.common.SecureHelper
import com.mirovia.android.repository.NotificationService
import app.handler.ActivityAuthProvider
import app.handler.ProfileProvider
import app.handler.SessionManager
import app.utils.finishWithoutAnimation
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.settings.SettingsCompanyProfileView
import com.mirovia.android.ui.settings.SettingsDetailActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.koin.android.ext.android.inject

/**
 * Settings screen shown in the drawer host. The host must be a MainActivity, a
 * BaseActivity and an AppCompatActivity, since the activity is cast to each of these; any
 * other host throws ClassCastException.
 */
class SettingsFragment : NotificationFragment(), View.OnClickListener {

    /**
     * Koin resolves these lazily on first access. They are first read inside bindViews, which runs
     * from onCreateView.
     */
    private val currentProfile by inject<ProfileProvider>()
    private val settingManager by inject<AppPreferences>()

    private val packageService by inject<AccountManager>()

    private val notificationHandler by inject<NotificationService>()

    private val exportHelper by inject<ActivityAuthProvider>()

    private lateinit var packageNameTextView: AppCompatTextView
    private lateinit var languageSelect: ConstraintLayout
    private lateinit var languageTextView: AppCompatTextView
    private lateinit var companyProfileView: SettingsCompanyProfileView
    private lateinit var logoutTextView: AppCompatTextView
    private lateinit var versionTextView: AppCompatTextView
    private lateinit var versionBuildTextView: AppCompatTextView
    private lateinit var layoutSetupWizard: ConstraintLayout
    private lateinit var emailSupport: TextView
    private lateinit var contactNumber: TextView
    private lateinit var moreSettings: TextView
    private lateinit var businessInfoLayout: ConstraintLayout
    private lateinit var companyLogoLayout: ConstraintLayout
    private lateinit var userProfileLayout: ConstraintLayout
    private lateinit var companyStampLayout: ConstraintLayout
    private lateinit var documentTitleLayout: ConstraintLayout
    private lateinit var bankAccountLayout: ConstraintLayout

    /**
     * Set only by newInstance. A fragment created any other way keeps this null, so the safe calls
     * in onActivityResult skip the header update.
     */
    private var headerResult: com.mikepenz.materialdrawer.AccountHeader? = null

    /**
     * Runs once per view inflation, before onViewCreated. It wires listeners, applies the
     * visibility flags and fills the labels, so the activity must already be attached when it
     * runs.
     */
    private fun bindViews(view: View) {

        packageNameTextView = view.findViewById(R.id.package_name_text_view)

        languageSelect = view.findViewById(R.id.language_select)
        languageSelect.setOnClickListener(this)

        val packageSelect: ConstraintLayout = view.findViewById(R.id.package_select)
        packageSelect.setOnClickListener(this)

        layoutSetupWizard = view.findViewById(R.id.layout_setup_wizard)
        layoutSetupWizard.setOnClickListener(this)

        companyProfileView = view.findViewById(R.id.company_profile_view)
        // The callback names don't match their actions. showLoading opens CompanyActivity with
        // request code 4149, hideLoading starts the purchase flow, and showError opens the logo
        // detail screen.
        companyProfileView.listener = (object : StateCallbacks {

            override fun showLoading() {
                CompanyActivity.open(this@SettingsFragment, true, 4149)
            }

            override fun hideLoading() {
                (activity as MainActivity).startPurchase(EventFromName.Settings)
            }

            override fun showError() {
                IntentNavigator.openSettingsDetail(this@SettingsFragment, SettingsDetailActivity.getLogoCode())
            }
        })

        businessInfoLayout = view.findViewById(R.id.business_info)
        companyLogoLayout = view.findViewById(R.id.company_logo)

        // Each optional row follows the same pattern: a click listener only when its flag is true,
        // otherwise GONE. A hidden row therefore never reaches onClick.
        if (settingManager.isSyncEnabled()) {
            businessInfoLayout.setOnClickListener(this)
            companyLogoLayout.setOnClickListener(this)
        } else {
            businessInfoLayout.visibility = View.GONE
            companyLogoLayout.visibility = View.GONE
        }

        userProfileLayout = view.findViewById(R.id.user_profile)

        if (settingManager.isDebugMode()) {
            userProfileLayout.setOnClickListener(this)
        } else {
            userProfileLayout.visibility = View.GONE
        }

        companyStampLayout = view.findViewById(R.id.company_stamp)

        if (settingManager.isPinEnabled()) {
            companyStampLayout.setOnClickListener(this)
        } else {
            companyStampLayout.visibility = View.GONE
        }

        documentTitleLayout = view.findViewById(R.id.document_title)

        if (settingManager.isRemindedLater()) {
            documentTitleLayout.setOnClickListener(this)
        } else {
            documentTitleLayout.visibility = View.GONE
        }

        bankAccountLayout = view.findViewById(R.id.bank_account)

        if (settingManager.isOnboarded()) {
            bankAccountLayout.setOnClickListener(this)
        } else {
            bankAccountLayout.visibility = View.GONE
        }

        languageTextView = view.findViewById(R.id.language_text_view)

        logoutTextView = view.findViewById(R.id.logout_text_view)
        logoutTextView.setOnClickListener(this)

        versionTextView = view.findViewById(R.id.version_text_view)

        contactNumber = view.findViewById(R.id.tel_support)
        contactNumber.setOnClickListener(this)

        emailSupport = view.findViewById(R.id.email_support)
        emailSupport.setOnClickListener(this)

        moreSettings = view.findViewById(R.id.more_settings_in_web_text_view)

        // LinkMovementMethod makes links inside the text tappable; without it, they render but do
        // nothing.
        if (packageService.isOnBoardingDone()) {
            moreSettings.visibility = View.VISIBLE
            moreSettings.movementMethod = LinkMovementMethod.getInstance()
        } else {
            moreSettings.visibility = View.GONE
        }

        // The version label is fixed text, with " - Dev" appended on debuggable builds, for
        // example "1.30.1 - Dev".
        var s = "1.30.1"
        if (SecureHelper.getInstance().isDebuggable) {
            s += " - Dev"
        }

        versionTextView.text = s

        // If looking up or setting the build label throws, the exception is swallowed and the rest
        // of the binding continues.
        try {
            versionBuildTextView = view.findViewById(R.id.version_build_text_view)

            versionBuildTextView.text = "( 1300100 )"

        } catch (e: Exception) {
        }

        // The stored document type serves as the language for the initial labels.
        val language = settingManager.getDocumentType()
        refreshLabels(language)
        updateSetupVisibility()
    }


    // region [ Lifecycle ]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        bindViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the closed animation at startup: it unlocks the drawer, hides the up arrow and
        // brings back the drawer indicator.
        animateToolbarMode(isOpen = false)
    }

    // endregion

    // region [ Navigation ]

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {

            // 4149 is the request code passed to CompanyActivity.open in bindViews. A successful
            // company switch closes this activity without animation.
            4149 -> {
                // The flow also runs when the host is not a MainActivity.
                requireActivity().finishWithoutAnimation()
            }

            SettingsDetailActivity.getProfileCode() -> {
                requireActivity().finishWithoutAnimation()
            }

            // The logo screen returns here. The labels are redrawn, and the drawer header profile
            // is rebuilt from the current profile and language.
            SettingsDetailActivity.getLogoCode() -> {
                val language = settingManager.getDocumentType()
                refreshLabels(language)

                // If getMe returns null, email, branch and name are all null, and the profile item
                // is built with null values.
                val meService = currentProfile.getMe()
                val email = meService?.user?.email
                val branch = meService?.company?.getLocalizedBranch(language)
                val name = meService?.company?.getLocalizedName(language)
                val UserId = packageService.getUserId()

                val drawerProfile = DrawerProfileItem()
                    .setBranch(branch)
                    .withName(name)
                    .withEmail(email)
                    .withIcon(UserId)
                    .withSetSelected(true)
                    .withIdentifier(5234L)

                // The new profile item and the following setActiveProfile call use the same
                // identifier, 5234L. Change both together.
                headerResult?.updateProfile(drawerProfile)
                headerResult?.setActiveProfile(5234L)

                // Replaces the matching drawer item with the one built by createSocialLoginHelper.
                // The call is skipped when no drawer was set.
                drawer?.updateItem(
                    exportHelper.createSocialLoginHelper(requireActivity())
                )

                // The trial state may have changed on the detail screen, so the setup wizard row
                // is checked again.
                updateSetupVisibility()
            }

            SettingsDetailActivity.getBankCode() -> {
                requireActivity().finishWithoutAnimation()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.language_select -> {
                val documentType = settingManager.getDocumentType()

                // The when has no else branch, so it covers every Language value. Its index must
                // match the item order in the list below: TH is 0, EN is 1.
                val selectedIndex = when (documentType) {
                    SessionManager.Language.TH -> 0
                    SessionManager.Language.EN -> 1
                }
                com.afollestad.materialdialogs.MaterialDialog.Builder(requireContext())
                    .title(R.string.language)
                    .items(arrayOf<CharSequence>("ไทย", "English").toList())
                    .itemsCallbackSingleChoice(selectedIndex) { dialog, itemView, which, text ->
                        when (which) {
                            // Picking the other language hands the change to the host
                            // BaseActivity; the fragment does not update its own labels here.
                            0 -> (activity as BaseActivity).changeLanguage(SessionManager.Language.TH)
                            1 -> (activity as BaseActivity).changeLanguage(SessionManager.Language.EN)
                        }
                        false
                    }.show()
            }



            R.id.layout_setup_wizard -> {
                IntentNavigator.openSetupWizard(requireActivity())
            }

            R.id.logout_text_view -> {
                // The negative button has no listener, so it only dismisses the dialog. The
                // positive button starts the token fetch and logout.
                val alertDialog = AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.log_out_title_dialog))
                    .setMessage(getString(R.string.log_out_sub_title_dialog))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.log_out)) { dialog, _ ->
                        onLogoutConfirmed(dialog)
                    }
                    .create()

                // AlertDialog creates its buttons only when shown, so tinting has to wait for the
                // show callback.
                alertDialog.setOnShowListener { dialog ->
                    tintDialogButtons(alertDialog,dialog)
                }
                alertDialog.show()
            }

            R.id.tel_support -> {
                val phoneNumber = getString(R.string.support_number).toString()
                IntentNavigator.dialPhone(requireActivity(), phoneNumber)
            }

            R.id.email_support -> {
                // ACTION_SENDTO with a bare mailto URI limits the choices to email apps. The
                // recipient comes from EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    type = "text/plain"
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
                }
                // The chooser lets the user pick the mail app each time instead of using a
                // default.
                requireContext().startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.sale_demo_send_email)
                    )
                )
            }

            // onActivityResult handles only the profile, logo and bank codes and 4149. The rows
            // below open other codes, and their results fall through without action.
            R.id.business_info -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getProfileCode())
            }

            R.id.company_logo -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getLogoCode())
            }

            R.id.user_profile -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getDocumentCode())
            }

            R.id.company_stamp -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getRubberStampCode())
            }

            // This row opens the bank code, so an OK result from it closes the host activity.
            R.id.document_title -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getBankCode())
            }

            R.id.bank_account -> {
                IntentNavigator.openSettingsDetail(this, SettingsDetailActivity.getTaxCode())
            }

            // This row starts the same purchase flow as hideLoading on the company profile view.
            R.id.package_select -> {
                (activity as MainActivity).startPurchase(EventFromName.Settings)
            }
        }
    }

    /**
     * Logout happens after the instance id task completes, whether it succeeds or fails, so it is
     * asynchronous to the dialog tap.
     */
    private fun onLogoutConfirmed(dialog: DialogInterface) {
        // A failed token fetch skips the unsubscribe but still logs out.
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            unsubscribeAndLogout(it)
        }.addOnFailureListener {
            // The failure path runs the same steps as the unsubscribe result: store the user id as
            // deviceToken, log out, clear the cache, then restart at HomeActivity.
            settingManager.deviceToken = currentProfile.getMe()?.user?.id.toString()
            packageService.logout()
            settingManager.clearCache()
            // If the fragment is detached by then, the logout and cache clear have already
            // happened, but no navigation occurs.
            val host = activity ?: return@addOnFailureListener
            host.startActivity(Intent(host, HomeActivity::class.java))
            host.finish()
        }
    }

    private fun unsubscribeAndLogout(result: InstanceIdResult) {
        val token = result.token
        // The notification unsubscribe is asynchronous. The account is cleared only inside the
        // callback, so the token is sent while the session still exists.
        notificationHandler.unsubscribe(token, object : ResultCallback<Boolean> {
            // This runs whenever the unsubscribe callback reports success, whatever the response
            // or exception values are. The user id is saved before clearCache; a null id is stored
            // as the string "null".
            override fun onResult(response: Boolean?, exception: FlowException?) {

                settingManager.deviceToken = currentProfile.getMe()?.user?.id.toString()
                packageService.logout()
                settingManager.clearCache()
                // If the fragment has been detached, the host is null and the navigation is
                // skipped, but the logout above stays in effect.
                val host = activity ?: return
                val intent = Intent(host, HomeActivity::class.java)
                host.startActivity(intent)
                host.finish()
            }
        })
    }

    /**
     * Colors the cancel button with the genre color and the log out button with the log_out color.
     * This is called only from the show listener, when both buttons exist.
     */
    private fun tintDialogButtons(alertDialog: AlertDialog, dialog: DialogInterface) {
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            androidx.core.content.ContextCompat.getColor(requireContext(), R.color.genre)
        )

        val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        button.setTextColor(
            androidx.core.content.ContextCompat.getColor(requireContext(), R.color.log_out)
        )
    }

    // endregion

    // region [ State ]

    private fun updateSetupVisibility() {
        // The setup wizard row appears only while the trial is expired. This is checked again
        // after the logo screen returns.
        if (packageService.isTrialExpired()) {
            layoutSetupWizard.visibility = View.VISIBLE
        } else {
            layoutSetupWizard.visibility = View.GONE
        }
    }

    /**
     * Animates the drawer toggle icon over 400 ms. true moves it from the hamburger to the arrow
     * and locks the drawer closed; false does the reverse and unlocks it.
     */
    fun animateToolbarMode(isOpen: Boolean) {
        val toggle = drawer?.actionBarDrawerToggle
        val supportActionBar = (activity as AppCompatActivity).supportActionBar

        val animator: ValueAnimator
        if (isOpen) {
            animator = ValueAnimator.ofFloat(0f, 1f) // ValueAnimator.ofFloat(currentValue, targetValue)
            // Locking closed stops a swipe from opening the drawer while the up arrow is shown.
            drawer?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // On opening, the up arrow replaces the indicator only after the slide finishes, so
            // the animated icon stays visible during the transition.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (supportActionBar != null) {
                        toggle?.isDrawerIndicatorEnabled = false
                        supportActionBar.setDisplayHomeAsUpEnabled(true)
                    }
                }
            })
        } else {
            animator = ValueAnimator.ofFloat(1f, 0f)
            drawer?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            // On closing, the indicator is restored right away, so the toggle icon is visible for
            // the reverse slide from 1 to 0.
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false) // Remove back button

                toggle?.isDrawerIndicatorEnabled = true // Show drawer indicator
            }
        }

        // Every frame feeds the current value to the toggle. For example, halfway through, 0.5
        // draws the icon midway between hamburger and arrow.
        animator.addUpdateListener { applyDrawerOffset(toggle, it) }

        animator.duration = 400
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    private fun applyDrawerOffset(toggle: ActionBarDrawerToggle?, animator: ValueAnimator) {
        // The cast holds because both animators are created with ofFloat. If toggle is null, the
        // safe call skips the slide, so drawer is only read when a toggle exists.
        val slideOffset = animator.animatedValue as Float
        toggle?.onDrawerSlide(drawer!!.drawerLayout, slideOffset)
    }

    /**
     * The parameter is the display language. It sets the toolbar title, rebinds the company
     * profile view, and fills the language and package labels.
     */
    private fun refreshLabels(python: SessionManager.Language) {
        val supportActionBar = (activity as AppCompatActivity).supportActionBar

        supportActionBar?.title = getString(R.string.settings)

        companyProfileView.bind(packageService, python)

        languageTextView.text = when (python) {
            SessionManager.Language.TH -> "ไทย"
            SessionManager.Language.EN -> "English"
        }

        // The package name is looked up with the stored document type rather than the argument.
        // When getCompanyName returns null, the expired package text is shown.
        val packageName =
            packageService.getCompanyName(settingManager.getDocumentType()) ?: getString(R.string.expired_package_name)
        packageNameTextView.text = packageName
    }

    // endregion

    companion object {

        /**
         * Sets the arguments to an empty Bundle and keeps the header on this instance. The drawer
         * goes into the shared companion field, so the most recent call decides which drawer every
         * instance uses.
         */
        fun newInstance(
            drawer: Drawer,
            headerResult: com.mikepenz.materialdrawer.AccountHeader
        ): SettingsFragment {
            val fragment = SettingsFragment()
            fragment.arguments = Bundle()
            Companion.drawer = drawer
            fragment.headerResult = headerResult
            return fragment
        }

        /**
         * Shared by all SettingsFragment instances and kept after the fragment is destroyed. It
         * stays null until newInstance runs.
         */
        private var drawer: Drawer? = null
    }

}
