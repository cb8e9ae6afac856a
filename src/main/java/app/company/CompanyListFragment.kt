/*
 * Shows the companies passed in through fragment arguments as a list and switches the signed-in
 * session to whichever one the user taps. onCreate reads the company list and current company id
 * from the arguments, and onCreateView builds one CompanyListItem per company, with this fragment
 * as each row's click listener. Tapping the current company just closes the activity. Any other
 * company goes through switchCompany, which logs in again with the stored refresh token and that
 * company's support code, navigates by the returned ProfileMode and then logs a sign-in event. The
 * loadingDialog field is shared between the start of the login and its two callbacks.
 */
package app.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alertdialog.LoadingDialog
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.SessionManager
import app.common.IntentNavigator
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.dorreria.JalroTixService
import com.mirovia.android.MainApplication
import com.mirovia.android.R
import com.mirovia.android.data.DataPusher1
import com.mirovia.android.data.EventChannel
import com.mirovia.android.data.EventTypeAuth
import com.mirovia.android.data.ProfileMode
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.models.MeModel
import com.mirovia.android.models.eventCRM.AuthPayloadModel
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.HomeActivity
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.shared.AlertConfirmForeLogout
import com.mirovia.android.ui.shared.BaseActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.android.ext.android.inject

class CompanyListFragment : Fragment(), CompanyListItem.CompanyItemListener {

    val settingsService by inject<AccountManager>()
    val settingManager: AppPreferences by inject()
    val userData: ProfileProvider by inject()
    val authManager: PayloadBuilder by inject()
    val companyService: NotificationService by inject()
    val analytics: JalroTixService by inject()

    private lateinit var recyclerView: RecyclerView
    private lateinit var itemAdapter: com.mikepenz.fastadapter.adapters.ItemAdapter<CompanyListItem>

