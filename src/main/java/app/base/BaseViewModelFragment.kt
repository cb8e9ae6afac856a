/*
 * Adds a view model to the binding base. After the superclass inflates the binding and runs the
 * init hooks, it attaches loading, business-error and network-error observers tied to the view
 * lifecycle, then calls initData. Loading state opens or closes a single shared loading dialog
 * unless setLoadingEnabled(false) was called. Errors appear as simple alert dialogs in the child
 * fragment manager.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import androidx.viewbinding.ViewBinding
import app.common.isNetworkConnected
import app.common.IntentNavigator
import com.mirovia.android.R
import viewmodel.BaseViewModel

abstract class BaseViewModelFragment<VB : ViewBinding, VM : BaseViewModel>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : BaseBindingFragment<VB>(inflate) {

    abstract val viewModel: VM

    private var loadingDialog: LoadingDialog? = null
    private var loadingEnabled = true

    /** Starts loading the screen's data once the observers are attached; optional. */
    open fun initData() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // initData runs only after all observers are attached, so values it triggers reach them.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setupLoadingObserver()
        observeErrors()
        observeNetworkError()
        initData()
        return view
    }

    /**
     * Setup loading state observer which is common for all fragments
     */
    private fun setupLoadingObserver() {
        viewModel.loadingState().observe(viewLifecycleOwner) { isLoading ->
            if (loadingEnabled) { // Show loading only if it's enabled
                toggleLoadingDialog(isLoading)
            }
        }
    }

    /**
     * Setup network error observer which is common for all fragments
     */
    protected open fun observeNetworkError(
        extraHandling: ((tag: String?) -> Unit)? = null
    ) {
        viewModel.networkError().observe(viewLifecycleOwner) { error ->
            val context = requireContext()
            // Offline, the no-network message is always shown. Online, a 401 code starts the
            // forced logout alert and skips extraHandling, while any other code shows the generic
            // save-error message. In both alert cases extraHandling receives the error's tag.
            if (!context.isNetworkConnected()) {
                showAlertDialog(
                    title = "",
                    message = getString(R.string.no_network_available_please_check_your_wifi_or_data_connection)
                )
                extraHandling?.invoke(error.tag)
            } else {
                if (error.code == 401) {
                    IntentNavigator.startForceLogoutAlert(this)
                } else {
                    showAlertDialog(
                        title = "",
                        message = getString(R.string.alert_settings_save_error_detail)
                    )
                    extraHandling?.invoke(error.tag)
                }
            }
        }
    }

    /**
     * Setup business error observer; by default each error shows the contact-support alert
     */
    protected open fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) {
            showAlertDialog(title = "", message = getString(R.string.alert_contact_support_details))
        }
    }

    protected fun showAlertDialog(title: String, message: String) {
        AlertDialogFragment.Builder()
            .setTitle3(title)
            .setMessage3(message)
            .setPositiveButton3(R.string.ok)
            .show2(childFragmentManager)
    }

    /**
     * confirmTag is passed to show2 together with the dialog, and both button labels are resource
     * ids.
     */
    protected fun showCustomAlertDialog(
        title: String,
        message: String,
        positiveButtonRes: Int,
        negativeButtonRes: Int,
        confirmTag: String
    ) {
        AlertDialogFragment.Builder()
            .setTitle3(title)
            .setMessage3(message)
            .setPositiveButton3(positiveButtonRes)
            .setNegativeButton3(negativeButtonRes)
            .show2(childFragmentManager, confirmTag)
    }

    /**
     * Showing only creates a dialog when none exists, and hiding dismisses and clears it, so
     * repeated calls with the same value change nothing.
     */
    protected fun toggleLoadingDialog(show: Boolean) {
        if (show) {
            loadingDialog ?: run {
                loadingDialog = LoadingDialog.show(requireActivity())
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    protected fun setLoadingEnabled(enabled: Boolean) {
        loadingEnabled = enabled
    }
}
