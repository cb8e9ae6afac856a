/*
 * Shows the outcome of a contact search for one document type and lets the user pick a contact.
 * search() first asks ContactService to classify the query and shows an alert for rejected
 * queries. Otherwise it runs an asynchronous search behind a loading dialog, and the callback
 * turns the result and error code into a SearchState. handleSearchResult then switches between a
 * state panel, the result list and alert dialogs. Tapping a result opens ContactDetailActivity,
 * and a RESULT_OK from it is passed on as the host activity's result before the host finishes.
 * Focus and keyboard changes go through the host, and only when the host is an RDContactActivity.
 */
package com.mirovia.android.ui.contact.rdsearch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alertdialog.AlertDialogFragment
import alertdialog.LoadingDialog
import app.contacts.ContactListItem
import app.handler.ContactService
import com.mirovia.android.R
import com.mirovia.android.dao.Collections.PageDao
import com.mirovia.android.data.DetailMode
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.FlowExceptionEnum
import com.mirovia.android.models.ContactModel
import com.mirovia.android.repository.base.service.FlowException
import com.mirovia.android.repository.base.service.ResultCallback
import com.mirovia.android.ui.contact.ContactDetailActivity
import com.mirovia.android.ui.contact.ContactListFragment
import com.mirovia.android.ui.shared.BaseActivity
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import org.koin.android.ext.android.inject

class RDContactListFragment : Fragment(), AlertDialogFragment.DismissCallback {

