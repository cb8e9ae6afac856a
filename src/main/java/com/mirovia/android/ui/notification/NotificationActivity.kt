/*
 * Hosts the notification list screen. onCreate inflates the shared main layout, makes the
 * toolbar's back arrow finish the activity and places a NotificationListFragment in the fragment
 * container. Callers open it through the companion start, which launches it for a result so the
 * calling fragment's onActivityResult receives its request code.
 */
package com.mirovia.android.ui.notification

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.notification.NotificationListFragment
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity
import app.tracking.EventTrackingManager
import org.koin.android.ext.android.inject

class NotificationActivity : BaseActivity() {

    private val service: EventTrackingManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolBar)
        // Runs only on first creation; on recreation the restored list is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, NotificationListFragment()).commit()
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    companion object {
        fun start(fragment: Fragment, requestCode: Int) {
            // The fragment must be attached when this is called, because context!! throws if it is
            // not.
            fragment.startActivityForResult(Intent(fragment.context!!, NotificationActivity::class.java), requestCode)
        }
    }
}
