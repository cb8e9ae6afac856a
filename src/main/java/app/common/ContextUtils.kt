/*
 * Context helpers that read the screen height, check connectivity and test whether the context
 * behind a callback is still usable.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import androidx.fragment.app.FragmentActivity

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when no network is active, and the safe call then makes the result
    // false.
    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
    val isConnected: Boolean = activeNetwork?.isConnected == true
    return isConnected
}

/**
 * Lets async callbacks test a context before touching UI. A null context gives false, an
 * Application gives true, and an Activity is alive until onDestroy on API 17 and later.
 */
fun isActivityAlive(context: Context?): Boolean {
    return if (context == null) {
        false
    } else if (context is Application) {
        true
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && context is FragmentActivity) {
        !context.isDestroyed
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && context is Activity) {
        !context.isDestroyed
    } else {
        // Other Context types, and activities below API 17 where isDestroyed does not exist, are
        // treated as alive.
        true
    }
}
