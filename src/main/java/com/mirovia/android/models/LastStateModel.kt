/*
 * Holds one record of ten bank ids, one for each pairing of buy or sell with transfer, cheque,
 * credit card, petty cash and other cash, plus a record id. The ten bank ids are var, so any slot
 * can be changed in place while the others keep their values. The record id is set only at
 * construction, defaults to 0 and is read through id.
 */
package com.mirovia.android.models

class LastStateModel(
    private val _id: Long = 0,
    var buyTransferBankId: Long,
    var buyChequeBankId: Long,
    var buyCreditCardBankId: Long,
    var buyPettyCashBankId: Long,
    var buyOtherCashBankId: Long,
    var sellTransferBankId: Long,
    var sellChequeBankId: Long,
    var sellCreditCardBankId: Long,
    var sellPettyCashBankId: Long,
    var sellOtherCashBankId: Long)
{
    /**
     * This exposes the private constructor value read-only, so the record id cannot be reassigned
     * after construction.
     */
    val id: Long
        get() { return _id }

    /**
     * Compares all eleven fields, including the private id. Two records with identical bank ids
     * but different ids are therefore not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LastStateModel) return false

        if (_id != other._id) return false
        if (buyTransferBankId != other.buyTransferBankId) return false
        if (buyChequeBankId != other.buyChequeBankId) return false
        if (buyCreditCardBankId != other.buyCreditCardBankId) return false
        if (buyPettyCashBankId != other.buyPettyCashBankId) return false
        if (buyOtherCashBankId != other.buyOtherCashBankId) return false
        if (sellTransferBankId != other.sellTransferBankId) return false
        if (sellChequeBankId != other.sellChequeBankId) return false
        if (sellCreditCardBankId != other.sellCreditCardBankId) return false
        if (sellPettyCashBankId != other.sellPettyCashBankId) return false
        if (sellOtherCashBankId != other.sellOtherCashBankId) return false

        return true
    }

    /**
     * Hashes the same eleven fields as equals with the 31-multiplier pattern. Each Long hashes to
     * its low 32 bits xor its high 32 bits, so a small non-negative value hashes to itself. For
     * example, a record with every value 0 except sellOtherCashBankId 4 hashes to 4. Since the
     * bank ids are var, changing one changes the hash, so a record must not be changed while it is
     * a set member or a map key.
     */
    override fun hashCode(): Int {
        var result = _id.hashCode()
        result = 31 * result + buyTransferBankId.hashCode()
        result = 31 * result + buyChequeBankId.hashCode()
        result = 31 * result + buyCreditCardBankId.hashCode()
        result = 31 * result + buyPettyCashBankId.hashCode()
        result = 31 * result + buyOtherCashBankId.hashCode()
        result = 31 * result + sellTransferBankId.hashCode()
        result = 31 * result + sellChequeBankId.hashCode()
        result = 31 * result + sellCreditCardBankId.hashCode()
        result = 31 * result + sellPettyCashBankId.hashCode()
        result = 31 * result + sellOtherCashBankId.hashCode()
        return result
    }

    /**
     * The private id appears under its field name _id.
     */
    override fun toString(): String {
        return "LastStateModel(_id=$_id, buyTransferBankId=$buyTransferBankId, buyChequeBankId=$buyChequeBankId, buyCreditCardBankId=$buyCreditCardBankId, buyPettyCashBankId=$buyPettyCashBankId, buyOtherCashBankId=$buyOtherCashBankId, sellTransferBankId=$sellTransferBankId, sellChequeBankId=$sellChequeBankId, sellCreditCardBankId=$sellCreditCardBankId, sellPettyCashBankId=$sellPettyCashBankId, sellOtherCashBankId=$sellOtherCashBankId)"
    }


}
