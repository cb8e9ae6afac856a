/*
 * Shows the user's bank accounts and hands the one picked back to the host activity as its result.
 * newInstance packs the document type, payment method and menu flag into the arguments, and
 * onCreate reads them back, so onCreate must run before onCreateView. onCreateView sets up the
 * toolbar from those values, finds the list and empty view, and then calls loadData. loadData
 * picks the repository call by payment method, and its callback dismisses the loading dialog,
 * installs a BankAccountAdapter and swaps the list and the empty view. Tapping a row calls
 * onBankSelected, which sets RESULT_OK with the model and payment method and finishes the
 * activity.
 */
package com.mirovia.android.ui.paymentInfo.bank

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import app.autokey.AppPreferences
import app.handler.BankRepository
import app.settings.BankAccountDetailFragment
import app.ui.list.BankAccountAdapter
import com.mirovia.android.R
import com.mirovia.android.data.DocumentMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.shared.EmptyGhostView
import org.koin.android.ext.android.get

class MyBankModelListFragment : Fragment(), BankAccountAdapter.BankAccountListener {

    /**
     * The lazy delegate resolves BankRepository from Koin on first use, which in practice is the
     * first loadData call.
     */
    private val bankServiceLazy = lazy { get<BankRepository>() }
    private val bankService: BankRepository get() { return bankServiceLazy.value }

    private val permissionServiceLazy = lazy { get<AppPreferences>() }
    private val permissionService: AppPreferences get() { return permissionServiceLazy.value }

    private lateinit var documentType: DocumentType
    private lateinit var paymentMethod: PaymentMethod
    private var loadingDialog: LoadingDialog? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyGhostView: EmptyGhostView

    /**
     * Read from the arguments in onCreate, and false by default in newInstance, so the create menu
     * stays hidden unless a caller asks for it.
     */
    private var isShowCreatedButton = false

    private fun loadData() {

        when(paymentMethod) {
            PaymentMethod.Cheque -> refreshChequeBankList()
            else -> loadBankList()
        }

    }

    /**
     * Cheque payments call refreshMyBanks instead of loadMyBanks, and the callback handling is the
     * same in both paths.
     */
    private fun refreshChequeBankList() {
        loadingDialog = LoadingDialog.show(requireActivity())
        bankService.refreshMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(model: List<MyBankModel>?, exception: FlowException?) {
                loadingDialog?.dismiss()
                loadingDialog = null

                // A null result, for example one that comes with an exception, leaves any earlier
                // adapter in place; the exception itself is never inspected.
                if (model != null) {
                    recyclerView.adapter = BankAccountAdapter(model, this@MyBankModelListFragment)
                }

                // An empty list still gets an adapter with zero rows, yet the empty view is shown.
                // INVISIBLE keeps the list's layout space, unlike GONE.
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

    private fun loadBankList() {
        loadingDialog = LoadingDialog.show(requireActivity())
        bankService.loadMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(model: List<MyBankModel>?, exception: FlowException?) {
                loadingDialog?.dismiss()
                loadingDialog = null

                if (model != null) {
                    recyclerView.adapter = BankAccountAdapter(model, this@MyBankModelListFragment)
                }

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

    private fun closeScreen() {
        requireActivity().finish()
    }

    /**
     * Runs before loadData so the empty view already has the right title if the first result is
     * empty.
     */
    private fun updateEmptyTitle() {
        when (paymentMethod) {
            PaymentMethod.Cheque -> {
                emptyGhostView.setTitle(getString(R.string.no_cheque_title))
            }
            else -> emptyGhostView.setTitle(getString(R.string.no_bank_account))
        }
    }

    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)

        // The create menu needs both the argument flag and isOnboarded() to be true.
        if (isShowCreatedButton) {

            if (permissionService.isOnboarded()) {
                toolbar?.inflateMenu(R.menu.bank_account_menu)
                toolbar?.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
            }

        }

        // For Cheque with a document type in neither the sell nor the buy group, no title is set.
        // Transfer gets its own title, and every other method uses the bank list title.
        when (paymentMethod) {
            PaymentMethod.Cheque -> {
                if (documentType.isSellGroup) {
                    toolbar!!.title = getString(R.string.my_bank_list_title)
                } else if (documentType.isBuyGroup) {
                    toolbar!!.title = getString(R.string.cheque_bank_list_title)
                }
            }
            PaymentMethod.Transfer -> {
                toolbar!!.title = getString(R.string.paid_transfer_list_title)

            }
            else -> toolbar!!.title = getString(R.string.my_bank_list_title)
        }

        toolbar?.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar?.setNavigationOnClickListener { view -> onNavigationClick(view) }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.create_bank_account) {

            // Read-only users get an explanatory alert instead of the create screen.
            if (permissionService.isReadOnlyUser()) {
                AlertDialogFragment.Builder()
                        .setTitle3(getString(R.string.alert_cannot_add_bank_no_permission_title))
                        .setMessage3(getString(R.string.alert_cannot_add_bank_no_permission_detail))
                        .setPositiveButton3(R.string.ok)
                        .show2(childFragmentManager)
            } else {
                // Adds the detail fragment on top of R.id.container in the activity's manager,
                // starting from a default model in Create mode, and puts it on the back stack so
                // Back returns to this list.
                requireActivity().supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_close_exit, R.anim.activity_open_enter, R.anim.activity_close_exit)
                        .add(R.id.container, BankAccountDetailFragment.newInstance(MyBankModel.createDefault(), DocumentMode.Create), BankAccountDetailFragment::class.simpleName)
                        .addToBackStack("bank_back_stack")
                        .commit()
            }

        }
        // Returns false whichever item was clicked.
        return false
    }

    private fun onNavigationClick(view: View) {
        closeScreen()
    }

    /**
     * The order matters: setupToolbar needs the arguments read in onCreate, and the views must be
     * assigned before loadData's callback touches them.
     */
    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_mybankmodel_list, container, false)

        setupToolbar(view.findViewById(R.id.toolbar))

        recyclerView = view.findViewById(R.id.list)
        emptyGhostView = view.findViewById(R.id.empty_ghost_view)

        updateEmptyTitle()

        loadData()

        return view
    }

    /**
     * Always calls loadBankList, even when the payment method is Cheque.
     */
    fun reloadBankList() {
        loadBankList()
    }

    /**
     * The caller reads the extras under the keys "model" and "paymentMethod".
     */
    override fun onBankSelected(model: MyBankModel) {
        val result = Intent()
        result.putExtra("model", model)
        result.putExtra("paymentMethod", paymentMethod)
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments must come from newInstance, because a missing bundle or key makes these casts
        // or the !! throw.
        documentType = arguments?.getSerializable("docType") as DocumentType
        paymentMethod = arguments?.getSerializable("paymentMethod") as PaymentMethod
        isShowCreatedButton = arguments!!.getBoolean("isShowCreatedButton")
    }

    companion object {
        fun newInstance(documentType: DocumentType, paymentMethod: PaymentMethod,
                        isShowCreatedButton: Boolean = false): MyBankModelListFragment {
            val fragment = MyBankModelListFragment()

            val bundle = Bundle()
            bundle.putSerializable("docType", documentType)
            bundle.putSerializable("paymentMethod", paymentMethod)
            bundle.putBoolean("isShowCreatedButton", isShowCreatedButton)

            fragment.arguments = bundle
            return fragment
        }
    }


}
