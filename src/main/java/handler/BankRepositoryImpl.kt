package handler

import app.handler.BankListCallback
import app.handler.BankRepository
import app.handler.FavouriteListCallback
import app.handler.FavouriteRepository
import app.handler.MyBankSortCallback
import app.handler.ProfileProvider
import app.handler.SocialFavouriteBankCallback
import app.handler.SocialFavouriteRepository
import bank.remote.BankSource
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.FavouriteModel
import com.mirovia.android.models.FavouriteType
import com.mirovia.android.models.LastStateModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.OfficialBankModel
import com.mirovia.android.models.OtherBankModel
import com.mirovia.android.models.PettyCashModel
import com.mirovia.android.models.SocialFavouriteBankModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback

/**
 * The banks a payment screen offers: the company's own accounts, the official banks and its petty
 * cash, fetched from BankSource and kept until cleared; its cheque accounts and credit cards, fetched
 * each time. The select methods pick the
 * entry whose id the last state saved for the payment kind and the document's direction (buy or
 * sell). Official-bank favourites live in the favourite store, the online-slip favourite in the
 * social favourite store.
 */
class BankRepositoryImpl(
    private val source: BankSource,
    private val currentProfile: ProfileProvider,
    private val favouriteRepository: FavouriteRepository,
    private val socialFavouriteRepository: SocialFavouriteRepository
) : BankRepository {

    private var myBanks: List<MyBankModel>? = null
    private var officialBanks: List<OfficialBankModel>? = null
    private var pettyCash: List<PettyCashModel>? = null

    override fun loadMyBanks(callback: ResultCallback<List<MyBankModel>>) {
        val cached = myBanks
        if (cached != null) {
            callback.onResult(cached, null)
            return
        }
        source.getBankAccounts(object : ResultCallback<List<MyBankModel>> {
            override fun onResult(result: List<MyBankModel>?, error: FlowException?) {
                if (result != null) myBanks = result
                callback.onResult(result, error)
            }
        })
    }

    /** The company's accounts that pay by cheque, fetched anew. */
    override fun refreshMyBanks(callback: ResultCallback<List<MyBankModel>>) = source.getCheques(callback)

    override fun loadOfficialBanks(callback: ResultCallback<List<OfficialBankModel>>) {
        val cached = officialBanks
        if (cached != null) {
            callback.onResult(cached, null)
            return
        }
        source.getBanks(object : ResultCallback<List<OfficialBankModel>> {
            override fun onResult(result: List<OfficialBankModel>?, error: FlowException?) {
                if (result != null) officialBanks = result
                callback.onResult(result, error)
            }
        })
    }

    /** The company's credit cards, fetched anew. */
    override fun refreshOfficialBanks(callback: ResultCallback<List<OfficialBankModel>>) = source.getCreditCards(callback)

    override fun loadOtherBanks(selectedBankId: Int, callback: ResultCallback<List<OtherBankModel>>) {
        source.getOtherChannels(selectedBankId, callback)
    }

    override fun loadPettyCash(callback: ResultCallback<List<PettyCashModel>>) {
        val cached = pettyCash
        if (cached != null) {
            callback.onResult(cached, null)
            return
        }
        source.getPettyCash(object : ResultCallback<List<PettyCashModel>> {
            override fun onResult(result: List<PettyCashModel>?, error: FlowException?) {
                if (result != null) pettyCash = result
                callback.onResult(result, error)
            }
        })
    }

    override fun selectMyBank(documentType: DocumentType, currentState: LastStateModel?, banks: List<MyBankModel>?): MyBankModel? {
        val id = if (documentType.isBuyGroup) currentState?.buyTransferBankId else currentState?.sellTransferBankId
        return banks?.firstOrNull { it.bankAccountId.toLong() == id }
    }

    override fun selectMyBankForState(currentState: LastStateModel?, banks: List<MyBankModel>?): MyBankModel? =
        banks?.firstOrNull { it.bankAccountId.toLong() == currentState?.buyChequeBankId }

    override fun selectOtherBank(documentType: DocumentType, currentState: LastStateModel?, banks: List<OtherBankModel>?): OtherBankModel? {
        val id = if (documentType.isBuyGroup) currentState?.buyOtherCashBankId else currentState?.sellOtherCashBankId
        return banks?.firstOrNull { it.id.toLong() == id }
    }

    override fun selectPettyCash(documentType: DocumentType, currentState: LastStateModel?, items: List<PettyCashModel>?): PettyCashModel? {
        val id = if (documentType.isBuyGroup) currentState?.buyPettyCashBankId else currentState?.sellPettyCashBankId
        return items?.firstOrNull { it.id.toLong() == id }
    }

    /** A sell cheque keeps the payer's official bank id. */
    override fun selectOfficialBank(currentState: LastStateModel?, banks: List<OfficialBankModel>?): OfficialBankModel? =
        banks?.firstOrNull { it.id.toLong() == currentState?.sellChequeBankId }

    /** A credit card keeps the card's own id (applyOfficialBank stores it as the payment's creditDueDate). */
    override fun selectOfficialBankForDocument(documentType: DocumentType, currentState: LastStateModel?, banks: List<OfficialBankModel>?): OfficialBankModel? {
        val id = if (documentType.isBuyGroup) currentState?.buyCreditCardBankId else currentState?.sellCreditCardBankId
        return banks?.firstOrNull { it.id.toLong() == id }
    }

    /**
     * Marks the company's online-slip favourite (kept in the social favourite store) and puts it first, then the
     * default account, each group in its given order. The callback runs off the main thread.
     */
    override fun sortMyBanks(banks: List<MyBankModel>, callback: MyBankSortCallback) {
        socialFavouriteRepository.loadSocialFavourites(companyId(), object : SocialFavouriteBankCallback {
            override fun onResult(favourite: SocialFavouriteBankModel?) {
                banks.forEach { it.isFavourite = it.bankAccountId.toLong() == favourite?.bankAccountId }
                callback.onBanksSorted(ArrayList(banks.sortedWith(compareBy({ !it.isFavourite }, { !it.isDefault }))))
            }
        })
    }

    private fun companyId(): Long = currentProfile.me?.company?.id?.toLong() ?: 0

    override fun buildBankLabel(bankName: String, bankAccountName: String): String =
        "$bankName ($bankAccountName)"

    /**
     * Marks the banks stored as favourites of the grouping, numbers every bank by its place in the
     * list, and hands back the favourites, oldest favourite first, then the other banks.
     */
    override fun saveFavouriteOrder(banks: List<OfficialBankModel>, bankMenuGrouping: FavouriteType, callback: BankListCallback) {
        favouriteRepository.loadFavourites(bankMenuGrouping, object : FavouriteListCallback {
            override fun onResult(favourites: List<FavouriteModel>) {
                val order = favourites.sortedBy { it.createdOn }.map { it.objectId }
                banks.forEachIndexed { place, bank ->
                    bank.isFavourite = order.contains(bank.id.toLong())
                    bank.position = place
                }
                val favouriteBanks = banks.filter { it.isFavourite }.sortedBy { order.indexOf(it.id.toLong()) }
                callback.onBankListsLoaded(favouriteBanks, banks.filter { !it.isFavourite })
            }
        })
    }

    override fun addFavourite(bank: OfficialBankModel, bankMenuGrouping: FavouriteType) {
        favouriteRepository.saveFavourite(
            FavouriteModel(objectId = bank.id.toLong(), createdOn = System.currentTimeMillis(), type = bankMenuGrouping),
            bankMenuGrouping
        )
    }

    override fun removeFavourite(bank: OfficialBankModel, bankMenuGrouping: FavouriteType) {
        favouriteRepository.deleteFavourite(bank.id.toLong(), bankMenuGrouping)
    }

    /** Keeps the account as the company's online-slip favourite. */
    override fun saveOnlineSlipFavourite(bank: MyBankModel) {
        socialFavouriteRepository.saveSocialFavourite(SocialFavouriteBankModel(bankAccountId = bank.bankAccountId.toLong(), companyId = companyId()), companyId())
    }

    /** Drops every online-slip favourite. */
    override fun resetBanks() {
        socialFavouriteRepository.clearSocialFavourites()
    }

    override fun clearBankCache() {
        myBanks = null
        officialBanks = null
        pettyCash = null
    }
}
