/*
 * Holds one payment against a document, keeping credit card, cheque, transfer, petty cash, other
 * channel, deduction and withholding fields side by side on a single object that implements each
 * matching interface. paymentMethod records the chosen method, and nothing in this class clears
 * the fields of the other methods. Gson maps each field, private ones included, to the key in its
 * annotation, and CalendarTypeAdapter handles both Calendar fields. Private fields are reached
 * through explicit getter and setter pairs, and equals, hashCode and toString are written by hand
 * over the stored fields.
 */
package com.mirovia.android.models.document

import com.mirovia.android.data.DeductionType
import com.mirovia.android.data.PaymentMethod
import com.mirovia.android.util.typeadapter.CalendarTypeAdapter

import java.util.Calendar

import app.common.DateUtils

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A fresh model has
 * method None, zero numbers, empty strings and both Calendars set to the moment of creation.
 * deductionType and otherId travel under the keys paymentDeductionType and otherChannelId.
 */
class PaymentModel(
        @SerializedName("documentId")
        override var documentId: Long = 0,
        @SerializedName("dateNow")
        @JsonAdapter(CalendarTypeAdapter::class)
        private var dateNow: Calendar = Calendar.getInstance(),
        @SerializedName("amountCollected")
        override var amountCollected: Double = 0.0,

        @SerializedName("remarks")
        override var remarks: String = "",

        //region Payment Method
        @SerializedName("paymentMethod")
        override var paymentMethod: PaymentMethod = PaymentMethod.None,
        @SerializedName("creditCardBankAccountId")
        override var creditCardBankAccountId: Long = 0,
        @SerializedName("creditCardId")
        private var creditCardId: Long? = 0,
        @SerializedName("charge")
        override var charge: Double = 0.0,
        @SerializedName("bankAccountId")
        override var bankAccountId: Long = 0,
        @SerializedName("chequeBankAccountId")
        override var chequeBankAccountId: Int = 0,
        @SerializedName("chequeId")
        private var chequeId: Long? = 0,
        @SerializedName("chequeDate")
        @JsonAdapter(CalendarTypeAdapter::class)
        override var chequeDate: Calendar = Calendar.getInstance(),
        @SerializedName("chequeNumber")
        override var chequeNumber: String = "",
        @SerializedName("transferBankAccountId")
        private var transferBankAccountId: Int = 0,
        @SerializedName("deductionAmount")
        private var deductionAmount: Double = 0.0,
        @SerializedName("paymentDeductionType")
        private var deductionType: DeductionType = DeductionType.None,
        @SerializedName("withholdingTax")
        override var withholdingTax: Float = 0.0f,
        @SerializedName("amountWithheld")
        override var amountWithheld: Double = 0.0,
        @SerializedName("pettyCashId")
        override var pettyCashId: Long = 0,
        @SerializedName("otherChannelId")
        override var otherId: Long = 0

) : IPaymentModel, ICreditPaymentMethodModel, IPettyCashPaymentMethodModel,
        IOtherCashPaymentMethodModel,
        IChequePaymentMethodModel, ITransferPaymentMethodModel, IDeductionPaymentModel, IWithheldPaymentModel {

    // A cheque's amount and due date are the charge and bank account id, as for a transfer.
    override var chequeAmount: Double
        get() = charge
        set(value) { charge = value }
    // Neither cheque property has a backing field, so Gson neither writes nor reads them. Setting
    // chequeDueDate also changes bankAccountId, and with it equals and hashCode.
    override var chequeDueDate: Long
        get() = bankAccountId
        set(value) { bankAccountId = value }

    // Only these two getters override interface members; the matching setters belong to this class
    // alone.
    override fun getDeductionAmount() : Double = deductionAmount
    override fun getDeductionType() : DeductionType = deductionType
    fun setDeductionAmount(double: Double) {
        deductionAmount = double
    }
    fun setDeductionType(type: DeductionType) {
        deductionType = type
    }
    // Cheque and credit card ids start at 0 but accept null through their setters. equals treats
    // null as a distinct value, and hashCode counts it as 0.
    override fun setChequeId(value: Long?) {
        chequeId = value
    }
    fun getChequeId(): Long? = chequeId

    fun getCreditCardId(): Long? = creditCardId
    override fun setCreditId(value: Long?) {
        creditCardId = value
    }

    // getDateNow returns the stored Calendar itself, so mutating it after the model is in a
    // hash-based collection changes the model's hash.
    fun getDateNow(): Calendar = dateNow
    override fun setDateNow(value: Calendar) {
        dateNow = value
    }

    // This setter fulfils the transfer interface, and the id is kept as an Int, unlike the Long
    // account ids.
    fun getTransferBankAccountId(): Int = transferBankAccountId
    override fun setTransferBankAccountId(id : Int) {
        transferBankAccountId = id
    }

    // Builds a multi-line debug string framed by rule lines, formatting both Calendars through
    // DateUtils.formatCalendar and reading private fields through their getters.
    override fun toString(): String {
        return """
====================================================
documentId : $documentId
dateNow : ${DateUtils.formatCalendar(getDateNow())}
amountCollected : $amountCollected
remarks : $remarks
paymentMethod : $paymentMethod
creditCardBankAccountId : $creditCardBankAccountId
creditCardId : ${getCreditCardId()}
charge : $charge
bankAccountId : $bankAccountId
chequeBankAccountId : $chequeBankAccountId
chequeDate : ${DateUtils.formatCalendar(chequeDate)}
chequeNumber : $chequeNumber
transferBankAccountId : ${getTransferBankAccountId()}
deductionAmount : ${getDeductionAmount()}
paymentDeductionType : ${getDeductionType()}
withholdingTax : $withholdingTax
amountWithheld : $amountWithheld
====================================================
"""
    }

    // Compares every constructor field, reading private ones through their getters. Calendars
    // match only when both their time and their settings match, so two models built with defaults
    // a millisecond apart differ on dateNow. chequeAmount and chequeDueDate need no check of their
    // own because they read charge and bankAccountId.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentModel) return false

        if (documentId != other.documentId) return false
        if (getDateNow() != other.getDateNow()) return false
        if (amountCollected != other.amountCollected) return false
        if (remarks != other.remarks) return false
        if (paymentMethod != other.paymentMethod) return false
        if (creditCardBankAccountId != other.creditCardBankAccountId) return false
        if (getCreditCardId() != other.getCreditCardId()) return false
        if (charge != other.charge) return false
        if (bankAccountId != other.bankAccountId) return false
        if (chequeBankAccountId != other.chequeBankAccountId) return false
        if (getChequeId() != other.getChequeId()) return false
        if (chequeDate != other.chequeDate) return false
        if (chequeNumber != other.chequeNumber) return false
        if (getTransferBankAccountId() != other.getTransferBankAccountId()) return false
        if (getDeductionAmount() != other.getDeductionAmount()) return false
        if (getDeductionType() != other.getDeductionType()) return false
        if (withholdingTax != other.withholdingTax) return false
        if (amountWithheld != other.amountWithheld) return false
        if (pettyCashId != other.pettyCashId) return false
        if (otherId != other.otherId) return false

        return true
    }

    // Folds the fields in the same order as equals with the usual 31 multiplier, so equal models
    // hash alike. Int fields are added as their own value, and null ids add 0. Example: a
    // documentId of 1 starts result at 1, and the next step makes it 31 plus the dateNow hash.
    override fun hashCode(): Int {
        var result = documentId.hashCode()
        result = 31 * result + getDateNow().hashCode()
        result = 31 * result + amountCollected.hashCode()
        result = 31 * result + remarks.hashCode()
        result = 31 * result + paymentMethod.hashCode()
        result = 31 * result + creditCardBankAccountId.hashCode()
        result = 31 * result + (getCreditCardId()?.hashCode() ?: 0)
        result = 31 * result + charge.hashCode()
        result = 31 * result + bankAccountId.hashCode()
        result = 31 * result + chequeBankAccountId
        result = 31 * result + (getChequeId()?.hashCode() ?: 0)
        result = 31 * result + chequeDate.hashCode()
        result = 31 * result + chequeNumber.hashCode()
        result = 31 * result + getTransferBankAccountId()
        result = 31 * result + getDeductionAmount().hashCode()
        result = 31 * result + getDeductionType().hashCode()
        result = 31 * result + withholdingTax.hashCode()
        result = 31 * result + amountWithheld.hashCode()
        result = 31 * result + pettyCashId.hashCode()
        result = 31 * result + otherId.hashCode()
        return result
    }
}
