/*
 * Builds a compound payment-details form whose six payment-type buttons show the matching detail
 * panel and report the chosen method, while taps, text edits and fee changes in the panels are
 * forwarded to a single PaymentInfoDetailListener. The constructor inflates the layout into this
 * ConstraintLayout, and onFinishInflate then binds every child view and wires its handlers, so no
 * setter can run before inflation finishes. setDocumentType must be called before any bank-account
 * setter, because those setters read the stored document type with a non-null assertion. The host
 * pushes selected banks, dates and remarks back in through the setters, and each bank setter tells
 * the listener whether the account was cleared.
 */
package com.mirovia.android.ui.paymentInfo

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.DateUtils
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.document.IChequePaymentMethodModel
import com.mirovia.android.models.document.ITransferPaymentMethodModel
import com.mirovia.android.ui.shared.BankSelectorView
import com.mirovia.android.ui.shared.CurrencyEditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar

/**
 * Meant to be created from XML, since the only constructor takes an AttributeSet and binding
 * happens in onFinishInflate.
 */
class PaymentInfoDetailView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var mPaymentDateEditText: TextInputEditText
    private lateinit var mRemarksEditText: TextInputEditText
    private var mListener: PaymentInfoDetailListener? = null

    /**
     * Order matters: the position of each button here is the index that selectPaymentType receives
     * from its click handler (cash 0 through other 5).
     */
    private lateinit var mPaymentTypeBtns: Array<Button>
    private lateinit var mCashBtn: Button
    private lateinit var mTransferBtn: Button
    private lateinit var mChequeBtn: Button
    private lateinit var mCreditCardBtn: Button
    private lateinit var mPettyCashBtn: Button
    private lateinit var mOtherBtn: Button

    /**
     * Holds no cash panel, so a button index maps to entry index - 1; for example, cheque (button
     * 2) maps to entry 1, the cheque layout.
     */
    private lateinit var mPaymentMethodViews: Array<LinearLayout>
    private lateinit var mTransferView: LinearLayout
    private lateinit var mTransferTitle: TextView
    private lateinit var mChequeView: LinearLayout
    private lateinit var mChequeTitle: TextView
    private lateinit var mCreditCardView: LinearLayout
    private lateinit var mCreditCardTitle: TextView
    private lateinit var mPettyCashView: LinearLayout
    private lateinit var mPettyCashTitle: TextView
    private lateinit var mOtherCashView: LinearLayout
    private lateinit var mOtherCashTitle: TextView

    //Transfer//
    private lateinit var mTransferBankSelectorView: BankSelectorView
    /**
     * Stays null until setDocumentType runs; every bank-account setter dereferences it with !! and
     * throws NullPointerException before that.
     */
    private var mDocumentType: DocumentType? = null

    private lateinit var mTransferBankFeeLayout: TextInputLayout
    private lateinit var mTransferBankFee: CurrencyEditText

    //Cheque//
    private lateinit var mChequeBankSelectorView: BankSelectorView
    private lateinit var mChequeDateEditText: TextInputEditText
    private lateinit var mChequeBankFeeLayout: TextInputLayout
    private lateinit var mChequeBankFee: CurrencyEditText
    private lateinit var mChequeNumber: TextInputEditText

    //CreditCard//
    private lateinit var mCreditCardBankSelectorView: BankSelectorView

    //PettyCash//
    private lateinit var mPettyCashBankSelectorView: BankSelectorView
    //OtherBank//

    private lateinit var mOtherBankSelectorView: BankSelectorView

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why bindViews can find them with findViewById.
        inflater.inflate(R.layout.customview_payment_info_detail_view, this)
    }

    /**
     * Assigns every lateinit field and installs all handlers; until it runs, touching any of those
     * fields throws UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        mPaymentDateEditText = findViewById(R.id.detail_date_text_input_edit_text)
        mRemarksEditText = findViewById(R.id.remarks_text_input_edit_text)

        mCashBtn = findViewById(R.id.cash)
        mTransferBtn = findViewById(R.id.transfer)
        mChequeBtn = findViewById(R.id.cheque)
        mCreditCardBtn = findViewById(R.id.credit_card)
        mPettyCashBtn = findViewById(R.id.pretty_cash)
        mOtherBtn = findViewById(R.id.other)
        mPaymentTypeBtns = arrayOf(mCashBtn, mTransferBtn, mChequeBtn, mCreditCardBtn, mPettyCashBtn, mOtherBtn)


        // Get Views
        mTransferView = findViewById(R.id.transfer_layout)
        mTransferTitle = findViewById(R.id.transfer_title)
        mChequeView = findViewById(R.id.cheque_layout)
        mChequeTitle = findViewById(R.id.cheque_title)
        mCreditCardView = findViewById(R.id.credit_card_layout)
        mCreditCardTitle = findViewById(R.id.credit_card_title)
        mPettyCashView = findViewById(R.id.petty_cash_bank_layout)
        mPettyCashTitle = findViewById(R.id.petty_cash_title)
        mOtherCashView = findViewById(R.id.other_bank_layout)
        mOtherCashTitle = findViewById(R.id.other_bank_title)
        mPaymentMethodViews = arrayOf(mTransferView, mChequeView, mCreditCardView, mPettyCashView, mOtherCashView)

        // Transfer
        mTransferBankSelectorView = findViewById(R.id.transfer_bank_selector)
        mTransferBankFeeLayout = findViewById(R.id.transfer_bank_fee_text_input_layout)
        mTransferBankFee = findViewById(R.id.transfer_bank_fee_text_input_currency_edit_text)

        // Cheque
        mChequeBankSelectorView = findViewById(R.id.cheque_bank_selector)
        mChequeBankFeeLayout = findViewById(R.id.cheque_bank_fee_text_input_layout)
        mChequeBankFee = findViewById(R.id.cheque_bank_fee_text_input_currency_edit_text)
        mChequeDateEditText = findViewById(R.id.cheque_date_text_input_edit_text)
        mChequeNumber = findViewById(R.id.cheque_number_text_input_edit_text)

        // Credit Card
        mCreditCardBankSelectorView = findViewById(R.id.credit_card_bank_selector)

        // Petty Cash and Other
        mPettyCashBankSelectorView = findViewById(R.id.petty_cash_bank_selector)
        mOtherBankSelectorView = findViewById(R.id.other_bank_selector)

        // The literal indices must stay in step with the order of mPaymentTypeBtns and
        // mPaymentMethodViews.
        mCashBtn.setOnClickListener {selectPaymentType(0)}
        mTransferBtn.setOnClickListener{selectPaymentType(1)}
        mChequeBtn.setOnClickListener {selectPaymentType(2)}
        mCreditCardBtn.setOnClickListener {selectPaymentType(3)}
        mPettyCashBtn.setOnClickListener {selectPaymentType(4)}
        mOtherBtn.setOnClickListener {selectPaymentType(5)}

        mPaymentDateEditText.setOnClickListener {
            // Hands the tapped view and a fixed code to the listener, which is expected to show a
            // picker and later call setPaymentDate.
            mListener?.onPaymentDateRequested(it, 7735)
        }

        // Each selector reports only which payment method it belongs to; the host answers through
        // the matching set...BankAccount method.
        mTransferBankSelectorView.setOnClickListener {
            mListener?.onBankSelectorRequested(PaymentMethod.Transfer)
        }

        mChequeBankSelectorView.setOnClickListener {
            mListener?.onBankSelectorRequested(PaymentMethod.Cheque)
        }

        mCreditCardBankSelectorView.setOnClickListener {
            mListener?.onBankSelectorRequested(PaymentMethod.CreditCard)
        }

        mPettyCashBankSelectorView.setOnClickListener {
            mListener?.onBankSelectorRequested(PaymentMethod.PettyCash)
        }

        mOtherBankSelectorView.setOnClickListener {
            mListener?.onBankSelectorRequested(PaymentMethod.Other)
        }

        mChequeDateEditText.setOnClickListener {
            // Works like the payment-date handler but with a different fixed code, and the result
            // comes back through setChequeDate.
            mListener?.onChequeDateRequested(it, 7771)
        }

        // Only the parsed numeric value is forwarded, tagged with the method that owns the fee
        // field; the editable argument is ignored.
        mTransferBankFee.setValueChangeListener { editable, value ->
            mListener?.onBankFeeChanged(value, PaymentMethod.Transfer)
        }


        mChequeBankFee.setValueChangeListener { editable, value ->
            mListener?.onBankFeeChanged(value, PaymentMethod.Cheque)

        }

        // Fires on every keystroke and also when setText is called, so setChequeData triggers
        // onChequeNumberChanged too; a null sequence would be forwarded as the text "null" because
        // of Kotlin's nullable toString.
        mChequeNumber.addTextChangedListener(object: TextWatcher{
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                mListener?.onChequeNumberChanged(sequence.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // no op
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // The remarks field opens a separate editor through the listener rather than being typed
        // in place, and the result returns through setRemarks.
        mRemarksEditText.setOnClickListener {
            mListener?.onRemarksRequested()
        }

    }

    /**
     * Shows the petty-cash button only for buy-group documents and hides it otherwise;
     * setDocumentType applies the same visibility for buy and sell groups.
     */
    fun showPettyCashButton(documentType: DocumentType) {
        when (documentType.isBuyGroup) {
            true -> {
                mPettyCashBtn.setVisibility(View.VISIBLE)
            }
            false -> {
                mPettyCashBtn.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Makes the buttons act as a single-choice group: the selected button is disabled, so tapping
     * it again fires nothing, and only the chosen method's panel is shown.
     */
    fun selectPaymentType(index: Int) {
        // Ignore an index that has no button
        if (index >= mPaymentTypeBtns.size) {
            return
        }

        //Reset all buttons//
        for (i in mPaymentTypeBtns.indices) {
            // Re-enables all buttons first so that the previous selection no longer looks
            // selected.
            mPaymentTypeBtns[i].setEnabled(true)
        }

        //Reset all views
        for (i in mPaymentMethodViews.indices) {
            // Hides every panel before showing one, so at most one panel is visible afterwards,
            // and none when cash (index 0) is chosen.
            mPaymentMethodViews[i].setVisibility(View.GONE)
        }

        //Disable btn/selected button
        mPaymentTypeBtns[index].setEnabled(false)

        //View
        if (index in 1..5) {
            // Shifts by one because mPaymentMethodViews has no cash entry; for example, index 5
            // (other) shows mPaymentMethodViews[4], the other-bank layout.
            mPaymentMethodViews[index-1].setVisibility(View.VISIBLE)
        }

        //Listener callbacks
        var paymentMethod = when (index) {
            0 -> {
                PaymentMethod.Cash
            }
            1 -> {
                PaymentMethod.Transfer
            }
            2 -> {
                PaymentMethod.Cheque
            }
            3 -> {
                PaymentMethod.CreditCard
            }
            4 -> {
                PaymentMethod.PettyCash
            }
            5 -> {
                PaymentMethod.Other
            }
            else -> {
                null
            }
        }
        // The callback also fires when the host calls this method itself, not only on a button
        // tap.
        if (paymentMethod != null) {
            mListener?.onPaymentMethodSelected(paymentMethod)
        }
    }

    fun setListener(listener: PaymentInfoDetailListener) {
        mListener = listener
    }

    /**
     * Hides the button only and never shows it again, so for non-sell documents it keeps whatever
     * visibility it already had.
     */
    fun hideCreditCardButton(documentType: DocumentType) {
        if (documentType.isSellGroup) {
            mCreditCardBtn.setVisibility(View.GONE)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        bindViews()
    }

    fun setChequeBankAccount(officialBankModel: OfficialBankModel?) {

        // Binds the account together with the stored document type, then reports true to the
        // listener when the account was cleared by passing null.
        mChequeBankSelectorView.bindOfficialBank(officialBankModel, mDocumentType!!, PaymentMethod.Cheque)
        mListener?.onBankAccountCleared(officialBankModel == null)

    }

    fun setChequeData(model: IChequePaymentMethodModel) {
        mChequeBankFee.setText(model.chequeAmount)
        mChequeDateEditText.setText(DateUtils.formatCalendar(model.chequeDate))
        mChequeNumber.setText(model.chequeBankName)
    }

    /**
     * Called by the host after a cheque date is picked; DateUtils.formatCalendar produces the
     * displayed text.
     */
    fun setChequeDate(date: Calendar) {
        mChequeDateEditText.setText(DateUtils.formatCalendar(date))

    }

    /**
     * Cheque can be bound either from an official bank here or from the user's own bank through
     * setChequeBankAccount; both notify the listener in the same way.
     */
    fun setChequeMyBankAccount(model: MyBankModel?) {

        mChequeBankSelectorView.bindMyBank(model, mDocumentType!!, PaymentMethod.Cheque)
        mListener?.onBankAccountCleared(model == null)
    }

    fun setCreditCardBankAccount(model: OfficialBankModel?) {

        mCreditCardBankSelectorView.bindOfficialBank(model, mDocumentType!!, PaymentMethod.CreditCard)
        mListener?.onBankAccountCleared(model == null)
    }

    /**
     * Stores the type for the bank setters and relabels the panels: sell-group documents get
     * collect wording and no fee fields, while buy-group documents get paid wording, fee fields
     * and petty cash.
     */
    fun setDocumentType(documentType: DocumentType) {

        mDocumentType = documentType

        // isSellGroup is checked first, so a type that is both sell and buy group gets the collect
        // setup.
        when (documentType.isSellGroup) {

            true -> {
                // Collect Payment Method
                mPettyCashBtn.setVisibility(View.GONE)

                mTransferTitle.setText(context.getString(R.string.collect_transfer_title))
                mTransferBankFeeLayout.setVisibility(View.GONE)
                mTransferBankFee.setVisibility(View.GONE)

                mChequeTitle.setText(context.getString(R.string.collect_cheque_title))
                mChequeBankFeeLayout.setVisibility(View.GONE)
                mChequeBankFee.setVisibility(View.GONE)

                val chequeInputLabel = context.getString(R.string.collect_cheque_select_bank_account_subtitle)
                mChequeBankSelectorView.setBankAccountType(chequeInputLabel)

                mCreditCardTitle.setText(context.getString(R.string.collect_credit_card_title))
                val creditCardInputLabel = context.getString(R.string.collect_credit_card_select_bank_subtitle)
                mCreditCardBankSelectorView.setBankAccountType(creditCardInputLabel)

                mOtherCashTitle.setText(context.getString(R.string.collect_other_cash_title))
            }

            // A type in neither group leaves every title, fee field and button exactly as it was.
            false -> if (documentType.isBuyGroup) {
                // Paid Payment Method
                mPettyCashBtn.setVisibility(View.VISIBLE)

                mTransferTitle.setText(context.getString(R.string.paid_transfer_title))
                mTransferBankFeeLayout.setVisibility(View.VISIBLE)
                mTransferBankFee.setVisibility(View.VISIBLE)

                mChequeTitle.setText(context.getString(R.string.paid_cheque_title))
                mChequeBankFeeLayout.setVisibility(View.VISIBLE)
                mChequeBankFee.setVisibility(View.VISIBLE)

                mCreditCardTitle.setText(context.getString(R.string.paid_credit_card_title))
                val creditCardInputLabel = context.getString(R.string.paid_credit_card_select_bank_subtitle)
                mCreditCardBankSelectorView.setBankAccountType(creditCardInputLabel)

                // Only the buy branch sets a petty-cash title, since the sell branch hides that
                // button.
                mPettyCashTitle.setText(context.getString(R.string.paid_petty_cash_title))

                mOtherCashTitle.setText(context.getString(R.string.paid_other_cash_title))
            }
        }
    }

    /**
     * Other, petty-cash and transfer bindings follow the same pattern: bind with the stored type,
     * then report whether the model was null.
     */
    fun setOtherBankAccount(model: OtherBankModel?) {

        mOtherBankSelectorView.bindOtherBank(model, mDocumentType!!, PaymentMethod.Other)
        mListener?.onBankAccountCleared(model == null)
    }

    fun setPaymentDate(date: Calendar) {
        mPaymentDateEditText.setText(DateUtils.formatCalendar(date))
    }

    fun setPettyCashBankAccount(model: PettyCashModel?) {
        mPettyCashBankSelectorView.bindPettyCash(model, mDocumentType!!, PaymentMethod.PettyCash)
        mListener?.onBankAccountCleared(model == null)
    }

    fun setRemarks(remarks: String) {
        mRemarksEditText.setText(remarks)
    }

    fun setTransferBankAccount(model: MyBankModel?) {

        mTransferBankSelectorView.bindMyBank(model, mDocumentType!!, PaymentMethod.Transfer)
        mListener?.onBankAccountCleared(model == null)
    }

    fun setTransferData(model: ITransferPaymentMethodModel) {
        mTransferBankFee.setText(model.chequeAmount)
    }

    companion object

    /**
     * Implemented by the host screen; the view only raises requests and changes through it and
     * never picks dates, banks or remarks itself.
     */
    interface PaymentInfoDetailListener {

        fun onRemarksRequested()

        fun onChequeNumberChanged(number: String)

        fun onPaymentDateRequested(view: View, requestCode: Int)

        fun onPaymentMethodSelected(paymentMethod: PaymentMethod)

        fun onBankSelectorRequested(paymentMethod: PaymentMethod)

        fun onChequeDateRequested(view: View, optional: Int)

        /**
         * Receives true when a bank setter was given null, meaning that method's account is now
         * empty.
         */
        fun onBankAccountCleared(clearPaymentType: Boolean)

        /**
         * The fee arrives as the parsed Double from CurrencyEditText, tagged with Transfer or
         * Cheque.
         */
        fun onBankFeeChanged(fee: Double, paymentMethod: PaymentMethod)
    }

}
