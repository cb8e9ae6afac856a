/*
 * Shows a paged, searchable list of contacts filtered by the document type passed in, and either
 * returns a tapped contact to the calling activity or opens it for editing. Pages and searches go
 * through ContactService with callbacks that wrap the results in ContactItem and submit them to
 * the RecyclerActions base list. selectedPosition is the state shared between a click, long-click
 * or add and the later activity result or delete callback: -1 means a returned contact is
 * appended, and any other value marks the row to update or remove. The request code from the
 * arguments chooses between picking mode (33) and normal editing.
 */
package com.mirovia.android.ui.contact

import app.common.SecureHelper
import org.koin.core.context.GlobalContext
import android.content.Context
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.cocosw.bottomsheet.BottomSheet
import com.mirovia.android.R
import com.mirovia.android.data.ContactType
import com.mirovia.android.data.CreatedFrom
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.UserAnalyticEvents
import com.mirovia.android.models.ContactModel
import com.mirovia.android.models.JalroTixModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.contact.rdsearch.RDContactActivity
import com.mirovia.android.ui.shared.BaseActivity
import com.mirovia.base.recycleView.RecyclerActions
import com.google.android.material.snackbar.Snackbar
import alertdialog.AlertDialogFragment
import alertdialog.ConfirmDialog
import alertdialog.LoadingDialog
import alertdialog.SupportDialogFragment
import app.autokey.AccountManager
import app.autokey.AppPreferences
import app.common.IntentNavigator
import app.document.list.ContactItem
import app.handler.ContactService
import app.handler.PayloadBuilder
import app.handler.ProfileProvider
import app.dorreria.JalroTixService
import app.jalrotix.JalroTixBottomSheet
import app.tracking.EventTrackingManager
import com.mikepenz.fastadapter.IAdapter
import org.koin.android.ext.android.inject

class ContactListFragment : RecyclerActions<ContactItem>(), AlertDialogFragment.OnDialogListener {

    private val contactRepository: ContactService by inject()
    private val userSession: ProfileProvider by inject()
    private val analyticsTracker: EventTrackingManager by inject()
    private val contactPayloadService: PayloadBuilder by inject()
    private val jalroTixService: JalroTixService by inject()
    private val sessionManager: AppPreferences by inject()
    private val appSettings: AccountManager by inject()

    /**
     * Set in onCreateView from the base class's view and used as the Snackbar anchor; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Row index that the next activity result or delete callback acts on; -1 means the next
     * returned contact is added as a new row.
     */
    var selectedPosition = 0
        private set

    /**
     * 33 puts the list in picking mode; otherwise it holds the value read from the arguments,
     * which defaults to 4321.
     */
    var requestCode = 0
        private set

    /**
     * Last query from onSearchQueryChanged; it is only sent when loadPage runs with the Search
     * action.
     */
    private var searchQuery = ""

    /**
     * The position is stored first so that onActivityResult can replace this row when the detail
     * screen returns the edited contact under defaultRequestCode.
     */
    override fun onClick(view: View?, adapter: IAdapter<ContactItem>, item: ContactItem, position: Int): Boolean {
        selectedPosition = position
        val contact = item.model
        // opened to pick a contact: hand it back to the caller
        if (requestCode == 33) {
            val intent = Intent()
            intent.putExtra("contact", contact)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        } else {
            ContactDetailActivity.startForContact(
                this,
                defaultRequestCode,
                DetailMode.Update,
                documentType,
                contact
            )
        }

        // The view event is logged in both modes, after navigation has already started.
        val payload = contactPayloadService.contactPayloadById(contact.id)
        contactPayloadService.logEvent(UserAnalyticEvents.contactView.value, payload)
        return false
    }

    override fun setupEmptyView(header: TextView, detail: TextView, imageView: ImageView) {
        header.text = getText(R.string.please_create_a_contact)
        detail.text = getText(R.string.click_here_to_create_your_first_contact)
        Glide.with(requireContext()).load(R.drawable.ic_empty_contact).into(imageView)
    }

