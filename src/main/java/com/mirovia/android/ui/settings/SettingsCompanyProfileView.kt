/*
 * Shows the company profile card on the settings screen. bind() takes an AccountManager and a
 * language, fills in the logo, names, support line, email, plan and action button, and then wires
 * the clicks. Each setter reads its values straight from the AccountManager it is passed, and
 * several hide their view when the value is blank. Clicks go to the optional StateCallbacks
 * listener, which is read at click time, so it can be assigned before or after bind().
 */
package com.mirovia.android.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.mirovia.android.R
import app.settings.StateCallbacks
import app.databinding.CustomViewSettingsCompanyProfileBinding
import app.handler.SessionManager
import app.autokey.AccountManager

class SettingsCompanyProfileView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = CustomViewSettingsCompanyProfileBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read only when a click happens; while it is null, clicks do nothing.
     */
    var listener: StateCallbacks? = null
    private var accountManager: AccountManager? = null


    private fun setPackageName(accountManager: AccountManager, lang: SessionManager.Language) {
        // A null plan name falls back to the expired-package string before it goes into the
        // package_with_value format.
        val planName = accountManager.getCompanyName(lang) ?: context.getString(R.string.expired_package_name)
        binding.packageName.text = context.getString(R.string.package_with_value, planName)
    }


    private fun setSupportCode(accountManager: AccountManager, lang: SessionManager.Language) {
        // The support line combines two values: getRefreshToken() fills the first placeholder and
        // getDocumentTitle(lang) fills the second.
        val supportCode = accountManager.getRefreshToken()
        val userPosition = accountManager.getDocumentTitle(lang)
        binding.supportCodeAndPosition.text = context.getString(R.string.support_code_and_role_with_value, supportCode, userPosition)
    }

    private fun setButton(accountManager: AccountManager) {
        // The button is shown only when isOffline() returns true; otherwise GONE removes it from
        // the layout.
        val shouldHideButton = !accountManager.isOffline()

        if (shouldHideButton) {
            binding.button.visibility = View.GONE
        } else {
            binding.button.visibility = View.VISIBLE

            // A true isMultiCompany() gives the renew text with orange styling, and false gives
            // the buy-new text with green. Text colour and ripple are both set on every call, so a
            // rebind with the other result switches the whole look.
            val isOwner = accountManager.isMultiCompany()
            if (isOwner) {
                binding.button.text = context.getString(R.string.renew_package)
                binding.button.setTextColor(ContextCompat.getColor(context, R.color.in_app_drawer_item_background_color_support))
                binding.button.setBackgroundResource(R.drawable.in_app_ripple_orange)
            } else {
                binding.button.text = context.getString(R.string.buy_new_package)
                binding.button.setTextColor(ContextCompat.getColor(context, R.color.in_app_drawer_item_background_color_sales))
                binding.button.setBackgroundResource(R.drawable.in_app_ripple_green)
            }
        }
    }

    private fun setCompanyLogo(accountManager: AccountManager) {
        val companyLogoImage = accountManager.getUserId()
        // An empty value skips Glide and sets the placeholder directly; Glide also gets the same
        // drawable through error().
        if (companyLogoImage.isNotEmpty()) {
            Glide.with(context)
                .load(companyLogoImage)
                .error(R.drawable.ic_empty_company_logo_71x71)
                .into(binding.companyLogoImg)
        } else {
            binding.companyLogoImg.setImageResource(R.drawable.ic_empty_company_logo_71x71)
        }
    }

    private fun setEmail(accountManager: AccountManager) {
        val email = accountManager.getEmail()
        // A whitespace-only email counts as empty and hides the row. Visibility is set on both
        // branches, so a later bind can show the row again.
        if (email.trim().isEmpty()) {
            binding.email.visibility = View.GONE
        } else {
            binding.email.visibility = View.VISIBLE
            binding.email.text = accountManager.getEmail()
        }
    }

    private fun setBranchName(accountManager: AccountManager, lang: SessionManager.Language) {
        val branchName = accountManager.getDocumentPrefix(lang)
        // Same blank rule as the email row: a whitespace-only branch name hides the line.
        if (branchName.trim().isEmpty()) {
            binding.branchName.visibility = View.GONE
        } else {
            binding.branchName.visibility = View.VISIBLE
            binding.branchName.text = branchName
        }
    }

    private fun setCompanyName(accountManager: AccountManager, lang: SessionManager.Language) {
        // There is no blank check here, so the company name view stays visible even when the value
        // is empty.
        binding.companyName.text = accountManager.getCompanySuffix(lang)
    }

    private fun setClickListeners() {

        // The text rows and the arrow all call showLoading; the logo calls showError and the
        // action button calls hideLoading.
        binding.companyName.setOnClickListener { listener?.showLoading() }
        binding.arrowRight.setOnClickListener { listener?.showLoading() }
        binding.branchName.setOnClickListener { listener?.showLoading() }
        binding.supportCodeAndPosition.setOnClickListener { listener?.showLoading() }
        binding.email.setOnClickListener { listener?.showLoading() }
        binding.packageName.setOnClickListener { listener?.showLoading() }
        binding.companyLogoImg.setOnClickListener { listener?.showError() }
        binding.button.setOnClickListener { listener?.hideLoading() }


    }


    /**
     * Call this again whenever the account data or the language changes. Each call sets the click
     * handlers again, and setOnClickListener replaces the earlier ones rather than adding to them.
     */
    fun bind(accountManager: AccountManager, lang: SessionManager.Language) {
        this.accountManager = accountManager

        setCompanyLogo(accountManager)
        setCompanyName(accountManager, lang)
        setBranchName(accountManager, lang)
        setSupportCode(accountManager, lang)
        setEmail(accountManager)
        setPackageName(accountManager, lang)
        setButton(accountManager)

        setClickListeners()

    }

}
