/*
 * Holds a bank account being edited in model and sends create, update and delete requests, plus
 * QR-code upload and delete requests, through the repository. Each outcome is exposed in its own
 * LiveData. Every request is handed to BaseViewModel's launch as a repository call paired with a
 * callback that posts the result. model is lateinit, so it must be assigned before any request or
 * updateCanSave runs. Validation sets accountNumberError from the typed text and the bankNameType
 * LiveData, while canSave is computed from the model's own fields.
 */
package app.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.TextCheck
import viewmodel.BaseViewModel
import com.mirovia.android.data.BankAccountNumberErrorEnum
import com.mirovia.android.data.BankNameType
import com.mirovia.android.models.BankAccountRequestModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.UploadedFileInfo
import repository.bank.BankAccountRepository

class BankAccountDetailViewModel(private val bankAccountRepository: BankAccountRepository,
                                 private val inputValidator: TextCheck
                                 ) : BaseViewModel()  {
    lateinit var model: MyBankModel
    lateinit var oldModel: MyBankModel
    val bankNameType: MutableLiveData<BankNameType> = MutableLiveData()
    val canSave: MutableLiveData<Boolean> = MutableLiveData(true)
    val accountNumberError: MutableLiveData<BankAccountNumberErrorEnum> = MutableLiveData()
    var qrFileName: String = ""
    /**
     * Starts as an empty array rather than null; uploadQRCode reads these bytes and qrFileName at
     * the moment it is called.
     */
    var qrCodeBytes: ByteArray? = byteArrayOf()

    fun clearRepository() {
        bankAccountRepository.clear()
    }

    val createResult: MutableLiveData<BankAccountRequestModel> = MutableLiveData()
    fun createBankAccount() {
        launch(
                { bankAccountRepository.createBankAccount(BankAccountRequestModel(bankAccount = model)) },
                { createResult.postValue(it) }
        )
    }

    val updateResult: MutableLiveData<BankAccountRequestModel> = MutableLiveData()
    fun updateBankAccount() {
        launch(
                { bankAccountRepository.updateBankAccount(BankAccountRequestModel(bankAccount = model)) },
                { updateResult.postValue(it) }
        )
    }

    val deleteResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Deletion is keyed by chartOfAccountId, whereas the QR upload and delete calls use
     * bankAccountId.
     */
    fun deleteBankAccount() {
        launch(
            { bankAccountRepository.deleteBankAccount(model.chartOfAccountId) },
            { deleteResult.postValue(it) }
        )
    }

    val uploadQRCodeResult: MutableLiveData<ArrayList<UploadedFileInfo>> = MutableLiveData()
    fun uploadQRCode() {
        launch(
                { bankAccountRepository.uploadQRCode(model.bankAccountId, qrCodeBytes!!, qrFileName) },
                { uploadQRCodeResult.postValue(it) }
        )
    }

    val deleteQRCodeResult: MutableLiveData<Boolean> = MutableLiveData()
    fun deleteQRCode() {
        launch(
                { bankAccountRepository.deleteQRCode(model.bankAccountId) },
                { deleteQRCodeResult.postValue(it) }
        )
    }

    fun validateAccountNumber(accountNumber: String) {
        // Empty input is reported first, so the validator never sees it. Kasikorn accounts are
        // checked with isAllowedText, and every other type, including an unset bankNameType, is
        // checked with isValidText.
        when {
            accountNumber.isEmpty() -> accountNumberError.value = BankAccountNumberErrorEnum.Empty
            bankNameType.value == BankNameType.KasikornBank -> {
                if (inputValidator.isAllowedText(accountNumber)) accountNumberError.value = BankAccountNumberErrorEnum.Success
                else accountNumberError.value = BankAccountNumberErrorEnum.InvalidKasikorn
            }
            else -> {
                if (inputValidator.isValidText(accountNumber)) accountNumberError.value = BankAccountNumberErrorEnum.Success
                else accountNumberError.value = BankAccountNumberErrorEnum.Invalid
            }
        }
    }

    /**
     * Reads the type from model, not from the bankNameType LiveData. For example, type None with
     * any name gives false, and any type with a null or empty bankName also gives false.
     */
    fun updateCanSave() {
        val showAlert = model.bankNameType == BankNameType.None
        val showEmptyAccount = model.bankName?.isEmpty() ?: true
        canSave.value = !showAlert && !showEmptyAccount
    }
}