    /**
     * Two guards run first: a read-only profile gets an explanatory dialog, and a create that
     * ContactService refuses gets the support dialog; both return without changing
     * selectedPosition.
     */
    override fun onAddClicked() {

        val permissionDao = userSession.me?.permissions
        if (permissionDao != null && permissionDao.isReadOnly) {
            AlertDialogFragment.Builder().setMessage3(getString(R.string.no_mobile_permission_please_use_web))
                .setPositiveButton3(R.string.ok)
                .setCancelable(false)
                .show2(childFragmentManager)
            return
        }

        if (contactRepository.cannotEdit(DetailMode.Create)) {
            SupportDialogFragment.create()
                .show(childFragmentManager, SupportDialogFragment::class.simpleName)
            return
        }

        // Marks the coming result as a new contact, so onActivityResult appends it instead of
        // replacing a row.
        selectedPosition = -1

        BottomSheet.Builder((requireActivity() as BaseActivity)).apply {
            sheet(
                0,
                R.drawable.ic_add_contact,
                R.string.add_contact
            )
            sheet(
                1,
                R.drawable.ic_search_from_rd,
                R.string.search_from_rd
            )
            // which is the id given to sheet(): 0 opens an empty ContactModel in create mode and 1
            // opens the RD search; both pass this fragment's requestCode, so onActivityResult adds
            // the returned contact only when that equals defaultRequestCode.
            listener { dialog, which ->
                when (which) {
                    0 -> {
                        ContactDetailActivity.startForContact(this@ContactListFragment, requestCode, DetailMode.Create, documentType, ContactModel())
                    }

                    1 -> {
                        RDContactActivity.start(this@ContactListFragment, requestCode, documentType)
                    }
                }
            }
            show()
        }
    }

    override fun loadPage(offset: Int, loadType: Int, action: RecyclerActions.ListAction) {

        // Pages are 1-based and 20 items long: offset 0 gives page 1, offset 20 gives 2, and
        // offset 45 gives 3 through integer division.
        val page = if (offset == 0) 1 else offset / 20 + 1

        val listenerCallback = object : ResultCallback<List<ContactModel>> {
            override fun onResult(result: List<ContactModel>?, error: FlowException?) {
                // A null result, including when an error is reported, is submitted as an empty
                // list.
                val actualResult = result ?: arrayListOf()
                this@ContactListFragment.onContactsLoaded(actualResult)
            }
        }

        // Sell documents list clients, while buy documents and Expense list vendors; any other or
        // missing type passes null to the repository.
        val contactType = when {
            documentType?.isSellGroup == true -> {
                ContactType.CLIENT
            }
            documentType?.isBuyGroup == true -> {
                ContactType.VENDOR
            }
            documentType == DocumentType.Expense -> {
                ContactType.VENDOR
            }
            else -> {
                null
            }
        }

        // Only the Search action uses the stored query; every other action loads by type alone.
        when (action) {
            RecyclerActions.ListAction.Search -> contactRepository.searchContactsByType(searchQuery, contactType, page, listenerCallback)
            else -> contactRepository.loadContactsByType(contactType, page, listenerCallback)
        }
    }

    /**
     * The callback shows the sheet whatever the fetch returned, then saves the flag, clears the
     * cache and records the impression, using sales id 0 when the result is null.
     */
    private fun showJalroTixIfNeeded() {
        val callback = object : ResultCallback<JalroTixModel> {
            override fun onResult(result: JalroTixModel?, error: FlowException?) {
                JalroTixBottomSheet.newInstance(result)
                    .show(requireActivity().supportFragmentManager, "showJalroTix")
                jalroTixService.saveCanShow("active")
                jalroTixService.clearCache()
                jalroTixService.recordImpression((result?.salesId ?: 0))
            }
        }
        jalroTixService.fetchJalroTix(callback)
    }

    override fun onListEmpty() {
    }

    /**
     * The row index is stored before the dialog opens so that the delete callback removes this
     * row.
     */
    override fun onLongClick(v: View, adapter: IAdapter<ContactItem>, item: ContactItem, position: Int): Boolean {
        selectedPosition = position
        ConfirmDialog(
            activity,
            "", getString(R.string.are_you_sure_you_want_to_delete_contact),
            getString(R.string.delete),
            getString(R.string.cancel),
            { dialog, which ->
                if (contactRepository.exists(item.model)) {
                    // Deletion runs only when ContactService.exists accepts the model; otherwise a
                    // permission message is shown on rootView.
                    deleteContact(item.model.id)
                } else {
                    Snackbar.make(rootView, R.string.due_to_your_role_permission_is_not_granted_for_deleting_the_items, Snackbar.LENGTH_LONG).show()
                }
            }
        ).showDialog()
        return super.onLongClick(v, adapter, item, position)
    }

