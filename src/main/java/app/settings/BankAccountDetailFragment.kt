/*
 * Creates or edits one saved bank account. It reads the mode, the account and a return flag from
 * its arguments, fills the form, and validates the account number through the view model as the
 * user types. On save it calls create or update. The results arrive through LiveData observers
 * that may chain into deleting and uploading a QR image. Each path ends by telling a list fragment
 * (found by tag) about the change and then popping the back stack or finishing the activity. The
 * view model holds the working model, a copy of the original for change detection, and the pending
 * QR bytes and file name set by the upload view callbacks.
 */
package app.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import app.base.BaseViewModelFragment
import app.common.IntentNavigator
import app.common.scrollToView
import app.common.setViewEnabled
import app.common.toEditable
import app.settings.viewmodel.BankAccountDetailViewModel
import app.utils.hideKeyboard
import alertdialog.AlertDialogFragment
import com.bumptech.glide.Glide
import com.mirovia.android.R
import com.mirovia.android.data.BankAccountNumberErrorEnum
import com.mirovia.android.data.BankNameType
import com.mirovia.android.data.DocumentMode
import com.mirovia.android.data.FlowExceptionEnum
import app.databinding.BankAccountDetailBinding
import com.mirovia.android.models.BankModel
import com.mirovia.android.models.MyBankModel
import com.mirovia.android.models.extension.isSameBankAs
import com.mirovia.android.ui.custom.BankTypeSelectorView
import com.mirovia.android.ui.custom.UploadView
import com.mirovia.android.ui.paymentInfo.bank.MyBankModelListFragment
import viewmodel2.getViewModel

/**
 * Hosts the form and also acts as the listener for its own delete confirmation dialog and for the
 * bank picker it opens, so results from both come back into this instance.
 */
class BankAccountDetailFragment : BaseViewModelFragment<BankAccountDetailBinding, BankAccountDetailViewModel>(BankAccountDetailBinding::inflate), AlertDialogFragment.OnDialogListener, OfficialBankListFragment.OnBankSelectedListener {

    companion object {
        /**
         * Stores the mode, the account and the return flag under the keys that mode, initViews and
         * navigateBack read. With fromMyBankAccount left at true, finishing a save pops
         * "bank_back_stack"; with false, it finishes the whole activity.
         */
        fun newInstance(model: MyBankModel, mode: DocumentMode,fromMyBankAccount : Boolean =true): BankAccountDetailFragment {
            val fragment = BankAccountDetailFragment()

            val args = Bundle()
            args.putSerializable("mode", mode)
            args.putParcelable("myBankModel", model)
            args.putBoolean("fromMyBankAccount",fromMyBankAccount)
            fragment.arguments = args


            return fragment
        }
    }

    /**
     * Read from the arguments on every access. It throws if the fragment was built without
     * arguments or without a mode, so instances should come from newInstance.
     */
    private val mode: DocumentMode get() = requireArguments().getSerializable("mode") as DocumentMode
    /**
     * Holds true until initViews copies the argument in, so navigateBack depends on initViews
     * having run.
     */
    private var fromMyBankAccount : Boolean  =true

    override val viewModel: BankAccountDetailViewModel by lazy {
        getViewModel(BankAccountDetailViewModel::class, null, null)
    }

