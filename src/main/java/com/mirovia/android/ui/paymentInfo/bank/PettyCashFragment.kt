/*
 * Lists petty cash entries and returns the one tapped as the host activity's result. onCreate
 * reads the payment method from the arguments built by newInstance. onCreateView sets the toolbar
 * as the support action bar, finds the views and calls loadPettyCash. Its callback dismisses the
 * loading dialog, builds a FastAdapter with one PettyCashItem per model and toggles the empty
 * view. onPettyCashClick then puts the item's model and the payment method into the result and
 * finishes the activity.
 */
package com.mirovia.android.ui.paymentInfo.bank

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
import app.ui.list.PettyCashItem
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.shared.EmptyGhostView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.android.ext.android.get

class PettyCashFragment : Fragment(), PettyCashItem.PettyCashClickListener {

    private val bankServiceLazy = lazy { get<BankRepository>() }
    private val bankService: BankRepository get() {
        return bankServiceLazy.value
    }

    private lateinit var paymentMethod: PaymentMethod

    /**
     * Assigned only inside the load callback when the result is non-null, so reading it before a
     * successful load throws.
     */
    private lateinit var itemAdapter: ItemAdapter<PettyCashItem>
    private lateinit var fastAdapter: FastAdapter<PettyCashItem>

    private var loadingDialog: LoadingDialog? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyGhostView: EmptyGhostView

    private fun closeScreen() {
        requireActivity().finish()
    }

    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)

        toolbar!!.title = getString(R.string.petty_cash_list_title)

        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        // The !! two lines above smart-casts toolbar to non-null, so these calls need no safe-call
        // operator.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { view -> onNavigationClick(view) }
    }

    private fun onNavigationClick(view: View) {
        closeScreen()
    }

    /**
     * Each call shows a new loading dialog, which the callback dismisses whether or not the load
     * succeeded.
     */
    fun loadPettyCash() {
        loadingDialog = LoadingDialog.show(requireActivity())
        bankService.loadPettyCash(object : ResultCallback<List<PettyCashModel>> {

            override fun onResult(model: List<PettyCashModel>?, exception: FlowException?) {
                loadingDialog?.dismiss()
                loadingDialog = null

                if (model != null) {

                    // Fresh adapters are built on every non-null result, so a reload replaces rows
                    // instead of appending: two loads returning 3 entries each show 3 rows, not 6.
                    itemAdapter = ItemAdapter()
                    fastAdapter = FastAdapter.with<PettyCashItem, IAdapter<out PettyCashItem>>(itemAdapter)

                    recyclerView.adapter = fastAdapter

                    for (pettyCashModel in model) {
                        itemAdapter.add(PettyCashItem(pettyCashModel, this@PettyCashFragment))
                    }
                }


                // A null or empty result shows the empty view, and an empty list still leaves a
                // zero-row adapter attached.
                if (model == null || model.isEmpty()) {
                    recyclerView.visibility = View.INVISIBLE
                    emptyGhostView.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.VISIBLE
                    emptyGhostView.visibility = View.INVISIBLE
                }

            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_petty_cash, container, false)

        setupToolbar(view.findViewById(R.id.toolbar))

        recyclerView = view.findViewById(R.id.list)
        emptyGhostView = view.findViewById(R.id.empty_ghost_view)

        loadPettyCash()

        return view
    }

    /**
     * The result uses the same "model" and "paymentMethod" keys as the bank list screen.
     */
    override fun onPettyCashClick(item: PettyCashItem) {
        val result = Intent()
        result.putExtra("model", item.model)
        result.putExtra("paymentMethod", paymentMethod)
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The document type is only checked for presence, not kept
        arguments?.getSerializable("docType") as DocumentType
        paymentMethod = arguments?.getSerializable("paymentMethod") as PaymentMethod
    }

    companion object {
        /**
         * The bundle keys match those read in onCreate, and this screen takes no menu flag.
         */
        fun newInstance(documentType: DocumentType, paymentMethod: PaymentMethod): PettyCashFragment {
            val fragment = PettyCashFragment()

            val bundle = Bundle()
            bundle.putSerializable("docType", documentType)
            bundle.putSerializable("paymentMethod", paymentMethod)

            fragment.arguments = bundle
            return fragment
        }
    }


}
