/*
 * Shows one notification in a NotificationDetailFragment, built from a MessageModel extra or, when
 * that extra is absent, from a "messageId" string extra. Each onCreate also records a view event
 * whose kind depends on the "from" extra. The back key and the toolbar arrow both go to the
 * fragment's exitToHome instead of finishing the activity, so the fragment decides how the screen
 * closes. The companion start always supplies a model, so the id path serves intents that carry
 * only an id.
 */
package com.mirovia.android.ui.notification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.notification.NotificationDetailFragment
import app.tracking.EventTrackingManager
import com.mirovia.android.R
import com.mirovia.android.data.EventTracks
import com.mirovia.android.data.NotificationType
import com.mirovia.android.models.notification.MessageModel
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.inject

class NotificationDetailActivity : BaseActivity() {

    private val service: EventTrackingManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolBar)

        val model = intent.getParcelableExtra<MessageModel>("model")
        // A missing "from" reads as 0, and 0 logs an event only if it equals one of the
        // NotificationType ids checked below.
        val from = intent.getIntExtra("from", 0)
        // On recreation the restored detail fragment is kept.
        if (savedInstanceState == null) {
            if (model != null) {
                supportFragmentManager.beginTransaction().replace(R.id.fragment, NotificationDetailFragment.newInstance(model)).commit()
            }else {
                // If neither extra is present, the fragment is created with an empty id.
                val messageId: String = intent.getStringExtra("messageId") ?: ""

                supportFragmentManager.beginTransaction().replace(R.id.fragment, NotificationDetailFragment.newInstanceById(messageId)).commit()
            }
        }
        // This runs on every onCreate, including recreation, so a recreated screen logs the view
        // again.
        trackNotificationView(from)
    }

    override fun onBackPressed() {
        // The default back handling is not called, so the activity closes only if exitToHome
        // closes it. If no detail fragment is attached, back does nothing.
        dispatchBackToFragments()
    }

    // Leaving the screen is handled by the detail fragment itself
    private fun dispatchBackToFragments() {
        val fragments = supportFragmentManager.fragments
        for (it in fragments) {
            if (it is NotificationDetailFragment) {
                it.exitToHome()
            }
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            dispatchBackToFragments()
        }
    }

    private fun trackNotificationView(from: Int) {
        // Only the Push and List ids log an event; any other value logs nothing.
        if (from == NotificationType.Push.getId()) {
            service.trackEvent(EventTracks.ViewPushNotificationForm)
        }else if (from == NotificationType.List.getId()) {
            service.trackEvent(EventTracks.ViewNotificationForm)
        }
    }

    companion object {
        fun start(fragment: Fragment, model: MessageModel, from: Int ,requestCode: Int) {
            val intent = Intent(fragment.context!!, NotificationDetailActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("from", from)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
