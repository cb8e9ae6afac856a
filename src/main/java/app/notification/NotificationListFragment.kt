package app.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autokey.AppPreferences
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
 * NotificationDetailActivity; the list is fetched again when the message comes back.
 */
class NotificationListFragment : Fragment() {

    private val repository: NotificationService by inject()
    private val settingManager: AppPreferences by inject()

    private val itemAdapter = ItemAdapter<NotificationListItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        val fastAdapter = FastAdapter.with<NotificationListItem, ItemAdapter<NotificationListItem>>(itemAdapter)
        fastAdapter.withOnClickListener { _, _, item, _ ->
            NotificationDetailActivity.start(this, item.model, NotificationType.List.getId(), DETAIL_REQUEST_CODE)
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
        itemAdapter.set(messages.map { NotificationListItem(it, settingManager) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail screen returns the message it marked read.
        if (requestCode == DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loadMessages()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        repository.disposeMessages()
    }

    companion object {
        private const val DETAIL_REQUEST_CODE = 7887
    }
}
