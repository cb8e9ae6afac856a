package com.mirovia.android.ui

import android.os.Bundle
import android.webkit.WebView
import app.network.BackendRedirect
import com.mirovia.android.R
import com.mirovia.android.ui.shared.BaseActivity

/**
 * Shows the privacy policy page, opened from the sign-in and sign-up screens.
 */
class Privacy : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.privacy_policy)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(BackendRedirect.rewrite(getString(R.string.privacy_url)))
    }
}
