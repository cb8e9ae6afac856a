/*
 * WebView subclass adding only the constructor used for XML inflation.
 */
package com.mirovia.android.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class WrapContentWebView : WebView {

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
}
