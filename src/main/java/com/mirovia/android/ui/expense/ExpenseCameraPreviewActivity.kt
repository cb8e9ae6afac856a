/*
 * Shows a camera screen by inflating its layout, painting the status bar black and placing a
 * fragment from AutoKeyCameraFragment.create() in the container.
 */
package com.mirovia.android.ui.expense

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.expense.detail.AutoKeyCameraFragment
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity

class ExpenseCameraPreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_camera_preview)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = 0
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.black)

        // replace removes whatever fragment already sits in R.id.fragment, including one restored
        // after recreation, before adding a new instance.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, AutoKeyCameraFragment.create())
                .commit()
    }
}
