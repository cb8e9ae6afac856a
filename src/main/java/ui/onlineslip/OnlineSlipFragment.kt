/*
 * Shows a bank payment slip preview for a document and lets the user pick the bank account it is
 * drawn for. onCreate reads the document type and bank list from the arguments, resolves the
 * matching document handler through Koin and relabels the accounts. onCreateView binds the views,
 * may show an intro dialog, and loads a preview for the remembered bank, or else for a favourite
 * or the first bank. The slip is fetched through the handler's callback, and the image or the
 * retry views are then shown on the UI thread. The change-bank button opens a selection activity
 * whose result replaces the list and reloads the preview, while the host listener is told whether
 * actions are enabled and which slip was picked.
 */
package ui.onlineslip

import alertdialog.AlertDialogFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.autokey.AppPreferences
import app.document.DocumentItemHandler
import app.document.OnlineSlipDocumentHandler
import app.document.PaymentDocumentHandler
import app.handler.MyBankSortCallback
import app.handler.BankRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OnlineSlipModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.onlineSlip.bank.PelbeLioSlipActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * Shows the online slip preview of a document.
 * The host activity is expected to implement the
 * [OnlineSlipListener] interface.
 */
class OnlineSlipFragment : Fragment(), AlertDialogFragment.OnDialogListener {

    private val bankService: BankRepository by inject()
    /**
     * Set only in onCreate from the document type, and must be set before updateChangeButton or
     * fetchSlipData run, since reading an unset lateinit throws.
     */
    private lateinit var documentHandler: DocumentItemHandler<IDocumentModel>
    private val settingsService: AppPreferences by inject()

    var docType: DocumentType? = null
    /**
     * Bank accounts from the arguments, whose accountNumber fields hold display labels after
     * applyBankLabels; the list is replaced by sorted or returned lists later on.
     */
    var bankModels: ArrayList<MyBankModel>? = null
    var previewImage: ImageView? = null
        private set
    private var changeBankButton: Button? = null

    var retryImage: ImageView? = null
        private set
    var retryText: TextView? = null
        private set
    var progressBar: ProgressBar? = null
        private set
    private var listener: OnlineSlipListener? = null

    /**
     * Identifies the bank selection activity's result in onActivityResult.
     */
    val REQUEST_CODE = 14795
    /**
     * Launch count read in onCreateView and passed back to incrementLaunchCount when the intro
     * dialog is confirmed.
     */
    private var slipCount: Int? = 0
    /**
     * 0 means no explicit choice, so loadSelectedBank falls back to a favourite or the first bank.
     */
    var selectedBankId: Int? = 0
        private set

    /**
     * Mutates each model in place, replacing accountNumber with a label built from the number and
     * the localized account type text.
     */
    private fun applyBankLabels() {
        bankModels?.forEach { model ->
            val accountNumber = model.accountNumber
            val accountTypeText = getString(model.accountType.nameResId)
            model.accountNumber = bankService.buildBankLabel(accountNumber, accountTypeText)
        }
    }

    /**
     * Picks the handler registered under the named qualifier for each type; any other type throws,
     * so an unsupported docType fails in onCreate.
     */
    private fun createDocumentHandler(type: DocumentType) {
        documentHandler = when (type) {
            DocumentType.Quotation -> get(named(HandlerQualifier.Quotation.value))
            DocumentType.BillingNote -> get(named(HandlerQualifier.BillingNote.value))
            DocumentType.Invoice -> get(named(HandlerQualifier.Invoice.value))
            DocumentType.Receipt -> get(named(HandlerQualifier.Receipt.value))
            DocumentType.CashInvoice -> get(named(HandlerQualifier.CashInvoice.value))
            DocumentType.PurchaseOrder -> get(named(HandlerQualifier.PurchaseOrder.value))
            DocumentType.Purchase -> get(named(HandlerQualifier.Purchase.value))
            DocumentType.Expense -> get(named(HandlerQualifier.Expense.value))
            DocumentType.WithHoldingTax -> get(named(HandlerQualifier.WithholdingTax.value))
            else -> throw Exception("DocumentDetailActivity2: not implement document type for documentHandler")
        }
    }