    companion object {

        /**
         * The type is stored in the arguments bundle under "docType", which onCreate reads back,
         * so it is kept when the fragment is recreated.
         */
        fun newInstance(documentType: DocumentType): RDContactListFragment {
            val fragment = RDContactListFragment()
            val bundle = Bundle()
            bundle.putSerializable("docType", documentType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val searchRepository: ContactService by inject()

    /**
     * Default, EmptySearch and SearchError show the state panel. SearchSuccess and
     * UnSpecificSearchWithResult show the list. UnSpecificSearch and TaxIdAbove13 only raise a
     * dialog and leave the views as they were.
     */
    enum class SearchState {
        SearchSuccess,
        Default,
        EmptySearch,
        SearchError,
        UnSpecificSearch,
        UnSpecificSearchWithResult,
        TaxIdAbove13,
    }

    private lateinit var documentType: DocumentType

    private lateinit var stateView: LinearLayout
    private lateinit var stateImage: ImageView
    private lateinit var stateTitle: TextView
    private lateinit var stateDescription: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var itemAdapter: ItemAdapter<ContactListItem>
    private var loadingDialog: LoadingDialog? = null

    /**
     * Null until the first onViewCreated. Setting it there means the Default panel is applied only
     * the first time a view is created for this instance.
     */
    private var currentState: SearchState? = null
    /**
     * The last query given to search. It is only read to fill in the message of the
     * UnSpecificSearchWithResult dialog.
     */
    private var queryString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        documentType = requireArguments().getSerializable("docType") as DocumentType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rd_contact_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stateView = view.findViewById(R.id.search_description_layout)
        stateImage = view.findViewById(R.id.rd_search_description_image)
        stateTitle = view.findViewById(R.id.rd_search_description_title)
        stateDescription = view.findViewById(R.id.rd_search_description_text)
        recyclerView = view.findViewById(R.id.recycler_view)

        if (currentState == null) {
            val finalState = SearchState.Default
            currentState = finalState

            handleSearchResult(finalState, null, null)
        }
    }

    /**
     * Only the detail request started by openContactDetail is handled. With RESULT_OK, data must
     * be non-null and hold a "contact" parcelable, otherwise the unwrap or cast throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultCode2 = resultCode

        Log.d("test", "resultCode : ${requestCode}")

        if (requestCode == ContactListFragment.defaultRequestCodeValue && resultCode2 == Activity.RESULT_OK) {
            val model: ContactModel = data!!.getParcelableExtra("contact") as ContactModel
            val contactIntent = Intent()
            contactIntent.putExtra("contact", model)
            // The contact goes back under the same "contact" key to whoever started
            // RDContactActivity for a result.
            requireActivity().setResult(Activity.RESULT_OK, contactIntent)
            requireActivity().finish()
        }
    }

    /**
     * The state is recorded before any view is touched. searchResult is only read in the two list
     * states, and error is not read here.
     */
    private fun handleSearchResult(state: SearchState, searchResult: PageDao<ContactModel>?, error: FlowException?) {
        currentState = state
        when (currentState) {
            SearchState.Default -> {
                stateView.visibility = View.VISIBLE
                stateTitle.visibility = View.GONE
                // INVISIBLE hides the list but keeps its layout space, unlike stateTitle, which is
                // set to GONE.
                recyclerView.visibility = View.INVISIBLE
                stateImage.setImageResource(R.drawable.ic_search_description)
                stateDescription.text = getString(R.string.rd_search_description)
                refocusSearchField()
            }

            SearchState.SearchSuccess -> {
                // A null page, or a null list inside it, gives an empty list, because
                // showSearchResults adds nothing for null.
                showSearchResults(searchResult?.list)
            }

            SearchState.EmptySearch -> {
                stateView.visibility = View.VISIBLE
                stateTitle.visibility = View.GONE
                recyclerView.visibility = View.INVISIBLE
                stateImage.setImageResource(R.drawable.ic_not_found)
                stateDescription.text = getString(R.string.rd_search_state_not_found)
                // The keyboard is dismissed so the not-found panel is not hidden behind it.
                val activtyParent = activity

                if (activtyParent is RDContactActivity) {
                    activtyParent.clearSearchFocusOnUiThread()
                }
            }

            SearchState.SearchError -> {
                stateView.visibility = View.VISIBLE
                stateTitle.visibility = View.VISIBLE
                recyclerView.visibility = View.INVISIBLE
                stateImage.setImageResource(R.drawable.ic_rd_error)
                stateTitle.text = getString(R.string.rd_search_state_error_title)
                stateDescription.text = getString(R.string.rd_search_state_error_description)
                val activtyParent = activity

                if (activtyParent is RDContactActivity) {
                    activtyParent.clearSearchFocusOnUiThread()
                }
            }

            // No view changes here, so whatever panel or list was showing stays behind the dialog.
            // Dismissing it puts focus back in the search field.
            SearchState.UnSpecificSearch -> {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.rd_search_alert_more_than_100_title))
                    .setMessage3(getString(R.string.rd_search_alert_more_than_100_detail))
                    .setPositiveButton3(R.string.ok)
                    .showWithCallback(childFragmentManager, object : AlertDialogFragment.DismissCallback {
                        override fun onDismissed() {
                            refocusSearchField()
                        }

                    })
            }

            SearchState.UnSpecificSearchWithResult -> {
                showSearchResults(searchResult?.list)

                // Format arguments are total, query and list size. For example, a total of 250 for
                // query "smi" with 100 returned fills the message with 250, "smi" and 100. Unlike
                // the other dialogs, this one does not refocus the field when closed.
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.rd_search_alert_more_than_100_show_100_title))
                    .setMessage3(
                        getString(R.string.rd_search_alert_more_than_100_show_100_detail,
                            searchResult?.total,
                            queryString,
                            searchResult?.list?.size)
                    )
                    .setPositiveButton3(R.string.ok)
                    .show2(childFragmentManager)
            }

