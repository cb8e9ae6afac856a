/*
 * Rows come from NotificationService.fetchMessages: showMessages wraps each MessageModel with the
 * injected AppPreferences into a NotificationListItem and replaces every row of itemAdapter, which
 * fastAdapter shows and whose selection it tracks. Menu actions read the models behind the
 * selected rows, call the service and pass a count to the PagingController. They then rebuild the
 * rows from the models kept, so no second fetch is made. onDestroyView calls disposeMessages on
 * the same service.
 */
package app.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autokey.AppPreferences
import app.autokey.PagingController
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mirovia.android.R
import com.mirovia.android.data.NotificationType
import com.mirovia.android.models.notification.MessageModel
import com.mirovia.android.repository.NotificationService
import com.mirovia.android.ui.notification.NotificationDetailActivity
import org.koin.android.ext.android.inject

/**
 * The notification messages, one NotificationListItem a row. A tap opens the message in
 * NotificationDetailActivity; the list is fetched again when the message comes back. A long press
 * selects rows (a tap then adds or removes one); the menu marks the selected read or unread, or
 * deletes them, on the server and in the unread count.
 */
class NotificationListFragment : Fragment() {

    /**
     * Injected lazily by Koin, so each is resolved on first use, from onCreateView on.
     */
    private val repository: NotificationService by inject()
    private val settingManager: AppPreferences by inject()
    private val unreadCount: PagingController by inject()

    private val itemAdapter = ItemAdapter<NotificationListItem>()
    /**
     * A long press starts a selection and, with multi-select on, more rows can join it; the click
     * listener set in onCreateView handles taps while a selection exists.
     */
    private val fastAdapter = FastAdapter.with<NotificationListItem, ItemAdapter<NotificationListItem>>(itemAdapter)
        .withSelectable(true).withMultiSelect(true).withSelectOnLongClick(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        // With any row selected, a tap toggles that row instead of opening it; returning true
        // marks the click as handled.
        fastAdapter.withOnClickListener { _, _, item, position ->
            if (fastAdapter.selections.isNotEmpty()) fastAdapter.toggleSelection(position)
            else NotificationDetailActivity.start(this, item.model, NotificationType.List.getId(), DETAIL_REQUEST_CODE)
            true
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.notification_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = fastAdapter
        loadMessages()
        return view
    }

    /**
     * The messages arrive off the main thread; the rows are set on the UI thread while the
     * fragment is still attached.
     */
    private fun loadMessages() {
        repository.fetchMessages { messages ->
            activity?.runOnUiThread { showMessages(messages) }
        }
    }

    private fun showMessages(messages: List<MessageModel>) {
        // set replaces every row, so each fetch or menu action rebuilds the list from the models
        // given.
        itemAdapter.set(messages.map { NotificationListItem(it, settingManager) })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notification_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selected = fastAdapter.selectedItems.map { it.model }
        // A null isRead counts as unread: selecting one read, one unread and one null row gives
        // unread 2.
        val unread = selected.count { it.isRead != true }
        when (item.itemId) {
            R.id.action_read -> {
                repository.makeRead(selected)
                selected.forEach { it.isRead = true }
                // Passes how many of the selected rows were unread before the change.
                unreadCount.setPageSize(unread)
            }
            R.id.action_unread -> {
                repository.makeUnread(selected)
                selected.forEach { it.isRead = false }
                // Passes the negative of how many selected rows were read: 3 selected with 2
                // unread gives 2 - 3 = -1.
                unreadCount.setPageSize(unread - selected.size)
            }
            R.id.action_delete -> {
                repository.delete(selected)
                unreadCount.setPageSize(unread)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Inside filter, item is still the MenuItem; only delete drops the selected models, while
        // read and unread keep every row with its changed isRead.
        val kept = itemAdapter.adapterItems.map { it.model }.filter { item.itemId != R.id.action_delete || it !in selected }
        // Clearing the selection means the next tap opens a message rather than toggling a row.
        fastAdapter.deselect()
        showMessages(kept)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail screen returns the message it marked read.
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The whole list is fetched again rather than one row patched.
            loadMessages()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        repository.disposeMessages()
    }

    companion object {
        /**
         * Matched in onActivityResult; only this request with RESULT_OK triggers a reload.
         */
        private const val DETAIL_REQUEST_CODE = 7887
    }
}