    /**
     * Requires bankModels to be non-null when called with true; the button shows only for more
     * than one bank and no deduction on a fresh document, e.g. 2 banks and no deduction gives
     * VISIBLE, while 1 bank gives INVISIBLE.
     */
    private fun updateChangeButton(isVisible: Boolean) {
        when {
            isVisible -> {
                val paymentDeductionHandler = documentHandler as? PaymentDocumentHandler<IDocumentModel>
                // Handlers that are not PaymentDocumentHandler count as having no deduction.
                val hasPaymentDeduction = paymentDeductionHandler?.let { documentHandler.hasDeduction(documentHandler.createNew()) } ?: false
                if (bankModels!!.size > 1 && !hasPaymentDeduction) {
                    changeBankButton?.visibility = View.VISIBLE
                } else {
                    changeBankButton?.visibility = View.INVISIBLE
                }
            }

            !isVisible -> {
                changeBankButton?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Marks the UI busy, then fetches; the callback may arrive off the main thread, so view
     * updates are posted via runOnUiThread and are dropped when no activity is attached.
     */
    private fun requestSlipPreview(bankId: Int) {
        activity?.runOnUiThread {
            progressBar?.visibility = View.VISIBLE
            updateChangeButton(false)
            listener?.setActionEnabled(false)
        }
        fetchSlipData(bankId, object : ResultCallback<OnlineSlipModel> {
            override fun onResult(result: OnlineSlipModel?, error: FlowException?) {
                activity?.runOnUiThread {
                    progressBar?.visibility = View.GONE
                    // Only a non-blank image string counts as success; a null or blank image shows
                    // the retry views whether or not an error came back.
                    if (result?.image != null && !result.image!!.isBlank()) {
                        retryImage?.visibility = View.GONE
                        retryText?.visibility = View.GONE
                        listener?.setSelectedSlip(result.image, bankId)
                        listener?.setActionEnabled(true)
                        updateChangeButton(true)
                        // Loads a bitmap into a custom target, skipping the memory cache but
                        // caching on disk; onLoadCleared does nothing, so the last bitmap stays
                        // shown.
                        Glide.with(requireContext())
                            .asBitmap()
                            .load(Uri.parse(result.image))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    previewImage?.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) = Unit
                            })
                    } else {
                        retryImage?.visibility = View.VISIBLE
                        retryText?.visibility = View.VISIBLE
                        updateChangeButton(false)
                        // Resource id 0 clears the preview.
                        previewImage?.setImageResource(0)
                    }
                }
            }
        })
    }

    override fun onPositiveClick2(tag: String) {
        // Only the intro dialog's tag increments the stored count, using the value read in
        // onCreateView.
        if (tag == "new_online_slip") settingsService.incrementLaunchCount(slipCount!!)

    }

    override fun onNegativeClick2(tag: String) = Unit

    override fun onCancelClick2(tag: String) = Unit

    /**
     * A non-zero id loads directly; with 0 the banks are sorted by the repository and the first
     * favourite is used, or else the first of the unsorted list, e.g. sorted [A, B(favourite)]
     * picks B. Nothing loads when bankModels is null.
     */
    fun loadSelectedBank(selectedBankId: Int) {
        if (selectedBankId != 0) {
            requestSlipPreview(selectedBankId)
        } else {
            bankModels?.let {
                bankService.sortMyBanks(it, object : MyBankSortCallback {
                    override fun onBanksSorted(favouriteList: List<MyBankModel>) {
                        if (favouriteList.isNotEmpty()) {
                            // The cast requires the sorted list to be an ArrayList.
                            bankModels = favouriteList as ArrayList<MyBankModel>
                            val favouriteBank =
                                bankModels?.firstOrNull { item -> item.isFavourite }
                            // it refers to the list before sorting, so the fallback is the
                            // original first bank.
                            val bankId = favouriteBank?.bankAccountId ?: it[0].bankAccountId
                            requestSlipPreview(bankId)
                        } else {
                            requestSlipPreview(it[0].bankAccountId)
                        }
                    }

                })
            }
        }
    }

    /**
     * Builds a new document and asks the handler for the slip of that bank and the stored document
     * type; only an OnlineSlipDocumentHandler loads, and otherwise the callback is not called.
     */
    fun fetchSlipData(bankId: Int, callback: ResultCallback<OnlineSlipModel>) {
        val document = documentHandler.createNew()
        if (documentHandler is OnlineSlipDocumentHandler<*>) {
            val _handler = (documentHandler as OnlineSlipDocumentHandler<IDocumentModel>)
            _handler.loadOnlineSlip(document, bankId, settingsService.documentType, callback)
        }
    }

