package app.handler

import android.app.Activity
import dashboard.SalesPrimaryDrawerItem
import dashboard.SalesPrimaryDrawerItemNoDrawableEnd
import dashboard.SetupWizardDrawerItem
import ec.AuthHandler

/** Helpers created for a given activity. */
interface ActivityAuthProvider {
    /**
     * Each factory is bound to the activity passed in.
     */
    fun createGoogleAuth(activity: Activity): AuthHandler
    /**
     * The return types differ by channel, so not every factory result is an AuthHandler.
     */
    fun createFacebookAuth(activity: Activity): SalesPrimaryDrawerItem
    fun createLineAuth(activity: Activity): AuthHandler
    fun createTwitterAuth(activity: Activity): AuthHandler
    fun createAppleAuth(activity: Activity): SalesPrimaryDrawerItemNoDrawableEnd
    fun createSocialLoginHelper(activity: Activity): SetupWizardDrawerItem
    /**
     * The channel name is resolved per activity.
     */
    fun getAuthChannelName(activity: Activity): String
}
