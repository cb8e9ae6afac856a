/*
 * Screen that fetches the user's companies on creation and marks the one matching the session's
 * current company as default. It then shows an empty-state fragment or a list fragment in
 * R.id.fragment. Control runs from onCreate to loadCompanies, then to the fetch callback, then to
 * showCompanies. showCompanies sets companies and noCompanies before setupToolbar and
 * showFragment, because both branch on them. On back navigation it may start HomeActivity and
 * unsubscribe the Firebase instance token, and that callback resets settings and clears the store
 * whatever the outcome.
 */
package com.mirovia.android.ui.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import alertdialog.LoadingDialog
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.SessionManager
import app.company.CompanyEmptyFragment
import app.company.CompanyListFragment
import app.handler.ProfileProvider
import app.cyvetix.JalroTixStore
import com.mirovia.android.R
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import org.koin.android.ext.android.inject

class CompanyActivity : BaseActivity() {
    private val sessionManager: ProfileProvider by inject()
    private val accountingService: AppPreferences by inject()
    private val companyService: AccountManager by inject()
    private val pushTokenRepository: NotificationService by inject()
    private val companyStore: JalroTixStore by inject()

    /**
     * Read once in onCreate from the extra that open writes under the same key.
     */
    private var fromMainActivity: Boolean = false

    /**
     * true = no company, false = has companies
     */
    private var noCompanies = true
    private var progressDialog: LoadingDialog? = null
    private var companies: ArrayList<CompanyModel> = arrayListOf()
    /**
     * Stays 0 when the session has no company, so only a company whose id is 0 would be marked
     * default.
     */
    private var selectedCompanyId: Int = 0

    companion object CompanyNavigator {
        /**
         *
         * @param fragment Fragment that starts the activity for a result
         * @param fromMainActivity
         * * `True`, when opening from the main activity
         * * `False`, otherwise
         */
        fun open(fragment: Fragment, fromMainActivity: Boolean, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), CompanyActivity::class.java)
            intent.putExtra("fromMainActivity", fromMainActivity)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // A null intent or a missing extra both count as not opened from the main activity.
        fromMainActivity = intent?.getBooleanExtra("fromMainActivity", false) ?: false

        selectedCompanyId = sessionManager.me?.company?.id ?: 0

        loadCompanies()
    }

    private fun loadCompanies() {
        // Both callbacks dismiss and clear this dialog, so it never outlives the fetch.
        progressDialog = LoadingDialog.show(this@CompanyActivity)
        companyService.fetchProfile(object : SessionManager.CompanyListCallback {
            override fun onSuccess(companies: List<CompanyModel>?) {
                progressDialog?.dismiss()
                progressDialog = null

                // Sets isDefault on each company by comparing its id, e.g. with selectedCompanyId
                // 5 only id 5 becomes true and every other company false.
                companies?.forEach { it.isDefault = it.id == selectedCompanyId }

                // A null list is handled as empty and leads to the empty-state fragment.
                showCompanies(companies ?: arrayListOf())
            }

            // On failure no toolbar is set up and no fragment is shown, leaving only the bare
            // layout.
            override fun onError(error: FlowException?) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        })
    }

    private fun showCompanies(companies: List<CompanyModel>) {
        this.companies = companies as ArrayList<CompanyModel>

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Must be assigned before setupToolbar and showFragment run, since both read it.
        noCompanies = companies.isEmpty()
        if (!noCompanies) {
            toolbar.title = getString(R.string.settings)
        }
        setupToolbar(toolbar)
        showFragment()
    }

    private fun showFragment() {
        val fragment = if (noCompanies) {
            CompanyEmptyFragment.newInstance()
        } else {
            CompanyListFragment.newInstance(companies, selectedCompanyId, fromMainActivity)
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, fragment)
                .commitAllowingStateLoss()
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)

        // With no companies there is no toolbar back arrow, so only the system back reaches
        // onBackPressed.
        if (!noCompanies) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener(this::onNavigateBack)
        }
    }

    private fun onNavigateBack(view: View) = onBackPressed()

    /**
     * With no companies, or with companies when not opened from the main activity, it starts
     * HomeActivity and unregisters the push token. Opened from the main activity with companies,
     * it only finishes. super.onBackPressed runs in every case.
     */
    override fun onBackPressed() {
        if (noCompanies) {
            startActivity(Intent(this, HomeActivity::class.java))
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(::unregisterPushToken)
        } else if (!fromMainActivity) {
            startActivity(Intent(this, HomeActivity::class.java))
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(::unregisterPushTokenAndExit)
        }
        super.onBackPressed()
    }

    private fun unregisterPushToken(instanceIdResult: InstanceIdResult) {
        pushTokenRepository.unsubscribe(instanceIdResult.token, object : ResultCallback<Boolean> {
            // Ignores both result and error: settings are reset and the store cleared whether
            // unsubscribing worked or not.
            override fun onResult(result: Boolean?, e: FlowException?) {
                accountingService.resetSettings()
                companyStore.clear()
            }
        })
    }

    /**
     * Same body as unregisterPushToken: unsubscribe, then reset settings and clear the store
     * regardless of the outcome.
     */
    private fun unregisterPushTokenAndExit(instanceIdResult: InstanceIdResult) {
        pushTokenRepository.unsubscribe(instanceIdResult.token, object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean?, e: FlowException?) {
                accountingService.resetSettings()
                companyStore.clear()
            }
        })
    }
}
