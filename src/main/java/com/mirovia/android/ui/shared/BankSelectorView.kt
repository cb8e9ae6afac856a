/*
 * A compound view that shows either the chosen payment source (one of the user's bank accounts, an
 * official bank or card, another payment channel, or a petty-cash fund) or a prompt asking the
 * user to pick one. Each public bind method hands its arguments to a matching private update
 * method. That method either swaps selectedView for emptyTextView with a prompt text, or fills
 * bankAccountNumber, bankAccountType and logo from the model. The child views are looked up once
 * in init, so every bind works on the same views. Visibility that one bind sets on logo or
 * bankAccountType stays in place until another bind changes it.
 */
package com.mirovia.android.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.OtherChannelsType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel

import app.common.isActivityAlive

class BankSelectorView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    /**
     * selectedView and emptyTextView are toggled between VISIBLE and INVISIBLE rather than GONE,
     * so the view keeps its size whichever one is showing.
     */
    private lateinit var selectedView: LinearLayout
    private lateinit var logo: AppCompatImageView
    private lateinit var bankAccountNumber: TextView
    private lateinit var bankAccountType: TextView
    private lateinit var emptyTextView: TextView

    init {
        // Inflation must come first because bindViews looks the children up inside the layout
        // inflated here; in the other order the lookups would find nothing.
        inflateLayout()
        bindViews()
    }

    /**
     * Unlike getEmptyMessage, a sell-group document with the Other method gets no prompt here. The
     * GONE states set below persist across later binds: of these methods only updateOtherBank and
     * updateMyBank make bankAccountType visible again, and only updateMyBank makes logo visible.
     */
    private fun updatePettyCash(
        pettyCashModel: PettyCashModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        if (pettyCashModel == null) {
            selectedView.visibility = View.INVISIBLE
            emptyTextView.visibility = View.VISIBLE
            // Starts empty, so any combination neither group matches leaves the prompt blank; if
            // both group flags are set, a matched buy-group case overwrites the sell-group text.
            var message = ""
            if (documentType.isSellGroup) {
                when (paymentMethod) {
                    PaymentMethod.Transfer -> message = context
                        .getString(R.string.collect_transfer_select_bank_account)
                    PaymentMethod.Cheque -> message = context
                        .getString(R.string.collect_cheque_select_bank_account)
                    PaymentMethod.CreditCard -> message = context
                        .getString(R.string.collect_credit_card_select_bank_account)
                    else -> {
                    }
                }
            }
            if (documentType.isBuyGroup) {
                when (paymentMethod) {
                    PaymentMethod.Transfer -> message = context
                        .getString(R.string.paid_transfer_select_bank_account)
                    PaymentMethod.Cheque -> message = context
                        .getString(R.string.paid_cheque_select_bank_account)
                    PaymentMethod.CreditCard -> message = context
                        .getString(R.string.paid_credit_card_select_bank_account)
                    PaymentMethod.Other -> message = context
                        .getString(R.string.paid_other_bank_select_bank_account)
                    PaymentMethod.PettyCash -> message = context
                        .getString(R.string.paid_petty_cash_select_bank_account)
                    else -> {
                    }
                }
            }
            emptyTextView.text = message
        } else {
            selectedView.visibility = View.VISIBLE
            emptyTextView.visibility = View.INVISIBLE
            logo.visibility = View.GONE
            bankAccountType.visibility = View.GONE
            // The petty-cash name is shown in the account-number line, and it is the only line
            // left showing because logo and account type are hidden above.
            bankAccountNumber.text = pettyCashModel.name
        }
    }

    /**
     * Builds the prompt used by the my-bank, official-bank and other-bank binds when no model is
     * given. Any unmatched pair returns an empty string, and a buy-group match replaces a
     * sell-group one.
     */
    private fun getEmptyMessage(documentType: DocumentType, paymentMethod: PaymentMethod): String {
        var message = ""
        if (documentType.isSellGroup) {
            when (paymentMethod) {
                PaymentMethod.Transfer -> message = context
                    .getString(R.string.collect_transfer_select_bank_account)
                PaymentMethod.Cheque -> message = context
                    .getString(R.string.collect_cheque_select_bank_account)
                PaymentMethod.CreditCard -> message = context
                    .getString(R.string.collect_credit_card_select_bank_account)
                // Sell-group documents reuse the paid-side string for the Other method.
                PaymentMethod.Other -> message = context
                    .getString(R.string.paid_other_bank_select_bank_account)
                else -> {
                }
            }
        }
        if (documentType.isBuyGroup) {
            when (paymentMethod) {
                PaymentMethod.Transfer -> message = context
                    .getString(R.string.paid_transfer_select_bank_account)
                PaymentMethod.Cheque -> message = context
                    .getString(R.string.paid_cheque_select_bank_account)
                PaymentMethod.CreditCard -> message = context
                    .getString(R.string.paid_credit_card_select_bank_account)
                PaymentMethod.Other -> message = context
                    .getString(R.string.paid_other_bank_select_bank_account)
                PaymentMethod.PettyCash -> message = context
                    .getString(R.string.paid_petty_cash_select_bank_account)
                else -> {
                }
            }
        }
        return message
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this
     * ConstraintLayout.
     */
    private fun inflateLayout() {
        (context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater).inflate(R.layout.customview_bank_selector, this)
    }

    private fun bindViews() {
        selectedView = findViewById(R.id.selected_layout)
        logo = findViewById(R.id.logo)
        bankAccountNumber = findViewById(R.id.bank_account_number)
        bankAccountType = findViewById(R.id.bank_account_type)
        emptyTextView = findViewById(R.id.empty_text_view)
    }

    private fun updateMyBank(
        myBankModel: MyBankModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        if (myBankModel == null) {
            selectedView.visibility = View.INVISIBLE
            emptyTextView.visibility = View.VISIBLE
            // Unlike updatePettyCash, the prompt text comes from the shared getEmptyMessage.
            emptyTextView.text = getEmptyMessage(documentType, paymentMethod)
        } else {
            selectedView.visibility = View.VISIBLE
            emptyTextView.visibility = View.INVISIBLE
            // Both are set visible again here because a previous petty-cash or other-bank bind may
            // have left them GONE.
            logo.visibility = View.VISIBLE
            bankAccountType.visibility = View.VISIBLE
            // Long account numbers are shown grouped as XXX-X-XXXXX-rest
            if (myBankModel.accountNumber.length > 9) {
                // For example "1234567890123" (13 characters) becomes "123-4-56789-0123", and a
                // 10-character number "1234567890" becomes "123-4-56789-0"; numbers of 9
                // characters or fewer are shown unchanged.
                val indexSeparate0 = myBankModel.accountNumber.substring(0, 3)
                val indexSeparate1 = myBankModel.accountNumber.substring(3, 4)
                val indexSeparate2 = myBankModel.accountNumber.substring(4, 9)
                val indexSeparate3 = myBankModel.accountNumber.substring(
                    9, myBankModel.accountNumber.length
                )
                val accountNumber = "$indexSeparate0-" + indexSeparate1 + "-" +
                    indexSeparate2 + "-" + indexSeparate3
                bankAccountNumber.text = accountNumber
            } else {
                bankAccountNumber.text = myBankModel.accountNumber
            }
            bankAccountType.text = context.getString(myBankModel.accountType.nameResId)
            // Only this Glide load is guarded by isActivityAlive; the official-bank and
            // credit-card loads below run without the check.
            val isActivityAlive = isActivityAlive(context)
            if (isActivityAlive) {
                Glide.with(context)
                    .load(myBankModel.bankName)
                    .into(logo)
            }
        }
    }

    /**
     * Reached only for buy-group documents. Credit cards get the card layout; every other method
     * gets the same bank name and url logo as the sell-group branch of updateOfficialBank. Neither
     * path changes the visibility of logo or bankAccountType.
     */
    private fun updateOfficialBankName(model: OfficialBankModel, paymentMethod: PaymentMethod) {
        when (paymentMethod) {
            PaymentMethod.CreditCard -> setDetailNewCreditCard(model)
            else -> {
                // Bank Name for Display
                model.name?.let {
                    // When name is null the account-number line keeps whatever text the previous
                    // bind left.
                    bankAccountNumber.text = context.getString(it.nameResId)
                }

                // Bank Logo
                Glide.with(context)
                    .load(model.url)
                    .into(logo)
            }
        }
    }

    private fun updateOfficialBank(
        officialBankModel: OfficialBankModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        if (officialBankModel == null) {
            selectedView.visibility = View.INVISIBLE
            emptyTextView.visibility = View.VISIBLE
            emptyTextView.text = getEmptyMessage(documentType, paymentMethod)
        } else {
            selectedView.visibility = View.VISIBLE
            emptyTextView.visibility = View.INVISIBLE
            // Only buy-group documents send credit cards to the card layout; sell-group documents
            // always show the bank name and the logo from url.
            if (documentType.isBuyGroup) {
                updateOfficialBankName(officialBankModel, paymentMethod)
            } else {
                // Bank Name for Display
                officialBankModel.name?.let {
                    bankAccountNumber.text = context.getString(it.nameResId)
                }

                // Bank Logo
                Glide.with(context)
                    .load(officialBankModel.url)
                    .into(logo)
            }
        }
    }

    private fun updateOtherBank(
        otherBankModel: OtherBankModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        if (otherBankModel == null) {
            selectedView.visibility = View.INVISIBLE
            emptyTextView.visibility = View.VISIBLE
            emptyTextView.text = getEmptyMessage(documentType, paymentMethod)
        } else {
            selectedView.visibility = View.VISIBLE
            // Other channels show two text lines but no logo: the channel label on top and the
            // model name beneath.
            bankAccountType.visibility = View.VISIBLE
            emptyTextView.visibility = View.INVISIBLE
            logo.visibility = View.GONE
            // A null channel or an id that matches none of these four types leaves
            // bankAccountNumber with its previous text.
            when (otherBankModel.channel?.id) {
                OtherChannelsType.POS.id -> {
                    bankAccountNumber.text = context.getString(R.string.other_channel_pos)
                }
                OtherChannelsType.PaymentGateWay.id -> {
                    bankAccountNumber.text = context.getString(R.string.other_channel_gateway)
                }
                OtherChannelsType.EDC.id -> {
                    bankAccountNumber.text = context.getString(R.string.other_channel_edc)
                }
                OtherChannelsType.ECommerce.id -> {
                    bankAccountNumber.text = context.getString(R.string.other_channel_market)
                }
                else -> {
                }
            }
            // The name goes into the second line, the view that the other binds use for the
            // account type or the masked card number.
            bankAccountType.text = otherBankModel.name
        }
    }

    /**
     * Public entry point for a user bank account; a null model shows the selection prompt instead.
     */
    fun bindMyBank(myBankModel: MyBankModel?, documentType: DocumentType, paymentMethod: PaymentMethod) {
        updateMyBank(myBankModel, documentType, paymentMethod)
    }

    /**
     * Sets the text only, not visibility, and the next bind that writes bankAccountType replaces
     * it.
     */
    fun setBankAccountType(text: String) {
        bankAccountType.text = text
    }

    /**
     * Public, and also the buy-group credit-card path of updateOfficialBankName. It writes text
     * and logo but never changes visibility, so the caller must have made selectedView visible.
     */
    fun setDetailNewCreditCard(model: OfficialBankModel) {

        // Card Name
        if (model.cardName.isNullOrBlank()) {
            // If the name lookup throws, the exception is swallowed and the line keeps its old
            // text.
            try {
                bankAccountNumber.text = context.getString(model.bankNameType.nameResId)
            } catch (e: Exception) {
            }
        } else {
            bankAccountNumber.text = model.cardName
        }

        // Card Number
        model.cardNumber?.let { cardNumber ->
            bankAccountType.text = "•••• •••• •••• $cardNumber"
        }

        // Bank Logo
        Glide.with(context)
            .load(model.bankName)
            .into(logo)
    }

    fun bindOfficialBank(
        officialBankModel: OfficialBankModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        // A null model shows the getEmptyMessage prompt; otherwise the document group decides
        // between the card layout and the bank-name layout.
        updateOfficialBank(officialBankModel, documentType, paymentMethod)
    }

    fun bindOtherBank(
        otherBankModel: OtherBankModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        // Leaves the logo hidden whenever a model is given.
        updateOtherBank(otherBankModel, documentType, paymentMethod)
    }

    fun bindPettyCash(
        pettyCashModel: PettyCashModel?,
        documentType: DocumentType,
        paymentMethod: PaymentMethod
    ) {
        // Leaves logo and bankAccountType GONE whenever a model is given.
        updatePettyCash(pettyCashModel, documentType, paymentMethod)
    }
}
