package app.handler

import android.app.Activity
import dashboard.SalesPrimaryDrawerItem
import dashboard.SalesPrimaryDrawerItemNoDrawableEnd
import dashboard.SetupWizardDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

/** Helpers created for a given activity. */
interface ActivityAuthProvider {
    /**
     * Each factory is bound to the activity passed in.
     */
    fun createGoogleAuth(activity: Activity): PrimaryDrawerItem
    /**
     * The return types differ by channel, so not every factory result is a PrimaryDrawerItem.
     */
    fun createFacebookAuth(activity: Activity): SalesPrimaryDrawerItem
    fun createLineAuth(activity: Activity): PrimaryDrawerItem
    fun createTwitterAuth(activity: Activity): PrimaryDrawerItem
    fun createAppleAuth(activity: Activity): SalesPrimaryDrawerItemNoDrawableEnd
    fun createSocialLoginHelper(activity: Activity): SetupWizardDrawerItem
    /**
     * The channel name is resolved per activity.
     */
    fun getAuthChannelName(activity: Activity): String
}