    /**
     * Puts the view into the retry state and disables the host's action.
     */
    fun resetPreview(selectedBankId: Int) {
        previewImage?.setImageResource(0)
        retryImage?.visibility = View.VISIBLE
        retryText?.visibility = View.VISIBLE
        updateChangeButton(false)
        listener?.setActionEnabled(false)
    }

    //<editor-fold defaultstate="collapsed" desc="# Lifecycle">
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed selections change nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE) {
            // The selection activity returns the chosen bank under "model" and the full list under
            // "list".
            val bank = data?.getParcelableExtra<MyBankModel?>("model")
            val list = data?.getParcelableArrayListExtra<MyBankModel?>("list")
                as ArrayList<MyBankModel>

            if (bank != null) {
                previewImage?.setImageResource(0)
                retryImage?.visibility = View.GONE
                retryText?.visibility = View.GONE
                bankModels = list
                // Remembering the id makes retry and later loads use this bank.
                selectedBankId = bank.bankAccountId
                requestSlipPreview(bank.bankAccountId)
            } else {
                bankModels = list
            }

            // Sorting starts after the preview request, and only a non-empty result replaces
            // bankModels.
            bankService.sortMyBanks(list, object : MyBankSortCallback {
                override fun onBanksSorted(favouriteList: List<MyBankModel>) {
                    if (favouriteList.isNotEmpty()) {
                        bankModels = favouriteList as ArrayList<MyBankModel>
                    }
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement OnlineSlipListener, the cast fails and is logged, and
        // listener stays null, so every listener call is skipped.
        try {
            listener = context as OnlineSlipListener
        } catch (e: Exception) {
            Log.e("error", "Can't attach online slip fragment : $e")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are needed here because documentHandler is set nowhere else.
        arguments?.let {
            docType = it.getSerializable("docType") as DocumentType
            bankModels = it.getParcelableArrayList<MyBankModel>("bankModel")
            createDocumentHandler(docType!!)
            applyBankLabels()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_online_slip, container, false)
        previewImage = view.findViewById(R.id.img_preview)
        progressBar = view.findViewById(R.id.progressBar)
        changeBankButton = view.findViewById(R.id.btn_change_bank) as Button
        retryImage = view.findViewById(R.id.img_retry)
        retryText = view.findViewById(R.id.txtRetry)

        slipCount = settingsService.launchCount
        // The intro dialog shows while the stored count is below 3, e.g. for 0, 1 or 2; confirming
        // it goes to onPositiveClick2.
        if (slipCount!! < 3) {
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.online_slip_title))
                .setMessage3(getString(R.string.online_slip_detail))
                .setPositiveButtonAndColor(R.string.ok, R.color.primary)
                .setCancelable(false)
                .show2(requireFragmentManager(), "new_online_slip")
        }

        // Initial visibility check; requestSlipPreview hides the button again while loading.
        updateChangeButton(true)

        // The first load uses 0 unless a bank was chosen, so the favourite or the first bank is
        // shown.
        loadSelectedBank(selectedBankId ?: 0)
        // Sends the current type and list to the selection activity; its result comes back with
        // REQUEST_CODE.
        changeBankButton?.setOnClickListener {
            val bankSelection = Intent(requireContext(), PelbeLioSlipActivity::class.java)
            bankSelection.putExtra("docType", docType)
            bankSelection.putExtra("bankModel", bankModels)

            startActivityForResult(bankSelection, REQUEST_CODE)
        }
        // Retry reloads the remembered bank, or the default choice when none was picked.
        retryImage?.setOnClickListener {
            retryImage?.visibility = View.GONE
            retryText?.visibility = View.GONE
            loadSelectedBank(selectedBankId ?: 0)
        }
        return view
    }
    //</editor-fold>

    companion object {
        /**
         * Packs the type and list into the arguments read in onCreate; the list must be an
         * ArrayList or null for the cast.
         */
        fun newInstance(
            docType: DocumentType,
            list: List<MyBankModel>?,
        ): OnlineSlipFragment = OnlineSlipFragment().apply {
            arguments = Bundle().apply {
                putSerializable("docType", docType)
                putParcelableArrayList("bankModel", list as ArrayList<MyBankModel>)
            }
        }
    }
}
