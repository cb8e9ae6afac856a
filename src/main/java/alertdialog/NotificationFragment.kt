/*
 * Adds a notification menu item with a count badge, plus a chat menu item, to any fragment that
 * extends this class. onCreate opts into the options menu, and onCreateOptionsMenu finds the badge
 * inside the notification item's action view and wires its click. onCreateView subscribes to the
 * controller's page count and hands each value to updateBadge on the UI thread. badgeView is
 * shared by the menu and the observer and stays null until the menu is built, so counts that
 * arrive earlier change nothing. onDestroyView clears the controller.
 */
package alertdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.autokey.PagingController
import app.tracking.EventTrackingManager
import com.mirovia.android.R
import com.mirovia.android.data.EventTracks
import com.mirovia.android.ui.notification.NotificationActivity
import com.freshchat.consumer.sdk.Freshchat
import org.koin.android.ext.android.inject

open class NotificationFragment() : Fragment() {
  private val notificationState by inject<PagingController>()
  private val analytics by inject<EventTrackingManager>()
  private var badgeView: TextView? = null

  private fun onBadgeClick(ignore: View) {
    NotificationActivity.start(this, 7886)
    analytics.trackEvent(EventTracks.ViewNotificationList)
  }

  private fun onChatMenuClick(ignore: MenuItem): Boolean {
    Freshchat.showConversations(requireActivity())
    return true
  }

  /**
   * Zero hides the badge, 1 to 99 shows the number, and anything from 100 up shows "99", so 250
   * reads as 99. Negative values fall into the second branch and are shown as they are, for
   * example "-3".
   */
  protected fun updateBadge(number: Int) {
    when {
      number == 0 -> badgeView?.visibility = View.GONE
      number < 100 -> {
        badgeView?.visibility = View.VISIBLE
        badgeView?.text = number.toString()
      }
      else -> {
        badgeView?.visibility = View.VISIBLE
        badgeView?.text = "99"
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.notification_menu, menu)
    val notificationMenuItem = menu.findItem(R.id.action_notification)
    // The !! throws if the menu layout gives this item no action view; the badge and the click
    // listener both live inside that view.
    notificationMenuItem.actionView!!.apply {
      badgeView = findViewById(R.id.notification_badge)
      setOnClickListener(::onBadgeClick)
      updateBadge(notificationState.pageIndex)
    }
    menu.findItem(R.id.action_chat).setOnMenuItemClickListener(::onChatMenuClick)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val superView = super.onCreateView(inflater, container, savedInstanceState)
    // The callback may run off the main thread, so the badge update is posted with runOnUiThread,
    // and it is skipped when the fragment has no activity.
    notificationState.observePageCount { number ->
      activity?.runOnUiThread { updateBadge(number) }
    }
    return superView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    notificationState.clear()
  }
}