    /**
     * The analytics calls run right after the request is sent, before its result arrives, so they
     * fire whether or not the delete succeeds.
     */
    fun deleteContact(contactId: Int) {
        val loadingDialog =
            LoadingDialog.show(context)
        val listenerCallback = object : ResultCallback<Boolean> {
            override fun onResult(result: Boolean?, error: FlowException?) {
                loadingDialog.dismiss()
                if (result == true && error == null) {
                    // Removes by selectedPosition rather than by id, so the row is the one stored
                    // by the last long-click; a false, null or error result reloads the whole list
                    // instead.
                    var removeIndex = selectedPosition
                    removeItemAt(removeIndex)
                    val message = requireContext().getString(R.string.delete_success)
                    Snackbar.make(rootView,  message, Snackbar.LENGTH_LONG).show()
                } else {
                    reload()
                }
            }
        }
        contactRepository.deleteById(contactId, listenerCallback)
        analyticsTracker.trackEvent(EventTracks.RemoveContact)

        val payload = contactPayloadService.contactPayloadById(contactId)
        contactPayloadService.logEvent(UserAnalyticEvents.contactDelete.value, payload)
    }

    /**
     * Keeps the repository order; an empty list submits an empty list.
     */
    private fun onContactsLoaded(contacts: List<ContactModel>) {
        val items = ArrayList<ContactItem>()
        for (contact in contacts) {
            items.add(ContactItem(contact))
        }
        submitList(items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == defaultRequestCode) {
            // The detail screen must return a ContactModel under "contact"; a missing extra or
            // another type throws here.
            val contact = data!!.getParcelableExtra<Parcelable>("contact")!!
            // -1 comes from onAddClicked, so the contact is appended; otherwise it replaces the
            // row stored by onClick.
            if (selectedPosition == -1) {
                addItem(ContactItem(contact as ContactModel))
            } else {
                updateItem(selectedPosition, ContactItem(contact as ContactModel))
            }
        } else if (requestCode == 33) {
            // In picking mode, a result from a child screen is passed straight through to this
            // activity's caller, which then closes.
            requireActivity().setResult(resultCode, data)
            requireActivity().finish()
        } else if (requestCode == IntentNavigator.requestCode && activity is BaseActivity) {
            (activity as BaseActivity).restartApp()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // newInstance stores an Int? under request_code; a null value makes getInt fall back to
        // the default, so newInstance(type, null) gives 4321.
        requestCode = arguments?.getInt("request_code", defaultRequestCode)!!
        // The arguments must hold a DocumentType, because this cast throws otherwise; building the
        // fragment through newInstance provides one.
        documentType = arguments?.getSerializable("document_type") as DocumentType
        // The base class builds the list view, which is kept for Snackbars.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.title = getString(R.string.contact)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The JalroTix sheet is considered only when the service allows it and the stored
        // serverUrl equals CreatedFrom.contact.value.
        if (jalroTixService.shouldShow() && sessionManager.serverUrl == CreatedFrom.contact.value) {
            showJalroTixIfNeeded()
        }
    }

    /**
     * Only stores the query; the search itself runs on the next loadPage with the Search action.
     */
    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        analyticsTracker.trackEvent(EventTracks.SearchContact)
    }

    /**
     * These AlertDialogFragment callbacks do nothing; the read-only dialog offers only an OK
     * button.
     */
    override fun onPositiveClick2(tag: String) {}

    override fun onNegativeClick2(tag: String) {}

    override fun onCancelClick2(tag: String) {}

    /**
     * Each list keeps its own type, read in onCreateView from that fragment's arguments.
     */
    private var documentType: DocumentType? = null

    companion object {
        private var defaultRequestCode = 4321
        /**
         * Read-only view of the default code, for comparing against results that come back from
         * the detail screen.
         */
        val defaultRequestCodeValue get() = defaultRequestCode

        /**
         * Gives SecureHelper the app's context, from which the contact group labels are read.
         */
        fun initialize() {
            SecureHelper.getInstance().context = GlobalContext.get().get<Context>()
        }
        /**
         * Builds the fragment with its document type and request code; passing 33 opens the list
         * for picking a contact that is returned to the caller.
         */
        fun newInstance(documentType: DocumentType, requestCode: Int?): ContactListFragment {
            val bundle = Bundle()
            bundle.putSerializable("document_type", documentType)
            bundle.putSerializable("request_code", requestCode)
            val fragment = ContactListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
