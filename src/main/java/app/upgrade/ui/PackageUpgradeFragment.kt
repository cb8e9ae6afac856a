/*
 * Shows a package upgrade screen with two options, keeps the view model's price and package type
 * in step with the chosen option, and starts the billing flow from the buy button. onCreate copies
 * the newInstance arguments into the view model and logs a view event. Observers switch the buy
 * button between renew and buy styles, refresh the profile after a successful subscription, and
 * finish the hosting activity when the result code is zero. Business and network errors tagged
 * "subscription" also log a package-failure analytics event built from the current package and
 * price.
 */
package app.upgrade.ui

import android.os.Bundle
import app.autokey.BillingManager
import app.base.BaseViewModelFragment
import app.common.SecureHelper
import app.databinding.FragmentNewInAppBinding
import app.inapp2.InAppPackageViewModel
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ResultWrapper
import com.mirovia.android.ui.inapp.InAppPackageType
import com.mirovia.android.ui.inapp.InAppViewAction
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Instances should come from newInstance, which always sets the three argument keys read in
 * onCreate.
 */
class PackageUpgradeFragment :
        BaseViewModelFragment<FragmentNewInAppBinding, InAppPackageViewModel>(FragmentNewInAppBinding::inflate) {

    /**
     * onCreate stores salesId in viewModel.profileState, and a missing key falls back to -1.
     */
    companion object Factory {
        fun newInstance(fromName: EventFromName, salesId: Int, fromAction: InAppViewAction): PackageUpgradeFragment {
            val args = Bundle()
            args.putSerializable("fromName", fromName)
            args.putInt("salesId", salesId)
            args.putSerializable("fromAction", fromAction)
            val fragment = PackageUpgradeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Koin's viewModel delegate resolves the instance lazily, on first access.
     */
    override val viewModel: InAppPackageViewModel by viewModel()

    override fun initViews() {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_close_blue)
            title = getString(R.string.my_package)
            setNavigationOnClickListener { requireActivity().onBackPressed() }
        }

        // The screen opens with the advance option clicked, and the lines after this one set the
        // same text, features, price and package type that the advance option's onSelected sets.
        binding.advanceOption.performClick()
        binding.packageDetail.text = getString(R.string.advance_package_detail)
        binding.packageFeatures.showAdvancePackage()
        viewModel.price = 3000.0
        viewModel.packageName = InAppPackageType.Advance
    }

    override fun initObservers() {
        // The observed flag is named isRenew: true shows the renew label on an orange background,
        // false shows the buy label on a green one.
        viewModel.hasAccount.observe(viewLifecycleOwner) { isRenew: Boolean ->
            if (isRenew) {
                binding.buyButton.text = getString(R.string.renew_package)
                binding.buyButton.setBackgroundResource(R.drawable.sale_demo_ripple_orange)
            } else {
                binding.buyButton.text = getString(R.string.buy_package)
                binding.buyButton.setBackgroundResource(R.drawable.sale_demo_ripple_green)
            }
        }
        viewModel.subscriptionSuccess.observe(viewLifecycleOwner) { success: Boolean ->
            if (success) {
                viewModel.refreshProfile()
            }
        }
        // Only a result code of exactly 0 closes the screen: it sets the activity result to -1,
        // the value of Activity.RESULT_OK, and finishes the whole activity, not just this
        // fragment; null and every other code are ignored.
        viewModel.resultCode.observe(viewLifecycleOwner) { resultCode: Int? ->
            if (resultCode != null) {
                if (resultCode == 0) {
                    requireActivity().setResult(-1)
                    requireActivity().finish()
                }
            }
        }
    }

    override fun initListeners() {
        // Each option's onSelected resets the other option's selector and rewrites price and
        // packageName, which the debug metric messages and the click handler then read.
        binding.advanceOption.callback = (object : ToggleCallback() {
            override fun onSelected() {
                binding.premiumOption.resetSelector()
                binding.packageDetail.text = getString(R.string.advance_package_detail)
                binding.packageFeatures.showAdvancePackage()
                viewModel.price = 3000.0
                viewModel.packageName = InAppPackageType.Advance
            }
        })
        binding.premiumOption.callback = (object : ToggleCallback() {
            override fun onSelected() {
                binding.advanceOption.resetSelector()
                binding.packageDetail.text = getString(R.string.premium_package_detail)
                binding.packageFeatures.showPremiumPackage()
                viewModel.price = 2100.0
                viewModel.packageName = InAppPackageType.Premium
            }
        })
        binding.buyButton.setOnClickListener {
            // The SKU follows the advance option's clicked state, not viewModel.packageName;
            // whenever advance is not clicked, the premium SKU is bought.
            val sku = if (binding.advanceOption.isClicked()) {
                BillingManager.getAdvanceSku()
            } else {
                BillingManager.getPremiumSku()
            }
            // The billing flow starts before the click is logged, and the metric line is printed
            // only when SecureHelper reports a debuggable build.
            viewModel.launchBillingFlow(sku, requireActivity())
            val message = "=== in app metric === click upgrade package : package : [ ${viewModel.packageName} ], price : [ ${viewModel.price} ]"
            if (SecureHelper.getInstance().isDebuggable) println(message)
            val payloadClickUpgrade = viewModel.buildPayload()
            viewModel.logAnalyticsEvent(UserAnalyticEvents.clickUpgradePackage, EventTracks.ClickUpgradePackage, payloadClickUpgrade)
        }
    }

    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) { error: ResultWrapper.BusinessError ->
            var message = getString(R.string.alert_contact_support_details)
            when (error.tag) {
                "subscription" -> {
                    when (error.code) {
                        FlowExceptionEnum.InAppPurchase -> {
                            message = getString(R.string.in_app_alert_failed)
                        }
                        FlowExceptionEnum.InAppPurchase_25001 -> {
                            message = getString(R.string.in_app_alert_failed_25001)
                        }
                        else -> {}
                    }

                    val metric = "=== in app metric === failed from ledgerly : package : [ ${viewModel.packageName} ], price : [ ${viewModel.price} ]"
                    if (SecureHelper.getInstance().isDebuggable) println(metric)
                    // The payload carries the final message text, so the logged error matches the
                    // alert the user sees.
                    val payloadFailedFromFlow = viewModel.buildPayload(errorMsg = message)
                    viewModel.logAnalyticsEvent(UserAnalyticEvents.packageFailFromMiroVia, EventTracks.PackageFailFromMiroVia, payloadFailedFromFlow)

                    showAlertDialog("", message)
                }
                else -> {
                    showAlertDialog("", message)
                }
            }
        }
    }

    override fun observeNetworkError(onError: ((String?) -> Unit)?) {
        // The onError argument is not passed on; this lambda goes to the base implementation
        // instead, and only the "subscription" tag logs a failure event with the fixed text
        // "Network Error".
        super.observeNetworkError {
            when (it) {
                "subscription" -> {
                    val metric = "=== in app metric === failed from ledgerly : package : [ ${viewModel.packageName} ], price : [ ${viewModel.price} ]"
                    if (SecureHelper.getInstance().isDebuggable) println(metric)
                    val payloadFailedFromFlow = viewModel.buildPayload(errorMsg = "Network Error")
                    viewModel.logAnalyticsEvent(UserAnalyticEvents.packageFailFromMiroVia, EventTracks.PackageFailFromMiroVia, payloadFailedFromFlow)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a Bundle the view model fields stay unset; a Bundle that lacks fromName or
        // fromAction makes the cast of a null getSerializable result throw.
        arguments?.let {
            viewModel.fromName = (it.getSerializable("fromName") as EventFromName)
            viewModel.profileState = it.getInt("salesId", -1)
            viewModel.action = (it.getSerializable("fromAction") as InAppViewAction)
        }
        if (SecureHelper.getInstance().isDebuggable) println("=== in app metric === view package")
        val packagePayload = viewModel.buildEmptyPayload()
        // The view event is logged on every onCreate, which includes re-creation of the fragment
        // after a configuration change.
        viewModel.logAnalyticsEvent(UserAnalyticEvents.viewPackage, EventTracks.ViewPackage, packagePayload)
    }
}
