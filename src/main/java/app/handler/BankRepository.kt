/*
 * Declares the bank-account operations used by documents: loading and refreshing bank lists,
 * keeping favourites and their order, and picking one entry from a list that is already loaded.
 * The load, refresh and sort calls return nothing, so their results arrive only through callbacks.
 * The select calls return at once and take the last state and the list as nullable, so they can be
 * called before either has loaded.
 */
package app.handler

import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.FavouriteType
import com.mirovia.android.models.LastStateModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.repository.base.service.ResultCallback

interface BankRepository {
    fun loadMyBanks(callback: ResultCallback<List<MyBankModel>>)

    fun loadOfficialBanks(callback: ResultCallback<List<OfficialBankModel>>)

    /**
     * The result depends on selectedBankId, and like the other loaders it arrives through the
     * callback rather than as a return value.
     */
    fun loadOtherBanks(
        selectedBankId: Int,
        callback: ResultCallback<List<OtherBankModel>>
    )

    /**
     * Returns null when no bank in the list fits the document type and last state. The state and
     * the list are null until they have loaded.
     */
    fun selectMyBank(
        documentType: DocumentType,
        currentState: LastStateModel?,
        banks: List<MyBankModel>?
    ): MyBankModel?

    fun selectOtherBank(
        documentType: DocumentType,
        currentState: LastStateModel?,
        banks: List<OtherBankModel>?
    ): OtherBankModel?

    fun refreshMyBanks(callback: ResultCallback<List<MyBankModel>>)

    /**
     * Unlike the loaders, sorting reports through MyBankSortCallback instead of ResultCallback, so
     * a caller implements a separate callback type for it.
     */
    fun sortMyBanks(
        banks: List<MyBankModel>,
        callback: MyBankSortCallback
    )

    fun refreshOfficialBanks(callback: ResultCallback<List<OfficialBankModel>>)

    /**
     * Returns the label directly from the two strings, with no callback involved.
     */
    fun buildBankLabel(
        bankName: String,
        bankAccountName: String
    ): String

    /**
     * Saving the order for a grouping answers through BankListCallback, while addFavourite and
     * removeFavourite below take the same grouping but return nothing.
     */
    fun saveFavouriteOrder(
        banks: List<OfficialBankModel>,
        bankMenuGrouping: FavouriteType,
        callback: BankListCallback
    )

    fun loadPettyCash(callback: ResultCallback<List<PettyCashModel>>)

    fun addFavourite(
        bank: OfficialBankModel,
        bankMenuGrouping: FavouriteType
    )

    fun removeFavourite(
        bank: OfficialBankModel,
        bankMenuGrouping: FavouriteType
    )

    /**
     * Keeps the account as the online-slip favourite. This returns nothing, so the caller gets no result.
     */
    fun saveOnlineSlipFavourite(bank: MyBankModel)

    /**
     * Follows the same nullable contract as selectMyBank: the state and items may be null before
     * loading, and the chosen entry may be null.
     */
    fun selectPettyCash(
        documentType: DocumentType,
        currentState: LastStateModel?,
        items: List<PettyCashModel>?
    ): PettyCashModel?

    fun selectOfficialBank(
        currentState: LastStateModel?,
        banks: List<OfficialBankModel>?
    ): OfficialBankModel?

    fun clearBankCache()

    fun resetBanks()

    /**
     * Unlike selectOfficialBank, this selector also takes the document type into account.
     */
    fun selectOfficialBankForDocument(
        documentType: DocumentType,
        currentState: LastStateModel?,
        banks: List<OfficialBankModel>?
    ): OfficialBankModel?

    fun selectMyBankForState(
        currentState: LastStateModel?,
        banks: List<MyBankModel>?
    ): MyBankModel?
}
