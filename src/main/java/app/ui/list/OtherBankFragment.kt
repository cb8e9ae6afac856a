/*
 * Shows banks for other payment channels, loaded through the injected BankRepository, and returns
 * the chosen bank to the calling activity. The arguments set by newInstance supply the document
 * type and payment method. onCreateView picks the channel from the document type and starts the
 * load. The load's callback builds fresh FastAdapter items, one per channel, and switches between
 * the list and an empty view. Selecting a bank sets RESULT_OK with the model and payment method,
 * then finishes the activity.
 */
package app.ui.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alertdialog.LoadingDialog
import app.handler.BankRepository
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.OtherChannels
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.shared.EmptyGhostView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.android.ext.android.inject

class OtherBankFragment : Fragment(), OtherBankItem.OtherBankClickListener {

    private val viewModel: BankRepository by inject()

    private lateinit var documentType: DocumentType
    private lateinit var paymentMethod: PaymentMethod
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyGhostView: EmptyGhostView
    private var progressDialog: LoadingDialog? = null

    private lateinit var itemAdapter: ItemAdapter<OtherBankItem>
    private lateinit var fastAdapter: FastAdapter<OtherBankItem>

    private var channelType: Int = 0

    companion object {
        /**
         * The keys written here must match the ones read in onCreate, and both values are stored
         * as Serializable.
         */
        fun newInstance(documentType: DocumentType, paymentMethod: PaymentMethod): OtherBankFragment {
            val fragment = OtherBankFragment()
            val args = Bundle()
            args.putSerializable("docType", documentType)
            args.putSerializable("paymentMethod", paymentMethod)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, which relies on documentType being set. A missing
        // argument fails at the cast.
        documentType = getArguments()?.getSerializable("docType") as DocumentType
        paymentMethod = getArguments()?.getSerializable("paymentMethod") as PaymentMethod
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.other_bank_fragment, container, false)
        recyclerView = view.findViewById(R.id.list)
        emptyGhostView = view.findViewById(R.id.empty_ghost_view)
        setupToolbar(view.findViewById(R.id.toolbar))

        // Sell is checked before buy, so a type in both groups gets Receive. A type in neither
        // group leaves channelType at 0.
        if (documentType.isSellGroup) {
            channelType = OtherChannels.Receive.id
        } else if (documentType.isBuyGroup) {
            channelType = OtherChannels.Pay.id
        }

        loadBanks()
        return view
    }

    private fun populateAdapters(list: List<OtherBankModel>) {
        // One item per channel type, holding that channel's banks
        val map = list.groupBy { item -> item.channel!!.id!! }

        // groupBy keeps keys in order of first appearance, so banks with channel ids 2, 1, 2
        // become two rows: the first holds banks one and three, and the second holds bank two. A
        // bank with a null channel or null id throws.
        for (channel in map.keys) {
            itemAdapter.add(OtherBankItem(map[channel]!!, this, requireContext()))
        }
    }

    private fun loadBanks() {
        progressDialog = LoadingDialog.show(requireActivity())

        viewModel.loadOtherBanks(channelType, object : ResultCallback<List<OtherBankModel>> {
            override fun onResult(result: List<OtherBankModel>?, error: FlowException?) {
                progressDialog?.dismiss()
                progressDialog = null

                if (result != null) {
                    // A new adapter pair is built for each successful result, so the list shows
                    // only this load's banks instead of adding them to an earlier list.
                    itemAdapter = ItemAdapter()
                    fastAdapter = FastAdapter.with(itemAdapter)
                    recyclerView.adapter = fastAdapter
                    populateAdapters(result)
                }

                // INVISIBLE, not GONE, keeps the layout space of whichever view is hidden.
                if (result == null || result.isEmpty()) {
                    recyclerView.visibility = View.INVISIBLE
                    emptyGhostView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyGhostView.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun closeScreen() {
        requireActivity().finish()
    }

    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)
        toolbar!!.setTitle(getString(R.string.other_list_title))
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material)
        // Finishing here without setResult leaves the caller with RESULT_CANCELED.
        toolbar.setNavigationOnClickListener {
            closeScreen()
        }
    }

    override fun onOtherBankClick(item: OtherBankModel) {
        val intent = Intent()
        // The caller receives the picked bank under "model", along with the payment method this
        // screen was opened with.
        intent.putExtra("model", item)
        intent.putExtra("paymentMethod", paymentMethod)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }
}