            SearchState.TaxIdAbove13 -> {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.rd_search_alert_less_than_13_char_title))
                    .setMessage3(getString(R.string.rd_search_alert_less_than_13_char_detail))
                    .setPositiveButton3(R.string.ok)
                    .showWithCallback(childFragmentManager, object : AlertDialogFragment.DismissCallback {
                        override fun onDismissed() {
                            refocusSearchField()
                        }

                    })
            }

            else -> {
            }
        }
    }

    /**
     * Only item.model is used; the other parameters just match the click-listener signature.
     */
    private fun openContactDetail(view: View?, adapterItem: IAdapter<ContactListItem>, item: ContactListItem, position: Int) {
        // Started from this fragment, so the result comes back to this fragment's onActivityResult
        // under defaultRequestCodeValue.
        ContactDetailActivity.startForContact(this@RDContactListFragment, ContactListFragment.defaultRequestCodeValue, DetailMode.Create, documentType, item.model)
    }

    private fun refocusSearchField() {
        val activtyParent = activity

        if (activtyParent is RDContactActivity) {
            activtyParent.focusSearchEditTextOnUiThread()
        }
    }

    /**
     * Keeps at most one loading dialog: a second true while one is showing is ignored, and false
     * dismisses it and clears the reference.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            if (loadingDialog == null) loadingDialog = LoadingDialog.show(requireContext())
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * A new ItemAdapter and FastAdapter are built on each call, so earlier results are replaced,
     * not appended.
     */
    private fun showSearchResults(searchResults: List<ContactModel>?) {
        stateView.visibility = View.INVISIBLE
        recyclerView.visibility = View.VISIBLE
        itemAdapter = ItemAdapter()
        val contactsFastAdapter: FastAdapter<ContactListItem> = FastAdapter.with(itemAdapter)
        contactsFastAdapter.withOnClickListener { view, adapterItem, item, position ->
            openContactDetail(view, adapterItem, item, position)
            false
        }
        recyclerView.adapter = contactsFastAdapter

        if (searchResults != null) {
            for (item in searchResults) {
                itemAdapter.add(ContactListItem(item))
            }
        }
    }

    /**
     * Values from countContacts other than 0, 1 and 3 fall through the when with no request and no
     * dialog.
     */
    fun search(query: String) {
        queryString = query

        // 0: query can be searched, 1: query too short, 3: tax id over 13 characters
        when (searchRepository.countContacts(query)) {
            // The keyboard is hidden before the loading dialog appears. The cast assumes the host
            // is a BaseActivity.
            0 -> {
                (activity as BaseActivity).hideKeyboard()
                setLoading(true)

                searchRepository.searchContactPages(query, object : ResultCallback<PageDao<ContactModel>> {
                    override fun onResult(result: PageDao<ContactModel>?, error: FlowException?) {
                        // The dialog is dismissed before the lifecycle check, so it is not left
                        // showing when the fragment has gone away.
                        setLoading(false)

                        // The callback can arrive after the fragment is detached or its view
                        // destroyed. handleSearchResult uses getString and the bound views, so it
                        // is skipped then.
                        if (!isAdded || this@RDContactListFragment.view == null) return

                        // A non-null result with the MoreThan100 code means a capped list plus a
                        // warning. Any other error alongside a result is shown as a plain success.
                        if (result != null) {
                            if (error != null && error.errorCode == FlowExceptionEnum.ContactRDSearchMoreThan100.id) {
                                handleSearchResult(SearchState.UnSpecificSearchWithResult, result, error)
                            } else {
                                handleSearchResult(SearchState.SearchSuccess, result, error)
                            }
                        } else {
                            // No result and no error means nothing matched.
                            if (error == null) {
                                handleSearchResult(SearchState.EmptySearch, result, error)
                            } else {
                                // Error codes other than these three leave the screen unchanged
                                // with no dialog.
                                when (error.errorCode) {
                                    FlowExceptionEnum.ContactRDSearchNotConnect.id -> {
                                        handleSearchResult(SearchState.SearchError, result, error)
                                    }

                                    FlowExceptionEnum.ContactRDSearchMoreThan100.id -> {
                                        handleSearchResult(SearchState.UnSpecificSearch, result, error)
                                    }

                                    FlowExceptionEnum.ContactRDSearchTaxIdAbove13.id -> {
                                        handleSearchResult(SearchState.TaxIdAbove13, result, error)
                                    }
                                }
                            }
                        }
                    }

                })
            }

            1 -> {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.rd_search_alert_at_least_3_char_title))
                    .setMessage3(getString(R.string.rd_search_alert_at_least_3_char_detail))
                    .setPositiveButton3(R.string.ok)
                    .showWithCallback(childFragmentManager, object : AlertDialogFragment.DismissCallback {
                        override fun onDismissed() {
                            refocusSearchField()
                        }

                    })
            }
            // Same alert text as the TaxIdAbove13 state, but raised from the local check before
            // any request is sent.
            3 -> {
                AlertDialogFragment.Builder()
                    .setTitle3(getString(R.string.rd_search_alert_less_than_13_char_title))
                    .setMessage3(getString(R.string.rd_search_alert_less_than_13_char_detail))
                    .setPositiveButton3(R.string.ok)
                    .showWithCallback(childFragmentManager, object : AlertDialogFragment.DismissCallback {
                        override fun onDismissed() {
                            refocusSearchField()
                        }

                    })
            }
        }
    }

    /**
     * Implements DismissCallback by refocusing the field. The dialogs in this class pass their own
     * anonymous callbacks, which do the same.
     */
    override fun onDismissed() {
        refocusSearchField()
    }
}
