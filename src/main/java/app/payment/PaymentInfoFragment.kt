/*
 * Lets the user edit how one document is paid before it is saved. The fragment gets a document
 * type and model from its arguments and picks a type-specific PaymentDocumentHandler from Koin. It
 * builds an IPaymentModel that PaymentAdjuster recalculates whenever the summary view reports a
 * withholding or deduction change. The detail view drives the choice of payment method: each
 * choice resets the payment and pre-fills an account, which BankRepository picks from bank lists
 * loaded asynchronously in onCreateView and from the last stored state. Bank pickers and the
 * remarks editor report back through onActivityResult, and saving passes the model to the handler,
 * records the chosen account in the last state and finishes the activity with the resulting
 * document.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.mirovia.android.R
import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.HandlerQualifier
import com.mirovia.android.data.OtherChannels
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.LastStateModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.document.IChequePaymentMethodModel
import com.mirovia.android.models.document.ICreditPaymentMethodModel
import com.mirovia.android.models.document.ICumulativeModel
import com.mirovia.android.models.document.IDeductionModel
import com.mirovia.android.models.document.IDocumentModel
import com.mirovia.android.models.document.IOtherCashPaymentMethodModel
import com.mirovia.android.models.document.IPaymentModel
import com.mirovia.android.models.document.IPettyCashPaymentMethodModel
import com.mirovia.android.models.document.ITransferPaymentMethodModel
import com.mirovia.android.models.document.IWithheldPaymentModel
import com.mirovia.android.models.document.PaymentModel
import com.mirovia.android.repository.base.service.FailureCallback
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.paymentInfo.PaymentInfoDetailView
import com.mirovia.android.ui.paymentInfo.PaymentInfoSummaryView
import com.mirovia.android.ui.paymentInfo.bank.BanksActivity
import com.mirovia.android.ui.shared.EditTextArea
import app.autokey.AppPreferences
import app.document.PaymentDocumentHandler
import app.handler.BankRepository
import app.handler.LastStateCallback
import app.handler.LastStateStore
import app.pricing.PaymentAdjuster
import alertdialog.AlertDialogFragment
import alertdialog.DatePickerFragment
import alertdialog.LoadingDialog
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import java.io.Serializable
import java.util.Calendar

/**
 * Implements OnDialogListener so that the bank-channel alerts and the exit confirmation report
 * their button presses to onPositiveClick2, which tells them apart by dialog tag.
 */
class PaymentInfoFragment : Fragment(), AlertDialogFragment.OnDialogListener {

    /**
     * Assigned in onCreate before any other use. Building, resetting, applying accounts and saving
     * all go through this one handler.
     */
    private lateinit var paymentHandler: PaymentDocumentHandler<IDocumentModel>

    /**
     * Looks up the handler bound in Koin under the qualifier for the document type. Only Invoice,
     * Receipt, CashInvoice, Purchase and Expense are mapped; any other type throws here, so
     * onCreate fails for it.
     */
    private fun createPaymentHandler(type: DocumentType): PaymentDocumentHandler<IDocumentModel> {
        return when (type) {
            DocumentType.Invoice -> get<PaymentDocumentHandler<IDocumentModel>>(named(HandlerQualifier.Invoice.value))
            DocumentType.Receipt -> get<PaymentDocumentHandler<IDocumentModel>>(named(HandlerQualifier.Receipt.value))
            DocumentType.CashInvoice -> get<PaymentDocumentHandler<IDocumentModel>>(named(HandlerQualifier.CashInvoice.value))
            DocumentType.Purchase -> get<PaymentDocumentHandler<IDocumentModel>>(named(HandlerQualifier.Purchase.value))
            DocumentType.Expense -> get<PaymentDocumentHandler<IDocumentModel>>(named(HandlerQualifier.Expense.value))
            else -> {
                throw Exception("PaymentInfoFragment: not implement document type for IPayableDocumentHandler")
            }
        }
    }

    /**
     * Resolved from Koin on first use. Its apply methods return a model, and every caller in this
     * class assigns that result back to paymentModel.
     */
    private val paymentCalculator: PaymentAdjuster by lazy {
        get<PaymentAdjuster>()
    }
    /**
     * Delivers the last stored state through the listener registered in onCreateView, and stores
     * it again after a successful save.
     */
    private val documentRepository: LastStateStore by lazy {
        get<LastStateStore>()
    }
    private val bankRepository: BankRepository by lazy {
        get<BankRepository>()
    }

    /**
     * Preferences whose themeIndex and sortOrder values are read and written as the sell and buy
     * alert counts.
     */
    private val bankChannelService: AppPreferences by lazy { get<AppPreferences>() }

    private lateinit var documentType: DocumentType
    private lateinit var documentModel: IDocumentModel
    private lateinit var paymentModel: IPaymentModel