    /**
     * Filled once in onCreate from the "companyList" argument, or left empty if the argument is
     * absent; onCreateView adds one row per entry, in list order.
     */
    private lateinit var companies: ArrayList<CompanyModel>
    private var loadingDialog: LoadingDialog? = null
    /**
     * This is the id that onItemClick compares against the tapped row. onCreate sets it from the
     * arguments, then onCreateView replaces it with the profile's company id, or 0 if no profile
     * or company is loaded.
     */
    private var currentCompanyId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key yields an empty list, so the screen shows no rows rather than
        // failing.
        companies = (arguments?.getParcelableArrayList<CompanyModel>("companyList")
            ?: ArrayList())
        currentCompanyId = arguments?.getInt("currentCompanyId") ?: 0
        val isOpenFromMainActivity = arguments?.getBoolean("fromMainActivity", false)
            ?: false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast requires the host to be an AppCompatActivity; the title is set only if that
        // activity has an action bar.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar
        supportActionBar?.title = getString(R.string.company_list_title)
        val rootView = inflater.inflate(R.layout.fragment_company_list, container, false)
        recyclerView = rootView.findViewById(R.id.list)
        currentCompanyId = userData.me?.company?.id ?: 0
        itemAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter()
        // FastAdapter wraps itemAdapter, so rows added to itemAdapter below appear in the
        // RecyclerView.
        recyclerView.adapter = com.mikepenz.fastadapter.FastAdapter.with<CompanyListItem, com.mikepenz.fastadapter.adapters.ItemAdapter<CompanyListItem>>(itemAdapter)
        for (item in companies) {
            // Passing this fragment as the listener routes a tap on any row to onItemClick here.
            itemAdapter.add(CompanyListItem(item, settingManager, this))
        }
        return rootView
    }

    /**
     * Runs login again for the chosen company using the refresh token; without a usable token it
     * opens AlertConfirmForeLogout instead.
     */
    private fun switchCompany(companyModel: CompanyListItem) {
        val token = userData.getToken()?.refreshToken
        // isNullOrBlank covers a missing token, a missing refresh token and one that is empty or
        // whitespace only; for example, both "" and "  " take the else branch.
        if (!token.isNullOrBlank()) {
            // Kept in a field so that either callback can dismiss it and clear the reference.
            loadingDialog = LoadingDialog.show(activity)
            settingsService.login(token, companyModel.model.supportCode, object : SessionManager.ProfileCallback {
                override fun onSuccess(mode: ProfileMode, profileData: MeModel?) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                    // organizationLoaded is reset on every successful login, before the mode is
                    // examined.
                    MainApplication.organizationLoaded = false
                    // Caches are cleared only when a profile came back and the stored deviceToken
                    // differs from that profile's user id as a string; with a null profile,
                    // nothing is cleared.
                    if (profileData != null && settingManager.deviceToken != profileData.user.id.toString()) {
                        settingManager.clearCache()
                        analytics.resetCache()
                    }
                    // Each navigating branch sets RESULT_OK before finish() so the caller sees
                    // success. If HomeActivity.eventBus returns null, nothing is posted.
                    when (mode) {
                        ProfileMode.OnBoarding -> {
                            IntentNavigator.openSolsaNix(requireActivity(), settingsService)
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                            HomeActivity.eventBus?.post(DataPusher1())
                        }
                        ProfileMode.CompanyView -> {
                            val intent = Intent(context, CompanyActivity::class.java)
                            intent.putExtra("fromMainActivity", false)
                            startActivity(intent)
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                            HomeActivity.eventBus?.post(DataPusher1())
                        }
                        ProfileMode.IsSwitchApp -> {
                            loadingDialog?.dismiss()
                            // The user stays on this screen, and the next step is left to the
                            // dialog's three buttons.
                            showAlreadyRegisteredDialog()
                        }
                        ProfileMode.MainApp -> {
                            (activity!!.application as MainApplication).initialFetchDone = false
                            val intent = Intent(context, MainActivity::class.java)
                            startActivity(intent)
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                            HomeActivity.eventBus?.post(DataPusher1())
                        }
                        else -> {
                        }
                    }
                    // This call sits outside the when, so it runs after every mode, including
                    // IsSwitchApp and any mode that matches no branch.
                    trackSignInEvent()
                }

                override fun onError(e: FlowException?) {
                    // On failure the dialog closes and the user stays on the list; no message is
                    // shown.
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
            })
        } else {
            // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from the fragment's
            // context.
            val intent = Intent(context, AlertConfirmForeLogout::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            requireContext().startActivity(intent)
        }
    }

    private fun trackSignInEvent() {
        // Picks the EventChannel that matches the stored accessToken value. Each matching branch
        // builds an AuthPayloadModel from that channel's id and value and logs signInSuccess with
        // it. If the value matches none of the three, no event is logged.
        when (settingManager.accessToken) {
            EventTypeAuth.MiroViaButton.getValue() -> {
                val email = EventChannel.email
                val weakAuthMode: AuthPayloadModel =
                    authManager.authPayload(email.getId(), email.getValue())
                authManager.logEvent(
                    UserAnalyticEvents.signInSuccess.value,
                    weakAuthMode
                )
            }
            EventTypeAuth.GoogleButton.getValue() -> {
                val email = EventChannel.google
                val weakAuthMode: AuthPayloadModel =
                    authManager.authPayload(email.getId(), email.getValue())
                authManager.logEvent(
                    UserAnalyticEvents.signInSuccess.value,
                    weakAuthMode
                )
            }
            EventTypeAuth.FaceBookButton.getValue() -> {
                val email = EventChannel.facebook
                val weakAuthMode: AuthPayloadModel =
                    authManager.authPayload(email.getId(), email.getValue())
                authManager.logEvent(
                    UserAnalyticEvents.signInSuccess.value,
                    weakAuthMode
                )
            }
        }
    }

    /**
     * The positive button fetches the Firebase instance id token and unsubscribes it through
     * companyService. Only after that call returns, whatever its result or error, does it log out,
     * clear analytics and force a logout on the host, which must be a BaseActivity.
     */
    private fun showAlreadyRegisteredDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.welcome_to_new_mirovia))
            .setMessage(getString(R.string.this_account_has_registered_at_mirovia_classic))
            .setPositiveButton(getString(R.string.go_to_mirovia_classic)) { _, _ ->
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
                    companyService.unsubscribe(result.token, object : ResultCallback<Boolean> {
                        override fun onResult(result: Boolean?, e: FlowException?) {
                            settingsService.logout()
                            analytics.clearCache()
                            (activity as BaseActivity).forceLogOut()
                        }
                    })
                }.addOnFailureListener {
                    // Without a token there is nothing to unsubscribe, so log out anyway.
                    settingsService.logout()
                    analytics.clearCache()
                    (activity as BaseActivity).forceLogOut()
                }
            }
            .setNegativeButton(getString(R.string.create_new_company_here)) { _, _ ->
                startActivity(Intent(context, CompanyActivity::class.java))
                // CompanyActivity is started just above without the fromMainActivity extra. This
                // activity then finishes with RESULT_OK, as in switchCompany.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
                HomeActivity.eventBus?.post(DataPusher1())
            }
            .setNeutralButton(getString(R.string.back_to_login_page)) { _, _ ->
                settingsService.logout()
                // Clears the session and analytics cache, then returns to the home/login screen.
                analytics.clearCache()
                // No setResult is called here, so the caller receives whatever result was already
                // set, which by default is RESULT_CANCELED.
                startActivity(Intent(requireContext(), HomeActivity::class.java))
                requireActivity().finish()
            }
            .show()
    }

    override fun onItemClick(item: CompanyListItem) {
        // Tapping the already active company closes the screen without a new login. For example,
        // when currentCompanyId is 0 because no profile company was loaded, every row goes through
        // switchCompany unless a company has id 0.
        if (item.model.id == currentCompanyId) {
            requireActivity().finish()
        } else {
            switchCompany(item)
        }
    }

    companion object {

        /**
         * Packs the arguments under the same keys that onCreate reads back.
         */
        fun newInstance(companyList: ArrayList<CompanyModel>, currentCompany: Int, isOpenFromMainActivity: Boolean): CompanyListFragment {
            val fragment = CompanyListFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("companyList", companyList)
            bundle.putInt("currentCompanyId", currentCompany)
            bundle.putBoolean("fromMainActivity", isOpenFromMainActivity)
            fragment.arguments = bundle
            return fragment
        }
    }
}
