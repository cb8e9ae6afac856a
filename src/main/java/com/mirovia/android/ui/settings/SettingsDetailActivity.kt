/*
 * Hosts one settings screen per launch. onCreate reads the integer under the "code" extra, matches
 * it against the codes in the companion object and puts the matching fragment into the container.
 * finishWithResult() reloads the profile through AccountManager behind a loading dialog and closes
 * the activity with RESULT_OK once that succeeds.
 */
package com.mirovia.android.ui.settings

import android.app.Activity
import android.os.Bundle
import com.mirovia.android.R.id
import com.mirovia.android.data.CompanyImageType
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.ui.shared.BaseActivity
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.databinding.SettingsDetailBinding
import app.settings.BusinessInfoFragment
import app.settings.CompanyImageFragment
import app.settings.BankAccountFragment
import app.settings.UserProfileFragment
import app.documenttitle.DocumentTitleModeSelectionFragment
import alertdialog.LoadingDialog
import org.koin.android.ext.android.inject

class SettingsDetailActivity : BaseActivity() {

    /**
     * Launchers read these codes through the getters, and onCreate matches against the same
     * fields, so the two sides cannot drift apart.
     */
    companion object {
        private var profileCode = 6127
        private var logoCode = 7258
        private var rubberStampCode = 4217
        private var taxCode = 6392
        private var bankCode = 6279
        private var documentCode = 7612

        fun getTaxCode(): Int = taxCode

        fun getProfileCode(): Int = profileCode
        fun getLogoCode(): Int = logoCode
        fun getRubberStampCode(): Int = rubberStampCode
        fun getBankCode(): Int = bankCode
        fun getDocumentCode(): Int = documentCode
    }
    private  lateinit var binding :SettingsDetailBinding
    private val accountManager: AccountManager by inject()

    // Reloads the profile, then closes with RESULT_OK; the flag is not used.
    fun finishWithResult(fetch: Boolean = false) {
        val loading = LoadingDialog.show(this)
        // The activity closes only from onSuccess. setResult comes before finish(), so the caller
        // receives RESULT_OK.
        accountManager.refreshProfile(object : SessionManager.ProfileCallback {
            override fun onSuccess(mode: ProfileMode, model: MeModel?) {
                loading.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            }

            // On failure only the dialog is dismissed. No result is set and the activity stays
            // open.
            override fun onError(exception: FlowException?) {
                loading.dismiss()
            }
        })
    }


    override fun onBackPressed() {
        // The keyboard is hidden after the default back handling has run.
        super.onBackPressed()
        hideKeyboard()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         binding  =  SettingsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = this.intent.extras
        // Fragments are added only on a fresh start. After recreation savedInstanceState is
        // non-null and the fragment manager restores the previous fragment, so adding it again
        // would stack a duplicate.
        if (extras != null && savedInstanceState == null) {
            // getInt returns 0 when the key is missing, and 0 matches no code, so the container
            // stays empty.
            val newCode = extras.getInt("code")
            when (newCode) {
                // Each branch replaces the container and tags the fragment with its class's simple
                // name. As written, bankCode opens DocumentTitleModeSelectionFragment, taxCode
                // opens BankAccountFragment and documentCode opens UserProfileFragment. The logo
                // and rubber stamp codes share CompanyImageFragment with different image types.
                profileCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, BusinessInfoFragment.newInstance(), BusinessInfoFragment::class.simpleName)
                    .commit()
                logoCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, CompanyImageFragment.newInstance(CompanyImageType.Logo), CompanyImageFragment::class.simpleName)
                    .commit()
                rubberStampCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, CompanyImageFragment.newInstance(CompanyImageType.RubberStamp), CompanyImageFragment::class.simpleName)
                    .commit()
                bankCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, DocumentTitleModeSelectionFragment.newInstance(), DocumentTitleModeSelectionFragment::class.simpleName)
                    .commit()
                taxCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, BankAccountFragment.create(), BankAccountFragment::class.simpleName)
                    .commit()
                documentCode -> supportFragmentManager.beginTransaction()
                    .replace(id.container, UserProfileFragment.createInstance(), UserProfileFragment::class.simpleName)
                    .commit()
            }
        }
    }
}
