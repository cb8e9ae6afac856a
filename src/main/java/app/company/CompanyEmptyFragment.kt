/*
 * Shows a screen for a user without a company, with one button to create a company and one to go
 * back. Creating a company chains two repository callbacks: fetchSubscription runs first, and only
 * its success triggers checkEmail with the stored refresh token. A loading dialog is shown before
 * the chain starts and hidden on either error or on final success. That success opens the next
 * screen and finishes the host activity, and onDestroy also hides the dialog if a request is still
 * pending.
 */
package app.company

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import alertdialog.LoadingDialog
import app.autokey.AccountManager
import app.autokey.SessionManager
import app.common.IntentNavigator
import app.handler.ProfileProvider
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.models.MeModel
import com.mirovia.android.repository.base.service.FlowException
import org.koin.android.ext.android.inject

class CompanyEmptyFragment : Fragment(), View.OnClickListener {

    private lateinit var rootView: View
    private lateinit var btLogOut: AppCompatButton
    private lateinit var btCreateCompany: AppCompatButton
    /**
     * Non-null only while a dialog is showing, which lets toggleLoading avoid stacking dialogs and
     * dismiss at most once.
     */
    private var loadingDialog: LoadingDialog? = null
    private val companyRepository by inject<AccountManager>()
    private val profileRepository by inject<ProfileProvider>()

    private fun toggleLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) loadingDialog = LoadingDialog.show(activity)
        } else {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

    private fun createCompany() {

        toggleLoading(true)

        companyRepository.fetchSubscription(object : SessionManager.AddCompanyCallback {

            override fun onSuccess(result: Double?) {

                companyRepository
                    .checkEmail(profileRepository.getToken()?.getRefreshToken() ?: "", object : SessionManager.ProfileCallback {
                        override fun onError(exception: FlowException?) {
                            toggleLoading(false)
                        }

                        override fun onSuccess(mode: ProfileMode, model: MeModel?) {
                            toggleLoading(false)


                            // The callback can arrive after the fragment has detached. With no
                            // activity, navigation and finish are skipped, though the dialog has
                            // already been hidden.
                            val host = activity ?: return
                            IntentNavigator.openSolsaNix(host, companyRepository)

                            // Finishing the host means pressing back in the opened screen does not
                            // return to this empty-company screen.
                            host.finish()
                        }
                    })
            }

            override fun onError(exception: FlowException?) {
                toggleLoading(false)
            }

        })
    }

    /**
     * Must run after inflation and while attached to an activity. requireContext throws otherwise,
     * and the casts assume GradientDrawable backgrounds and an AppCompatActivity whose support
     * action bar is non-null.
     */
    fun bindViews(rootView: View) {
        btCreateCompany = rootView.findViewById(R.id.bt_company)
        btLogOut = rootView.findViewById(R.id.bt_log_out)
        btCreateCompany.setOnClickListener(this@CompanyEmptyFragment)
        btLogOut.setOnClickListener(this@CompanyEmptyFragment)
        (btCreateCompany.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.primary))
        (btLogOut.background as GradientDrawable).setColor(ContextCompat.getColor(requireContext(), R.color.year))
        (activity as AppCompatActivity).supportActionBar!!.title = getString(R.string.empty_company)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_company -> {
                createCompany()
            }
            R.id.bt_log_out -> {
                // Log out is delegated to the activity's back handling, so the activity decides
                // what leaving this screen does.
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_company_empty, container, false)
        bindViews(rootView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog left open by an unfinished request. Later callbacks then find
        // loadingDialog null and leave it alone.
        toggleLoading(false)
    }

    companion object Factory {

        /**
         * Attaches an empty arguments bundle; nothing in the fragment reads arguments.
         */
        fun newInstance(): CompanyEmptyFragment = CompanyEmptyFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