    /**
     * Set in onCreateView from OtherChannels, depending on the sell or buy group, and passed to
     * loadOtherBanks. It stays 0 when the type is in neither group.
     */
    private var otherChannel: Int = 0

    /**
     * Stays null until LastStateCallback fires. Until then the BankRepository selectors receive
     * null, and savePayment skips recording and storing the state.
     */
    private var lastState: LastStateModel? = null
    /**
     * Each list is null until its repository callback runs, and each callback turns a null result
     * into an empty list. creditCardBanks and chequeMyBanks come from the refresh calls; the
     * others come from the load calls.
     */
    private var officialBanks: List<OfficialBankModel>? = null
    private var myBanks: List<MyBankModel>? = null
    private var creditCardBanks: List<OfficialBankModel>? = null
    private var chequeMyBanks: List<MyBankModel>? = null
    private var pettyCashAccounts: List<PettyCashModel>? = null
    private var otherBanks: List<OtherBankModel>? = null

    /**
     * Compared with == true, so a null value counts as disabled.
     */
    private var creditCardEnabled: Boolean? = false

    private lateinit var scrollView: NestedScrollView
    private lateinit var summaryView: PaymentInfoSummaryView
    private lateinit var detailView: PaymentInfoDetailView

    /**
     * True until withholding is shown for the first time. After that, later toggles reuse the
     * summary view's rate and amount instead of picking a default.
     */
    private var withholdingEnabled: Boolean = true
    /**
     * Filled from preferences in loadBankChannelCounts. An alert is shown only while its count is
     * below 3. The !! reads in the alert methods and in onPositiveClick2 need these to be
     * non-null.
     */
    private var buyAlertCount: Int? = 0
    private var sellAlertCount: Int? = 0
    /**
     * Set in onCreateOptionsMenu. Until then updateSaveIcon has nothing to act on and does
     * nothing.
     */
    private var saveMenuItem: MenuItem? = null
    /**
     * Non-null only while a save is in progress. Both save callbacks dismiss it and set it back to
     * null.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Set to true together with lastState when the repository reports the state.
     */
    private var lastStateLoaded = false