    /**
     * Sets up the toolbar by mode: Create gets only a title, and Update also gets the delete menu
     * item. Other modes get neither a title nor a menu. It then loads the passed account into the
     * view model and the form.
     */
    override fun initViews() {
        val toolbar = binding.toolbar
        when (mode) {
            DocumentMode.Create -> toolbar.setTitle(R.string.bank_detail_create_bank)
            DocumentMode.Update -> {
                toolbar.inflateMenu(R.menu.edit_bank_account_menu)
                toolbar.setTitle(R.string.bank_detail_update_bank)
                toolbar.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.delete_bank_account -> showDeleteConfirm()
                    }
                    // Returning false marks the click as not consumed; the delete dialog has
                    // already been shown by then.
                    false
                }
            }
            else -> {}
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            requireActivity().onBackPressed()
        }

        // Falls back to true when the argument is absent, matching the newInstance default.
        fromMyBankAccount= arguments?.getBoolean("fromMyBankAccount",true)?:true

        arguments?.let { args ->
            val myBankModel: MyBankModel? = args.getParcelable("myBankModel")

            if (myBankModel != null) {
                viewModel.model = myBankModel
                // The copy is taken before any edit, so the save handler can later compare the
                // edited model against this baseline with isSameBankAs.
                viewModel.oldModel = myBankModel.copy()
                // The account is passed as a BankModel, so its bank fields are written back onto
                // the same working model, and the label, logo and save state are refreshed.
                bindBankModel(myBankModel)
                binding.bankTypeSelector.setType(myBankModel.accountType)

                // Only in Update are the text fields filled from the model. Here the bank, account
                // number and account type are locked, which leaves branch, account name and QR
                // image editable. In Create, the passed model supplies only the bank and the type.
                if (mode == DocumentMode.Update) {
                    binding.officialBankView.isEnabled = false
                    binding.officialBankClickIcon.visibility = View.INVISIBLE
                    binding.accountNumberLayout.isEnabled = false
                    binding.accountNumberLayout.setHintTextColor(viewOnlyTitleColor())
                    binding.accountNumberInput.setTextColor(viewOnlyBodyColor())
                    binding.bankTypeSelector.makeReadOnly()
                    binding.accountNumberInput.setText(myBankModel.accountNumber.toEditable())
                    binding.branchInput.setText(myBankModel.branch.toEditable())
                    binding.accountNameInput.setText(myBankModel.accountName.toEditable())
                    binding.bankTypeSelector.setType(myBankModel.accountType)

                    // The QR image is shown only when the stored value is neither null nor empty.
                    val qrCode = myBankModel.qrCode
                    if (!qrCode.isNullOrEmpty()) {
                        binding.uploadView.setImageUrl(qrCode)
                    }
                }
            }
        }
    }

    /**
     * Copies the bank id, type and name into the working model. When the type is None, the fields
     * are still copied, but the label, logo and save state are left untouched. The bankName value
     * is what gets handed to Glide as the logo source.
     */
    private fun bindBankModel(bankModel: BankModel) {
        viewModel.model.bankId = bankModel.bankId
        viewModel.model.bankNameType = bankModel.bankNameType
        viewModel.model.bankName = bankModel.bankName
        if (bankModel.bankNameType != BankNameType.None) {
            viewModel.bankNameType.value = bankModel.bankNameType
            binding.bankNameText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_body_grey))
            Glide.with(requireContext()).load(bankModel.bankName).into(binding.bankLogo)
            // Recomputes canSave after a bank is set, so the canSave observer recolours the bank
            // label.
            viewModel.updateCanSave()
        }
    }

    override fun initObservers() {
        // The bank label and chevron turn the primary colour when saving is allowed and the error
        // colour otherwise. findInvalidView reads the same value.
        viewModel.canSave.observe(viewLifecycleOwner) { canSave ->
            if (canSave) {
                binding.bankNameText.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
                binding.officialBankClickIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.primary))
            } else {
                binding.bankNameText.setTextColor(ContextCompat.getColor(requireContext(), R.color.mtrl_error))
                binding.officialBankClickIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.mtrl_error))
            }
        }
        viewModel.bankNameType.observe(viewLifecycleOwner) {
            binding.bankNameText.setText(getString(it.nameResId))
        }
        // Maps each validation result to the layout's error text and icon. Success clears both;
        // any value not listed returns early and leaves the previous error on screen.
        viewModel.accountNumberError.observe(viewLifecycleOwner) {
            when (it) {
                BankAccountNumberErrorEnum.Success -> {
                    binding.accountNumberLayout.error = null
                    binding.accountNumberLayout.errorIconDrawable = null
                }
                BankAccountNumberErrorEnum.Empty -> {
                    binding.accountNumberLayout.error = getString(R.string.error_invalid_bank_account_number_empty)
                    binding.accountNumberLayout.setErrorIconDrawable(R.drawable.ic_error)
                }
                BankAccountNumberErrorEnum.Invalid -> {
                    binding.accountNumberLayout.error = getString(R.string.error_invalid_bank_account_number)
                    binding.accountNumberLayout.setErrorIconDrawable(R.drawable.ic_error)
                }
                BankAccountNumberErrorEnum.InvalidKasikorn -> {
                    binding.accountNumberLayout.error = getString(R.string.error_invalid_bank_account_number_kbank)
                    binding.accountNumberLayout.setErrorIconDrawable(R.drawable.ic_error)
                }
                else -> return@observe
            }
        }
        // If a new QR image is pending, leaving waits until the upload finishes (see
        // uploadQRCodeResult); otherwise the list is refreshed and the screen closes now.
        viewModel.updateResult.observe(viewLifecycleOwner) { result ->
            viewModel.model = result.bankAccount
            // The server's account has already replaced the working model here, so a later upload
            // and the final refresh both use the returned data.
            if (binding.uploadView.isNewLogo()) {
                viewModel.uploadQRCode()
            } else {
                navigateBack()
            }
        }
        // After a create, the working model becomes the server's account. If the upload view was
        // not cleared, the screen returns at once. Otherwise the QR image is deleted first, and
        // the deleteQRCodeResult observer decides whether to upload or return.
        viewModel.createResult.observe(viewLifecycleOwner) { result ->
            viewModel.model = result.bankAccount
            if (!binding.uploadView.isDeleted()) {
                returnSelectedBank(result.bankAccount)
            } else {
                viewModel.deleteQRCode()
            }
        }
        // The value may be null, which does nothing. True removes the selected item from the
        // account list and closes this screen; false keeps the screen open and shows an alert.
        viewModel.deleteResult.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    val f = requireActivity().supportFragmentManager.findFragmentByTag(BankAccountFragment::class.simpleName)
                    if (f != null) {
                        (f as BankAccountFragment).removeSelectedItem()
                    }
                    // Pops synchronously, so this screen is gone before the observer returns.
                    requireActivity().supportFragmentManager.popBackStackImmediate()
                }
                false -> {
                    showAlertDialog(getString(R.string.alert_error_delete_bank_account_title),
                            getString(R.string.alert_error_delete_bank_account_detail))
                }
                else -> {}
            }
        }
        observeSaveAndList()
    }

    /**
     * Registers the two later steps of the QR chain: after a delete it may upload, and after an
     * upload it leaves the screen.
     */
    private fun observeSaveAndList() {
        viewModel.deleteQRCodeResult.observe(viewLifecycleOwner) {
            when (it) {
                true -> {
                    val qrCodeBytes = viewModel.qrCodeBytes
                    // Uploads only when a new image was picked and its bytes are present and
                    // non-empty. After onReset has cleared the bytes, the flow returns straight to
                    // the list instead.
                    if (binding.uploadView.isNewLogo() && qrCodeBytes != null && qrCodeBytes.isNotEmpty()) {
                        viewModel.uploadQRCode()
                    } else {
                        returnSelectedBank(viewModel.model)
                    }
                }
                false -> {
                    showAlertDialog(getString(R.string.alert_settings_save_error_title),
                            getString(R.string.alert_settings_save_error_detail))
                }
                else -> {/* no-op */}
            }
        }

        // An empty string means the upload failed: an alert is shown and the screen stays open.
        // Otherwise Create refreshes the lists and leaves through navigateBack, while other modes
        // hand the model back through returnSelectedBank.
        viewModel.uploadQRCodeResult.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                showAlertDialog(getString(R.string.alert_settings_save_error_title),
                        getString(R.string.alert_settings_save_error_detail))
            } else {
                when (mode) {
                    DocumentMode.Create -> {
                        navigateBack()
                    }
                    else -> {
                        returnSelectedBank(viewModel.model)
                    }
                }
            }
        }
    }
    /**
     * Refreshes whichever of the two list fragments is present by tag; either, both or neither may
     * be found. Then it either pops everything down to and including "bank_back_stack", or
     * finishes the activity when the screen was opened outside that flow.
     */
    private fun navigateBack() {
        val f = requireActivity().supportFragmentManager.findFragmentByTag(BankAccountFragment::class.simpleName)
        if (f != null) {
            (f as BankAccountFragment).refresh()
        }
        val f2 = requireActivity().supportFragmentManager.findFragmentByTag(MyBankModelListFragment::class.simpleName);
        if (f2 != null) {
            (f2 as MyBankModelListFragment).reloadBankList()
        }

        if(fromMyBankAccount){
            requireActivity().supportFragmentManager.popBackStack("bank_back_stack",FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }else{
            requireActivity().finish()
        }
    }

    /**
     * Hands the saved model to the account list, if it is present, and pops only the top back
     * stack entry.
     */
    private fun returnSelectedBank(model: MyBankModel) {
        val f = requireActivity().supportFragmentManager.findFragmentByTag(BankAccountFragment::class.simpleName)
        if (f != null) {
            (f as BankAccountFragment).onBankAccountUpdated(model)
        }
        requireActivity().supportFragmentManager.popBackStackImmediate()
    }

    /**
     * The "delete" tag is what onPositiveClick2 matches to start the deletion.
     */
    private fun showDeleteConfirm() {
        AlertDialogFragment.Builder()
                .setTitle3("")
                .setMessage3(getString(R.string.alert_confirm_delete_bank_account))
                .setPositiveButtonAndColor(R.string.delete, R.color.primary)
                .setNegativeButtonAndColor(R.string.cancel, R.color.primary)
                .show2(childFragmentManager, "delete")
    }

    override fun onBankSelected(bankModel: BankModel) {
        bindBankModel(bankModel)
        // revalidate immediately (covers case user already typed)
        val acct = binding.accountNumberInput.text.toString()
        // An empty field is not validated here, so choosing a bank alone raises no account number
        // error; the field is still checked on save.
        if (acct.isNotEmpty()) {
            viewModel.validateAccountNumber(acct)
        }
    }

    override fun initListeners() {
        // The bank picker is added on top of the container rather than replacing it, and it is put
        // on the back stack, so back returns to this form with its state intact. In Update mode
        // this view is disabled.
        binding.officialBankView.setOnClickListener {
            hideKeyboard()

            requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_close_exit, R.anim.activity_open_enter,
                            R.anim.activity_close_exit)
                    .add(R.id.container,
                            OfficialBankListFragment.newFragment(this), "official-bank-list-fragment-re-select")
                    .addToBackStack(null)
                    .commit()
        }

        // Validates after every edit, so the error text follows each keystroke.
        binding.accountNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */ }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { /* no-op */ }
            override fun afterTextChanged(s: Editable?) {
                viewModel.validateAccountNumber(s.toString())
            }
        })
        // Validating again on focus loss also covers leaving the field without typing.
        binding.accountNumberInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.validateAccountNumber(binding.accountNumberInput.text.toString())
            }
        }
        // Changing the type only hides the keyboard; the selected type is read at save time by
        // collectFormInputs.
        binding.bankTypeSelector.setListener(object : BankTypeSelectorView.SelectionListener {
            override fun onSelectionChanged() {
                hideKeyboard()
            }
        })
        setupLogoUpload()
        // Validation runs first, and the first invalid view is scrolled into sight, which stops
        // the save. Only after that are the inputs copied into the model and a request chosen.
        binding.saveButton.setOnClickListener {
            viewModel.updateCanSave()
            viewModel.validateAccountNumber(binding.accountNumberInput.text.toString())
            val invalidView = findInvalidView()
            if (invalidView != null) {
                binding.scrollView.scrollToView(invalidView)
                return@setOnClickListener
            }

            // This must run before the comparison below, or isSameBankAs would compare stale
            // fields against oldModel.
            collectFormInputs()

            // An update with no field changes and no new image leaves through a back press,
            // without sending a request.
            if (mode == DocumentMode.Update && viewModel.model.isSameBankAs(viewModel.oldModel) && !binding.uploadView.isNewLogo()) {
                requireActivity().onBackPressed()
                return@setOnClickListener
            }

            // Modes other than Create and Update send nothing.
            when (mode) {
                DocumentMode.Create -> viewModel.createBankAccount()
                DocumentMode.Update -> viewModel.updateBankAccount()
                else -> {}
            }
        }
    }

    /**
     * Copies the four text and type inputs into the working model; the bank fields were already
     * set by bindBankModel.
     */
    private fun collectFormInputs() {
        viewModel.model.branch = binding.branchInput.text.toString()
        viewModel.model.accountType = binding.bankTypeSelector.getType()
        viewModel.model.accountNumber = binding.accountNumberInput.text.toString()
        viewModel.model.accountName = binding.accountNameInput.text.toString()
    }

    /**
     * Gives read-only input text in Update mode its muted colour.
     */
    private fun viewOnlyBodyColor(): ColorStateList {
        return ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.view_only_body))
    }

    /**
     * Gives the locked account number hint in Update mode its muted colour.
     */
    private fun viewOnlyTitleColor(): ColorStateList {
        return ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.view_only_title))
    }

    /**
     * The account number is checked before the bank, so when both are invalid the number field is
     * the one scrolled to. A null value in either check counts as valid, for example when a check
     * has never run.
     */
    private fun findInvalidView(): View? {
        if (viewModel.accountNumberError.value != null &&
            viewModel.accountNumberError.value != BankAccountNumberErrorEnum.Success) {
            return binding.accountNumberInput
        }
        if (viewModel.canSave.value == false) {
            return binding.bankNameText
        }
        return null
    }

    /**
     * Save is disabled while an image loads and enabled again on success, on a file that is too
     * large, or on a file of the wrong type. onReset clears the stored name and bytes, which the
     * post-delete check relies on to skip the upload.
     */
    private fun setupLogoUpload() {
        binding.uploadView.setCallback(object : UploadView.UploadListener {
            override fun onReset() {
                viewModel.qrFileName = ""
                viewModel.qrCodeBytes = null
            }
            override fun onTooLarge() {
                binding.saveButton.setViewEnabled(true)
                showAlertDialog(getString(R.string.alert_logo_5mb_title),
                    getString(R.string.alert_logo_5mb_detail))
            }
            override fun onLoadStart() {
                binding.saveButton.setViewEnabled(false)
            }
            override fun onImageReady(bytes: ByteArray, fileName: String) {
                viewModel.qrCodeBytes = bytes
                viewModel.qrFileName = fileName
                binding.saveButton.setViewEnabled(true)
            }
            override fun onInvalidType() {
                binding.saveButton.setViewEnabled(true)
                showAlertDialog(getString(R.string.alert_not_support_image_type_title),
                    getString(R.string.alert_not_support_image_type_description))
            }
        })
        // With the storage permission already granted, the picker opens directly. Otherwise the
        // permission is requested, and onRequestPermissionsResult opens the picker after a grant.
        binding.uploadView.setOnClickListener {
            val permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(requireContext(), permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                IntentNavigator.pickImage(this@BankAccountDetailFragment, 1320)
            } else {
                requestPermissions(arrayOf(permission), 1321)
            }
        }
    }

    /**
     * Only BankAccountIsAlreadyUsed gets its own message, which reuses the delete failure text;
     * every other business error shows the generic save error.
     */
    override fun observeErrors() {
        viewModel.businessError.observe(viewLifecycleOwner) {
            val code = it.code
            when (code) {
                FlowExceptionEnum.BankAccountIsAlreadyUsed -> {
                    showAlertDialog(getString(R.string.alert_error_delete_bank_account_title),
                            getString(R.string.alert_error_delete_bank_account_detail))
                }
                else -> {
                    showAlertDialog(getString(R.string.alert_settings_save_error_title),
                            getString(R.string.alert_settings_save_error_detail))
                }
            }
        }
    }

    // 1321: storage permission request; on grant, open the gallery picker (1320)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A denied or empty result does nothing, so the user has to tap the upload view again.
        if (requestCode == 1321 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            IntentNavigator.pickImage(this, 1320)
        }
    }

    /**
     * Only the returned Uri is used: when the picker returns no data, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1320: image picked from the gallery
        if (requestCode == 1320) {
            data?.data?.let {
                // The image is loaded within the fragment's lifecycle scope.
                binding.uploadView.setImageUri(lifecycleScope, it)
            }
        }
    }

    /**
     * Only the "delete" tag triggers an action; the negative and cancel callbacks ignore every
     * tag.
     */
    override fun onPositiveClick2(tag: String) {
        when (tag) {
            "delete" -> viewModel.deleteBankAccount()
        }
    }
    override fun onNegativeClick2(tag: String) {
        /* no-op */
    }
    override fun onCancelClick2(tag: String) {
        /* no-op */
    }
    /**
     * Clears the view model's repository before the base class runs its own teardown.
     */
    override fun onDestroy() {
        viewModel.clearRepository()
        super.onDestroy()
    }
}
