/*
 * Shows a sales promotion as a bottom sheet, with call, email and purchase actions. onCreate reads
 * the model from the arguments before onCreateView binds the views and listeners, and every
 * listener reads that model. The texts come from the Thai or English detail, chosen by the
 * session's document type, and Glide loads the image. The purchase button opens the in-app package
 * screen or the billing activity under one shared request code, which onActivityResult checks to
 * close the sheet. Tearing down the view saves "inActive" through the service.
 */
package app.jalrotix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.autokey.BillingManager
import app.common.IntentNavigator
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.handler.SessionManager
import app.dorreria.JalroTixService
import app.utils.finishWithoutAnimation
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.JalroTixDetailModel
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.ui.inapp.InAppViewAction
import com.mirovia.android.ui.shared.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class JalroTixBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Stores the model under the "jalroTixModel" key that onCreate reads back; a null model
         * gives a sheet with empty texts and no image.
         */
        fun newInstance(model: JalroTixModel?): JalroTixBottomSheet {
            return JalroTixBottomSheet().apply {
                val args = Bundle()
                args.putParcelable("jalroTixModel", model)
                arguments = args
            }
        }
    }

    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var description: TextView
    private lateinit var email: TextView
    private lateinit var phone: TextView
    private lateinit var imgSale: ImageView
    private lateinit var imgClose: ImageView
    private lateinit var inAppBtn: Button

    private val session: AppPreferences by inject()
    private val jalroTixService: JalroTixService by inject()
    private val accountManager: AccountManager by inject()
    private val meProvider: ProfileProvider by inject()
    private val payloadBuilder: PayloadBuilder by inject()

    private var jalroTixModel: JalroTixModel? = null
    /**
     * Only read into the email subject, after the letter "B".
     */
    private var branchId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jalroTixModel = it.getParcelable<JalroTixModel>("jalroTixModel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sale_demo_bottom_sheet, container, false)

        title = view.findViewById(R.id.sale_demo_title)
        subTitle = view.findViewById(R.id.sale_sub_tile)
        description = view.findViewById(R.id.description)
        email = view.findViewById(R.id.email)
        phone = view.findViewById(R.id.contact)
        imgSale = view.findViewById(R.id.img_sale)
        imgClose = view.findViewById(R.id.img_close)
        inAppBtn = view.findViewById(R.id.in_app_button)

        // Dials only when the Thai detail has a phone, whichever language is shown, but logs the
        // click event either way.
        phone.setOnClickListener {
            jalroTixModel?.th?.phone?.let { phone ->
                IntentNavigator.dialPhone(requireActivity(), phone)
            }
            payloadBuilder.logEvent(UserAnalyticEvents.clickCall.value, null)
        }

        email.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.type = "text/plain"
            intent.data = Uri.parse("mailto:")
            // The subject joins the string resource with the branch and the company support code;
            // branchId 0 and support code "X1" give "... (B0 - X1)".
            intent.putExtra(
                Intent.EXTRA_SUBJECT, requireContext().getString(R.string.sale_demo_subject_email) +
                        " (B" + branchId + " - " + meProvider.me?.company?.supportCode + ")"
            )
            // Uses the English detail's email as recipient, falling back to the fixed address when
            // the model, its English detail or the email is null.
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(jalroTixModel?.en?.email ?: "support@helpdesk.example"))
            requireContext().startActivity(
                Intent.createChooser(intent, getString(R.string.sale_demo_send_email))
            )
            payloadBuilder.logEvent(UserAnalyticEvents.clickEmail.value, null)
        }

        imgClose.setOnClickListener {
            dismiss()
        }

        // Only TH and EN bind text; any other document type leaves the views as inflated.
        when (session.getDocumentType()) {
            SessionManager.Language.TH -> {
                bindDetail(jalroTixModel?.th)
            }
            SessionManager.Language.EN -> {
                bindDetail(jalroTixModel?.en)
            }
        }

        loadSaleImage(jalroTixModel)

        inAppBtn.setOnClickListener {
            // Falls back to -1 when there is no model; this id goes to the in-app screen.
            val salesId = jalroTixModel?.salesId ?: -1

            // A locked company goes to the in-app package screen, with Renew for multi-company
            // accounts and Register otherwise; an unlocked one opens the billing activity. Both
            // pass IntentNavigator.requestCode so onActivityResult can recognise the return.
            if (session.isCompanyLocked()) {
                val inAppViewAction =
                    if (accountManager.isMultiCompany()) {
                        InAppViewAction.Renew
                    } else {
                        InAppViewAction.Register
                    }

                IntentNavigator.openInAppPackageFromFragment(
                    this@JalroTixBottomSheet,
                    IntentNavigator.requestCode,
                    EventFromName.DorreRia,
                    inAppViewAction,
                    salesId
                )
            } else {
                startActivityForResult(
                    Intent(requireContext(), BillingManager::class.java),
                    IntentNavigator.requestCode
                )
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, including after dismiss() from the close icon or
        // from onActivityResult.
        jalroTixService.saveCanShow("inActive")
    }

    private fun bindDetail(data: JalroTixDetailModel?) {
        title.text = data?.title
        subTitle.text = data?.subTitle
        description.text = data?.description
        email.text = data?.email
        phone.text = data?.phone
    }

    // The image is picked from the url list by the sales id.
    private fun loadSaleImage(data: JalroTixModel?) {
        // The url list must be non-empty; with salesId 2 the image comes from url[2], and an empty
        // string there skips loading.
        if (data?.url.isNullOrEmpty().not()) {
            if (data!!.url!![data.salesId].isNotEmpty()) {
                Glide.with(requireContext())
                    .load(data.url!![data.salesId])
                    .into(imgSale)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for the shared code closes the sheet; only RESULT_OK also finishes the host,
        // which must be a BaseActivity for the cast to succeed.
        if (requestCode == IntentNavigator.requestCode) {
            dismiss()
            if (resultCode == Activity.RESULT_OK) {
                (requireActivity() as BaseActivity).finishWithoutAnimation()
            }
        }
    }
}