    /**
     * The argument keys match those written by newInstance. The handler has to be created before
     * buildPayment, because it builds the initial payment model from the document.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or docType entry fails at the cast to DocumentType, and a
        // missing model fails at the !!.
        arguments.also {
            documentType = it?.getSerializable("docType") as DocumentType
            documentModel = it.getParcelable("model")!!
            paymentHandler = createPaymentHandler(documentType)
            paymentModel = paymentHandler.buildPayment(documentModel, paymentCalculator)
        }
    }

    /**
     * This runs because setupToolbar calls setHasOptionsMenu(true). The save item is kept so that
     * updateSaveIcon can enable and tint it later.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
        saveMenuItem = menu.findItem(R.id.save_icon)
    }

    /**
     * Enables or disables the save item and tints its icon to match. mutate() gives this icon its
     * own drawable state, so the color filter does not spread to other drawables loaded from the
     * same resource.
     */
    private fun updateSaveIcon(isEnabled: Boolean) {
        saveMenuItem?.also {
            it.isEnabled = isEnabled
            val color = if (isEnabled) { R.color.primary } else { R.color.disabled_color }
            saveMenuItem?.icon?.apply {
                mutate()
                colorFilter = PorterDuffColorFilter(
                    ResourcesCompat.getColor(resources, color, null),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * The order matters. documentType from onCreate is needed by setupToolbar and
     * loadBankChannelCounts. bindViews must come before populateViews and the detailView call at
     * the end. otherChannel must be set before loadOtherBanks reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_payment_info, container, false)

        setupToolbar(root?.findViewById(R.id.toolbar))
        loadBankChannelCounts()
        bindViews(root)
        // Recalculates the payment from the document subtotal before the views display it. The
        // returned model replaces the current one.
        paymentModel = paymentCalculator.applyPayment(documentModel.subtotal, paymentModel)

        if (documentType.isSellGroup) {
            otherChannel = OtherChannels.Receive.id
        } else if (documentType.isBuyGroup) {
            otherChannel = OtherChannels.Pay.id
        }
        // The cast requires the handler's buildPayment to return a PaymentModel; any other
        // IPaymentModel throws here.
        populateViews(paymentModel as PaymentModel)

        // Selections made before this callback runs see a null lastState and fall back to whatever
        // the selectors do without it.
        documentRepository.setListener(object : LastStateCallback {
            override fun onLastStateLoaded(response: LastStateModel) {
                lastState = response
                lastStateLoaded = true
            }
        })

        // The repository callbacks ignore the error argument. A failed or empty load leaves an
        // empty list, so later selections may find no account and store 0 ids.
        bankRepository.refreshOfficialBanks(object : ResultCallback<List<OfficialBankModel>> {
            override fun onResult(result: List<OfficialBankModel>?, error: FlowException?) {
                creditCardBanks = result ?: arrayListOf()
            }
        })
        bankRepository.refreshMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(result: List<MyBankModel>?, error: FlowException?) {
                chequeMyBanks = result ?: arrayListOf()
            }
        })
        bankRepository.loadOfficialBanks(object : ResultCallback<List<OfficialBankModel>> {
            override fun onResult(result: List<OfficialBankModel>?, error: FlowException?) {
                officialBanks = result ?: arrayListOf()
            }
        })
        bankRepository.loadMyBanks(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(result: List<MyBankModel>?, error: FlowException?) {
                myBanks = result ?: arrayListOf()
            }
        })
        bankRepository.loadPettyCash(object : ResultCallback<List<PettyCashModel>> {
            override fun onResult(result: List<PettyCashModel>?, error: FlowException?) {
                pettyCashAccounts = result ?: arrayListOf()
            }
        })
        // Uses the channel id chosen above, so sell documents request the Receive channel and buy
        // documents the Pay channel.
        bankRepository.loadOtherBanks(otherChannel, object : ResultCallback<List<OtherBankModel>> {
            override fun onResult(result: List<OtherBankModel>?, error: FlowException?) {
                otherBanks = result ?: arrayListOf()
            }
        })
        // Passes the document type to the detail view, which decides how to show the petty cash
        // button for it.
        detailView.showPettyCashButton(documentType)
        return root
    }

    /**
     * Registers the options menu and sets the toolbar title by group. If the type is in neither
     * group, the title is left unchanged. The toolbar must exist in the layout, because the !!
     * reads throw otherwise.
     */
    private fun setupToolbar(toolbar: Toolbar?) {
        setHasOptionsMenu(true)
        if (documentType.isSellGroup) {
            toolbar!!.title = getString(R.string.collect_payment_info)
        }
        if (documentType.isBuyGroup) {
            toolbar!!.title = getString(R.string.paid_payment_info)
        }

        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        toolbar!!.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // The back arrow asks for confirmation instead of leaving directly. The activity finishes
        // only when the positive button of that dialog is pressed.
        toolbar.setNavigationOnClickListener {
            confirmExit()
        }
    }

    /**
     * Shown only while the buy count is below 3. The tag must match the branch in onPositiveClick2
     * that writes the count back. The dialog is non-cancelable, so the user has to press OK.
     */
    private fun showBuyChannelAlert() {
        if (buyAlertCount!! < 3) {
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.bank_channel_alert_title_buy))
                .setMessage3(getString(R.string.bank_channel_alert_detail_buy))
                .setPositiveButtonAndColor(R.string.ok, R.color.primary)
                .setCancelable(false)
                .show2(requireFragmentManager(), "alert_buy_bank_channel")
        }
    }

    /**
     * Same as the buy alert, using the sell count and the "alert_sell_bank_channel" tag.
     */
    private fun showSellChannelAlert() {
        if (sellAlertCount!! < 3) {
            AlertDialogFragment.Builder()
                .setTitle3(getString(R.string.bank_channel_alert_title_sell))
                .setMessage3(getString(R.string.bank_channel_alert_detail_sell))
                .setPositiveButtonAndColor(R.string.ok, R.color.primary)
                .setCancelable(false)
                .show2(requireFragmentManager(), "alert_sell_bank_channel")
        }
    }


    /**
     * A sell document reads its count from themeIndex and a buy document from sortOrder, so at
     * most one alert appears. A type in neither group shows no alert and keeps both counts at 0.
     */
    private fun loadBankChannelCounts() {
        if (documentType.isSellGroup) {
            sellAlertCount = bankChannelService.themeIndex
            showSellChannelAlert()
        } else if (documentType.isBuyGroup) {
            buyAlertCount = bankChannelService.sortOrder
            showBuyChannelAlert()
        }
    }

    /**
     * Looks up the three views and wires their listeners. Every listener callback reads or
     * replaces paymentModel, so they work on whatever model is current at the time.
     */
    private fun bindViews(root: View) {
        scrollView = root.findViewById(R.id.scroll_view)
        summaryView = root.findViewById(R.id.summary_view)
        detailView = root.findViewById(R.id.detail_view)

        // Each amount callback writes the new value into paymentModel, replaces paymentModel with
        // the calculator's result, and pushes amountCollected back to the view as the net receipt.
        summaryView.setListener(object : PaymentInfoSummaryView.PaymentInfoSummaryListener {
            override fun onNetReceiptErrorChanged(isShowError: Boolean) {
                // While the net receipt error is shown, saving is disabled.
                updateSaveIcon(!isShowError)
            }

            // Stores the typed amount and recalculates with the current rate. The net receipt is
            // refreshed only while the withholding section is expanded.
            override fun onWithHoldingTaxAmountChanged(amount: Double) {
                (paymentModel as IWithheldPaymentModel).amountWithheld = amount
                // The !! requires applyPaymentWithDocument to return a model; a null result throws
                // here.
                paymentModel = paymentCalculator.applyPaymentWithDocument((paymentModel as IWithheldPaymentModel).withholdingTax, documentModel.subtotal, paymentModel, documentModel)!!
                if (summaryView.isWithHoldingTaxExpanded()) {
                    summaryView.setNetReceipt(paymentModel.amountCollected)
                }
            }

            // Only records the type. The amounts are recalculated when the deduction amount
            // changes or the section is toggled.
            override fun onDeductionTypeChanged(type: DeductionType) {
                (paymentModel as PaymentModel).setDeductionType(type)
            }

            // Stores the amount and recalculates. The net receipt is updated only while the
            // deduction section is expanded.
            override fun onDeductionAmountChanged(amount: Double) {
                (paymentModel as PaymentModel).setDeductionAmount(amount)
                paymentModel = paymentCalculator.applyPayment(documentModel.subtotal, paymentModel)
                if (summaryView.isDeductionExpanded()) {
                    summaryView.setNetReceipt(paymentModel.amountCollected)
                }
            }

            // On the first show, the rate depends on the document. With VAT included, the view's
            // current rate and amount are used. A cumulative document, or one that is approved and
            // paid, gets -1.0f. Any other document gets 3.0f. For example, an unapproved,
            // non-cumulative document without VAT gets 3.0f in both the model and the view. Hiding
            // the section sets the rate to 0.0f and the amount to 0.0.
            override fun onWithHoldingTaxToggled(isShown: Boolean) {
                if (isShown) {
                    if (withholdingEnabled) {
                        // First time shown: take a default rate unless the document already carries one
                        val vatIncluded = documentModel.isVatIncluded

                        // The first matching branch wins, so a document with VAT included takes
                        // the view's values even if it is also cumulative or paid.
                        if (vatIncluded) {
                            (paymentModel as IWithheldPaymentModel).withholdingTax = summaryView.getWithHoldingTaxType()
                            (paymentModel as IWithheldPaymentModel).amountWithheld = summaryView.getWithHoldingTaxAmount()
                        } else if ((documentModel is ICumulativeModel && (documentModel as ICumulativeModel).isCumulative) || (documentModel.isApproved && documentModel.isPaid)) {
                            (paymentModel as IWithheldPaymentModel).withholdingTax = -1.0f
                            // -1.0f is the same rate that onWithHoldingTaxRateChanged answers by
                            // enabling manual entry of the amount.
                            summaryView.setWithHoldingTaxType(-1.0f)
                        } else {
                            (paymentModel as IWithheldPaymentModel).withholdingTax = 3.0f
                            summaryView.setWithHoldingTaxType(3.0f)
                        }
                        // Cleared here, so the default is chosen only once for the lifetime of
                        // this fragment.
                        withholdingEnabled = false
                    } else {
                        (paymentModel as IWithheldPaymentModel).withholdingTax = summaryView.getWithHoldingTaxType()
                        (paymentModel as IWithheldPaymentModel).amountWithheld = summaryView.getWithHoldingTaxAmount()
                    }
                } else {
                    (paymentModel as IWithheldPaymentModel).withholdingTax = 0.0f
                    (paymentModel as IWithheldPaymentModel).amountWithheld = 0.0
                }
                (paymentModel as IWithheldPaymentModel).apply {
                    // Inside apply, withholdingTax is read from the model being replaced. That
                    // happens before the assignment, so the calculator gets the rate set just
                    // above.
                    paymentModel = paymentCalculator.applyPaymentWithDocument(withholdingTax, documentModel.subtotal, paymentModel, documentModel)!!
                    summaryView.setNetReceipt(paymentModel.amountCollected)
                }
                // The amount is written back only when the section is shown, because the
                // calculator may have derived it from the rate.
                if (isShown) {
                    summaryView.setWithHoldingTaxAmount((paymentModel as IWithheldPaymentModel).amountWithheld)
                }

            }

            // A rate of -1.0f sets the amount to 0.0 and makes the amount field editable. Any
            // other rate locks the field and shows the amount the calculator derives. In both
            // cases the net receipt is recalculated.
            override fun onWithHoldingTaxRateChanged(rate: Float) {
                (paymentModel as IWithheldPaymentModel).withholdingTax = rate
                if (rate == -1.0f) {
                    (paymentModel as IWithheldPaymentModel).amountWithheld = 0.0
                    summaryView.setWithHoldingTaxAmountEnable(true)
                } else {
                    summaryView.setWithHoldingTaxAmountEnable(false)
                }
                paymentModel = paymentCalculator.applyPaymentWithDocument(rate, documentModel.subtotal, paymentModel, documentModel)!!
                summaryView.setWithHoldingTaxAmount((paymentModel as IWithheldPaymentModel).amountWithheld)
                summaryView.setNetReceipt(paymentModel.amountCollected)
            }

            // Showing the section copies the view's type and amount into the model. Hiding it
            // resets them to None and 0.0. The amounts are then recalculated, and the resulting
            // deduction amount goes back to the view only when the section is shown.
            override fun onDeductionToggled(isShown: Boolean) {
                if (isShown) {
                    (paymentModel as PaymentModel).apply {
                        setDeductionType(summaryView.getDeductionType())
                        setDeductionAmount(summaryView.getDeductionAmount())
                    }
                } else {
                    (paymentModel as PaymentModel).apply {
                        setDeductionType(DeductionType.None)
                        setDeductionAmount(0.0)
                    }
                }
                paymentModel = paymentCalculator.applyPayment(documentModel.subtotal, paymentModel)
                summaryView.setNetReceipt((paymentModel as PaymentModel).amountCollected)
                if (isShown) {
                    summaryView.setDeductionAmount((paymentModel as PaymentModel).paymentDeductionAmount)
                }
            }
        })

        // Each detail callback edits the current paymentModel or opens a picker whose result comes
        // back through onActivityResult.
        detailView.setListener(object : PaymentInfoDetailView.PaymentInfoDetailListener {
            // Only request code 7735 opens the payment date picker; any other code is ignored. The
            // listener receives this fragment so that it can reach the detail view and the model.
            override fun onPaymentDateRequested(view: View, requestCode: Int) {
                if (requestCode == 7735) {
                    val dp = DatePickerFragment(view)
                    dp.setDateSelectedListener(PaymentDateListener(this@PaymentInfoFragment))
                    dp.show(activity?.supportFragmentManager!!, "DateTimePicker")
                }
            }

            // Same as the payment date, but for request code 7771 and with ChequeDateListener.
            override fun onChequeDateRequested(view: View, requestCode: Int) {
                if (requestCode == 7771) {
                    val dp = DatePickerFragment(view)
                    dp.setDateSelectedListener(ChequeDateListener(this@PaymentInfoFragment))
                    dp.show(activity?.supportFragmentManager!!, "DateTimePicker")
                }
            }

            // Sets the method and scrolls to the bottom 100 ms later. The scroll is posted on the
            // main looper instead of running immediately, so it runs after this callback returns.
            override fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
                paymentModel.paymentMethod = paymentMethod
                Handler().postDelayed({
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }, 100)

                // Clears the previous method's fields before the defaults for the new method are
                // applied below.
                paymentHandler.resetPayment(paymentModel)

                // Cash needs no account, so saving is enabled at once. Every other method
                // pre-selects an account from the loaded list and the last state. When the list is
                // still null or nothing matches, the ids fall back to 0 or null.
                when (paymentMethod) {
                    PaymentMethod.Cash -> {
                        updateSaveIcon(true)
                    }
                    PaymentMethod.Transfer -> {
                        // Example: a selected bank with bankAccountId 12 and bankId 4 gives
                        // chequeDueDate 12 and a transfer bank account id of 4. With no selection,
                        // both are 0. chequeAmount holds the bank fee that onBankFeeChanged sets.
                        val newMyBankModel = bankRepository.selectMyBank(documentType, lastState, myBanks)
                        (paymentModel as ITransferPaymentMethodModel).apply {
                            chequeAmount = 0.0
                            chequeDueDate = newMyBankModel?.bankAccountId?.toLong() ?: 0
                            setTransferBankAccountId(newMyBankModel?.bankId ?: 0)
                            detailView.setTransferBankAccount(newMyBankModel)
                            detailView.setTransferData(paymentModel as ITransferPaymentMethodModel)
                        }
                    }
                    PaymentMethod.Cheque -> {
                        // A buy document picks one of its own banks from chequeMyBanks. A sell
                        // document picks an official bank from officialBanks and keeps its id in
                        // chequeStatus, which savePayment later stores as sellChequeBankId.
                        if (documentType.isBuyGroup) {
                            val newMyBankModel = bankRepository.selectMyBankForState(lastState, chequeMyBanks)
                            (paymentModel as IChequePaymentMethodModel).apply {
                                chequeDueDate = newMyBankModel?.bankAccountId?.toLong() ?: 0L
                                chequeStatus = newMyBankModel?.bankAccountId ?: 0
                                setChequeId(newMyBankModel?.id)
                                detailView.setChequeMyBankAccount(newMyBankModel)
                            }
                        } else {
                            val newOfficialBankModel = bankRepository.selectOfficialBank(lastState, officialBanks)
                            (paymentModel as IChequePaymentMethodModel).apply {
                                chequeDueDate = 0L
                                chequeStatus = newOfficialBankModel?.id ?: 0
                                detailView.setChequeBankAccount(newOfficialBankModel)
                            }
                        }
                        (paymentModel as IChequePaymentMethodModel).apply {
                            chequeAmount = 0.0
                            chequeDate = Calendar.getInstance()
                            chequeBankName = ""
                        }
                        detailView.setChequeData((paymentModel as IChequePaymentMethodModel))
                    }
                    PaymentMethod.CreditCard -> {
                        // Both branches call the same selector. They differ only in what
                        // setCreditId receives when no bank is found: null in the first branch, 0L
                        // in the second.
                        if (creditCardEnabled == true && documentType.isBuyGroup) {
                            val newCreditBankModel = bankRepository.selectOfficialBankForDocument(documentType, lastState, creditCardBanks)
                            (paymentModel as ICreditPaymentMethodModel).apply {
                                creditDueDate = newCreditBankModel?.bankId?.toLong() ?: 0
                                setCreditId(newCreditBankModel?.id?.toLong())
                                detailView.setCreditCardBankAccount(newCreditBankModel)
                            }
                        } else {
                            val newCreditBankModel = bankRepository.selectOfficialBankForDocument(documentType, lastState, creditCardBanks)
                            (paymentModel as ICreditPaymentMethodModel).apply {
                                creditDueDate = newCreditBankModel?.bankId?.toLong() ?: 0L
                                setCreditId(newCreditBankModel?.id?.toLong() ?: 0L)
                                detailView.setCreditCardBankAccount(newCreditBankModel)
                            }
                        }
                    }
                    // The petty cash id is 0 when no account was found.
                    PaymentMethod.PettyCash -> {
                        val newPettyCashModel = bankRepository.selectPettyCash(documentType, lastState, pettyCashAccounts)
                        (paymentModel as IPettyCashPaymentMethodModel).apply {
                            pettyCashId = newPettyCashModel?.id?.toLong() ?: 0
                            detailView.setPettyCashBankAccount(newPettyCashModel)
                        }
                    }
                    // otherCashDueDate holds the id of the selected other bank, or 0 when none was
                    // found.
                    PaymentMethod.Other -> {
                        val newOtherBankModel = bankRepository.selectOtherBank(documentType, lastState, otherBanks)
                        (paymentModel as IOtherCashPaymentMethodModel).apply {
                            otherCashDueDate = newOtherBankModel?.id?.toLong() ?: 0
                            detailView.setOtherBankAccount(newOtherBankModel)
                        }
                    }
                    else -> { }
                }
            }

            // The fee is stored in chequeAmount for Transfer and Cheque; fees for other methods
            // are dropped.
            override fun onBankFeeChanged(amount: Double, paymentMethod: PaymentMethod) {
                when (paymentMethod) {
                    PaymentMethod.Transfer -> {
                        (paymentModel as ITransferPaymentMethodModel).chequeAmount = amount
                    }
                    PaymentMethod.Cheque -> {
                        (paymentModel as IChequePaymentMethodModel).chequeAmount = amount
                    }
                    else -> { }
                }
            }

            // Opens the text editor with the current remarks. The edited text comes back under
            // request code 99.
            override fun onRemarksRequested() {
                val i = Intent(activity, EditTextArea::class.java)
                i.putExtra("toolbarTitle", getString(R.string.remarks))
                i.putExtra("detail", paymentModel.remarks)
                startActivityForResult(i, 99)
            }

            override fun onChequeNumberChanged(number: String) {
                (paymentModel as IChequePaymentMethodModel).chequeBankName = number
            }

            // Cash needs no account, so clearing an account does not affect it. For other methods,
            // saving is enabled only while an account is set.
            override fun onBankAccountCleared(isEmpty: Boolean) {
                if (paymentModel.paymentMethod != PaymentMethod.Cash) {
                    updateSaveIcon(!isEmpty)
                }
            }

            // Only the methods that carry an account open the picker; any other method does
            // nothing.
            override fun onBankSelectorRequested(paymentMethod: PaymentMethod) {
                when (paymentMethod) {
                    PaymentMethod.Transfer,
                    PaymentMethod.Cheque,
                    PaymentMethod.CreditCard,
                    PaymentMethod.PettyCash,
                    PaymentMethod.Other -> {
                        openBankPicker(paymentMethod)
                    }
                    else -> {
                        return
                    }
                }
            }
        })
    }

    /**
     * The picker's result arrives in onActivityResult under request code 2764, with
     * "paymentMethod" and "model" extras.
     */
    private fun openBankPicker(paymentMethod: PaymentMethod) {
        BanksActivity.startForResult(this, documentType, paymentMethod, 2764)
    }

    /**
     * The detail view, for the date listeners that write the picked date back into it.
     */
    fun peekDetailView(): PaymentInfoDetailView = detailView

    fun requirePaymentModel(): IPaymentModel {
        return paymentModel
    }

    /**
     * The save item passes the current model to savePayment and reports the item as handled. Other
     * items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save_icon -> {
                val model = requirePaymentModel()
                paymentModel = model
                savePayment(paymentModel)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows a loading dialog and hands the model to the handler under its documentId. On failure,
     * the dialog is closed and the message is shown as a toast, only while the fragment still has
     * a context. On success, the chosen account is recorded in the last state and the resulting
     * document is returned to the calling activity.
     */
    fun savePayment(model: IPaymentModel) {
        progressDialog = LoadingDialog.show(activity)
        paymentHandler.loadPayment(paymentModel.documentId, paymentModel, object : FailureCallback<IDocumentModel> {
            override fun onFailure(message: String) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                progressDialog = null
                context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
            }

            override fun onResult(result: IDocumentModel?, error: FlowException?) {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                progressDialog = null
                val whatPaymentMethod = paymentModel.paymentMethod
                // Buy documents write the buy keys; every other document writes the sell keys. For
                // Cheque, buy stores chequeDueDate while sell stores chequeStatus, which matches
                // where onPaymentMethodSelected put the bank id for each group.
                if (lastState != null) {
                    if (documentType.isBuyGroup) {
                        when (whatPaymentMethod) {
                            PaymentMethod.Transfer -> lastState!!.buyTransferBankId = (paymentModel as ITransferPaymentMethodModel).chequeDueDate
                            PaymentMethod.Cheque -> lastState!!.buyChequeBankId = (paymentModel as IChequePaymentMethodModel).chequeDueDate
                            PaymentMethod.CreditCard -> lastState!!.buyCreditCardBankId = (paymentModel as ICreditPaymentMethodModel).creditDueDate
                            PaymentMethod.PettyCash -> lastState!!.buyPettyCashBankId = (paymentModel as IPettyCashPaymentMethodModel).pettyCashId
                            PaymentMethod.Other -> lastState!!.buyOtherCashBankId = (paymentModel as IOtherCashPaymentMethodModel).otherCashDueDate
                            else -> { }
                        }
                    } else {
                        when (whatPaymentMethod) {
                            PaymentMethod.Transfer -> lastState!!.sellTransferBankId = (paymentModel as ITransferPaymentMethodModel).chequeDueDate
                            PaymentMethod.Cheque -> lastState!!.sellChequeBankId = (paymentModel as IChequePaymentMethodModel).chequeStatus.toLong()
                            PaymentMethod.CreditCard -> lastState!!.sellCreditCardBankId = (paymentModel as ICreditPaymentMethodModel).creditDueDate
                            PaymentMethod.PettyCash -> lastState!!.sellPettyCashBankId = (paymentModel as IPettyCashPaymentMethodModel).pettyCashId
                            PaymentMethod.Other -> lastState!!.sellOtherCashBankId = (paymentModel as IOtherCashPaymentMethodModel).otherCashDueDate
                            else -> { }
                        }
                    }
                }
                // The state is stored only if it was loaded. A save made before LastStateCallback
                // fires leaves the stored state unchanged.
                if (lastState != null) {
                    documentRepository.saveLastState(lastState!!)
                }
                // With a null result the screen stays open. Otherwise the document goes back with
                // mode Create and the "save" flag, and the activity finishes.
                if (result != null) {
                    val intent = Intent().apply {
                        putExtra("mode", DetailMode.Create as Serializable)
                        putExtra("model", result)
                        putExtra(
                            "save",
                            true
                        )

                    }
                    // The !! throws if the fragment has been detached by the time the save
                    // completes.
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    activity!!.finish()
                }
            }
        })
    }

    /**
     * The positive button's tag, "confirm_exit", falls through to the else branch of
     * onPositiveClick2, which finishes the activity. The negative button does nothing, so the user
     * stays on the screen.
     */
    fun confirmExit() {
        AlertDialogFragment.Builder()
            .setMessage3(getString(R.string.alert_confirm_exit))
            .setNegativeButtonAndColor(R.string.alert_confirm_exit_negative_btn, R.color.log_out)
            .setPositiveButton3(R.string.alert_confirm_exit_positive_btn)
            .setCancelable(false)
            .show2(requireActivity().supportFragmentManager, "confirm_exit")
    }

    /**
     * The alert tags write their counts back to the same preference fields they were read from.
     * Any other tag, including "confirm_exit", finishes the activity.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "alert_sell_bank_channel" -> {
                bankChannelService.themeIndex = sellAlertCount!!
            }
            "alert_buy_bank_channel" -> {
                bankChannelService.sortOrder = buyAlertCount!!
            }
            else -> {
                requireActivity().finish()
            }
        }
    }

    /**
     * Negative presses need no action, so the confirm-exit dialog simply closes.
     */
    override fun onNegativeClick2(tag: String) {

    }

    /**
     * The dialogs shown here are non-cancelable, so nothing is done on cancel.
     */
    override fun onCancelClick2(tag: String) {

    }


    /**
     * Results other than RESULT_OK are ignored before any extras are read. Code 99 requires a
     * "detail" extra. Code 2764 requires a "paymentMethod" extra and a "model" extra whose type
     * matches the method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            99 -> {
                val result = data!!.getStringExtra("detail")
                paymentModel.remarks = result!!
                detailView.setRemarks(result)
            }
            2764 -> {
                // The casts and !! reads throw if the picker returns a different extra type. For
                // Cheque, a sell document expects an OfficialBankModel and any other document a
                // MyBankModel.
                when (data?.getSerializableExtra("paymentMethod") as PaymentMethod) {
                    PaymentMethod.Transfer -> {
                        val bankAccountModel = data.getParcelableExtra<MyBankModel>("model")!!
                        paymentModel = paymentHandler.applyMyBank(bankAccountModel, paymentModel)
                        detailView.setTransferBankAccount(bankAccountModel)
                    }
                    PaymentMethod.Cheque -> {
                        if (documentType.isSellGroup) {
                            val bankAccountModel = data.getParcelableExtra<OfficialBankModel>("model")!!
                            paymentModel = paymentHandler.applyOfficialBank(bankAccountModel, paymentModel)
                            detailView.setChequeBankAccount(bankAccountModel)
                        } else {
                            val bankAccountModel = data.getParcelableExtra<MyBankModel>("model")!!
                            paymentModel = paymentHandler.applyMyBank(bankAccountModel, paymentModel)
                            detailView.setChequeMyBankAccount(bankAccountModel)
                        }
                    }
                    PaymentMethod.CreditCard -> {
                        val bankAccountModel = data.getParcelableExtra<OfficialBankModel>("model")!!
                        paymentModel = paymentHandler.applyOfficialBank(bankAccountModel, paymentModel)
                        detailView.setCreditCardBankAccount(bankAccountModel)
                    }
                    PaymentMethod.PettyCash -> {
                        val pettyCashModel = data.getParcelableExtra<PettyCashModel>("model")!!
                        paymentModel = paymentHandler.applyPettyCash(pettyCashModel, paymentModel)
                        detailView.setPettyCashBankAccount(pettyCashModel)
                    }
                    PaymentMethod.Other -> {
                        val bankAccountModel = data.getParcelableExtra<OtherBankModel>("model")!!
                        paymentModel = paymentHandler.applyOtherBank(bankAccountModel, paymentModel)
                        detailView.setOtherBankAccount(bankAccountModel)
                    }
                    else -> { }
                }
            }
        }
    }

    /**
     * Fills both views from the document and the current model, then clears every account
     * selection and selects payment type index 0. A document that is not an IDeductionModel is
     * treated as having no deduction type.
     */
    private fun populateViews(data: PaymentModel) {
        summaryView.setDocumentType(documentType)
        detailView.setDocumentType(documentType)
        detailView.hideCreditCardButton(documentType)
        summaryView.setDocumentSerial(documentModel.documentSerial)

        summaryView.setGrandTotal(documentModel.subtotal)
        val deductionType: DeductionType? = if (documentModel is IDeductionModel) (documentModel as IDeductionModel).deductionType else DeductionType.None

        // When the document already carries its own deduction, the payment-level deduction is
        // disabled.
        if (deductionType != null && deductionType != DeductionType.None) {
            summaryView.setDeductionEnable(false)
        }

        summaryView.setNetReceipt(data.amountCollected)

        summaryView.setIsDeducted(data.paymentDeductionType != DeductionType.None)
        summaryView.setDeductionType(data.paymentDeductionType)
        summaryView.setDeductionAmount(data.paymentDeductionAmount)

        // The document-based overload is called before the rate is set from the model below.
        summaryView.setWithHoldingTaxType(documentModel)

        // Any non-zero rate, including -1.0f, shows the withholding section.
        summaryView.setIsWithHoldingTax(data.withholdingTax != 0f)
        summaryView.setWithHoldingTaxType(data.withholdingTax)
        summaryView.setWithHoldingTaxAmount(data.amountWithheld)

        detailView.setPaymentDate(data.getDateNow())
        detailView.setTransferBankAccount(null)
        detailView.setChequeBankAccount(null)
        detailView.setCreditCardBankAccount(null)
        detailView.setPettyCashBankAccount(null)
        detailView.setOtherBankAccount(null)
        detailView.selectPaymentType(0)
    }

    /**
     * Builds the fragment with the "docType" and "model" arguments that onCreate reads;
     * putParcelable requires the model to be Parcelable.
     */
    companion object Factory {
        fun newInstance(documentType: DocumentType, model: IDocumentModel): PaymentInfoFragment {
            val args = Bundle()
            args.putSerializable("docType", documentType)
            args.putParcelable("model", model)
            return PaymentInfoFragment().apply {
                arguments = args
            }
        }
    }
}
