/*
 * Describes a bank account that Gson fills from JSON and that can be passed through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must write and read the same fields in the
 * same order with the same encoding, so a field added to one must go into the other at the same
 * position. The companion also builds accounts from an OfficialBankModel or from bare defaults.
 */
package com.mirovia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.mirovia.android.data.BankAccountType
import com.mirovia.android.data.BankNameType
import com.google.gson.annotations.SerializedName

/**
 * accountType and bankNameType have no default, so every caller must supply them. isFavourite has no
 * SerializedName, so Gson matches it by its field name.
 */
data class MyBankModel(
    @SerializedName("id") var id: Long? = 0,
    @SerializedName("accountNumber") var accountNumber: String = "",
    @SerializedName("accountName") var accountName: String = "",
    @SerializedName("accountType") var accountType: BankAccountType,
    @SerializedName("bankName") override var bankNameType: BankNameType,
    @SerializedName("bankCode") var bankCode: String = "",
    @SerializedName("bankAccountId") var bankAccountId: Int = 0,
    @SerializedName("bankId") override var bankId: Int = 0,
    @SerializedName("branch") var branch: String = "",
    @SerializedName("isDefault") var isDefault: Boolean = false,
    @SerializedName("bankUrl") override var bankName: String? = "",
    @SerializedName("chartOfAccountId") var chartOfAccountId: Long = 0,
    @SerializedName("statusString") var statusString: String = "",
    @SerializedName("qrCodeUrl") var qrCode: String? = null,
    var isFavourite: Boolean = false,
): BankModel, Parcelable {

    override fun writeToParcel(out: Parcel, `when`: Int) {
        out.let {
            // id is nullable, so a flag comes first: null writes only 0, while id 42 writes 1 and
            // then 42, and the reader checks that flag before reading a Long.
            val id = this.id
            if (id == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeLong(id)
            }
            it.writeString(accountNumber)
            it.writeString(accountName)
            // Enums are written by name and rebuilt with valueOf, so a name missing from the enum
            // on the reading side throws IllegalArgumentException.
            it.writeString(accountType.name)
            it.writeString(bankNameType.name)
            it.writeString(bankCode)
            it.writeInt(bankAccountId)
            it.writeInt(bankId)
            it.writeString(branch)
            // Booleans are sent as ints, and the reader treats any nonzero value as true.
            it.writeInt(if (isDefault) 1 else 0)
            // bankName (the logo URL) and qrCode are the only strings that may be null. The reader
            // applies !! to all the others.
            it.writeString(bankName)
            it.writeLong(chartOfAccountId)
            it.writeString(statusString)
            it.writeString(qrCode)
            it.writeInt(if (isFavourite) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {

        /**
         * Copies only the bank identity: name wins over bankNameType, bankName over url, and a
         * null bankCode becomes empty. The type is always SavingAccount, and every other account
         * field keeps its default.
         */
        fun fromOfficialBank(officialBankModel: OfficialBankModel) = MyBankModel(
            accountType = BankAccountType.SavingAccount,
            bankNameType = officialBankModel.name ?: officialBankModel.bankNameType,
            bankCode = officialBankModel.bankCode ?: "",
            bankId = officialBankModel.id,
            bankName = officialBankModel.bankName ?: officialBankModel.url
        )

        /**
         * Gives a placeholder with SavingAccount and BankNameType.None, the two values that have
         * no default.
         */
        fun createDefault() = MyBankModel(
            accountType = BankAccountType.SavingAccount,
            bankNameType = BankNameType.None,
        )

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<MyBankModel> = object : Parcelable.Creator<MyBankModel> {
            override fun createFromParcel(parcel: Parcel): MyBankModel {
                // The arguments are positional and evaluated left to right, so their order must
                // match both the constructor parameters and the write order above.
                return MyBankModel(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    BankAccountType.valueOf(parcel.readString()!!),
                    BankNameType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MyBankModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
