/*
 * Builds the side-menu drawer entries for an activity, each with a fixed numeric identifier, and
 * picks labels and colours from the injected AccountManager. The only state is accountManager, and
 * it is read on every call, so each item reflects the account as it stands when that item is
 * built. Whether the account is multi-company decides the support-versus-sales wording and
 * colours, and whether the trial has expired decides if the settings entry is visible. The
 * builders are independent and can be called in any order.
 */
package app.handler

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.autokey.AccountManager
import com.mirovia.android.R
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import dashboard.SalesPrimaryDrawerItem
import dashboard.SalesPrimaryDrawerItemNoDrawableEnd
import dashboard.SetupWizardDrawerItem

class DrawerItemFactory(private val accountManager: AccountManager) : ActivityAuthProvider {

    /**
     * Resolves at call time to the support number for multi-company accounts and to the sales
     * number otherwise.
     */
    override fun getAuthChannelName(activity: Activity): String {

        return if (accountManager.isMultiCompany) {
            activity.getString(R.string.support_number)
        } else {
            activity.getString(R.string.sales_number)
        }

    }

    /**
     * True only when the trial has expired, which makes the settings entry visible.
     */
    private fun isShowMenuSetup(): Boolean {
        return accountManager.isTrialExpired()
    }

    override fun createGoogleAuth(activity: Activity): PrimaryDrawerItem {
        // Builds the FAQ entry. The identifiers used here (1001, 1002, 1003, 1014, 1015, 1016) are
        // all distinct from one another.
        return PrimaryDrawerItem().withIdentifier(1014)
                .withName(activity.getString(R.string.side_menu_item_faq))
                .withIcon(R.drawable.ic_faq)
                .withIconColorRes(R.color.primary).withIconTintingEnabled(true)
    }

    override fun createFacebookAuth(activity: Activity): SalesPrimaryDrawerItem {
        // The label and the background switch together: multi-company accounts get renew with the
        // support colour, and other accounts get buy-new with the sales colour. The text stays
        // white when selected.
        return (SalesPrimaryDrawerItem().withName(inAppItemName(activity))
                .withTextColorRes(R.color.white)
                .withBackgroundColor(inAppBackgroundColor(activity))
                .withSelectedTextColorRes(R.color.white))
                .withIdentifier(1001)
    }

    override fun createAppleAuth(activity: Activity): SalesPrimaryDrawerItemNoDrawableEnd {
        // Only the label varies with the account. The grey text and the contact background are the
        // same in both cases.
        return (SalesPrimaryDrawerItemNoDrawableEnd().withName(contactItemName(activity))
                .withTextColorRes(R.color.sales_grey)
                .withBackgroundColor(ContextCompat.getColor(activity, R.color.in_app_drawer_item_background_color_contact))
                .withSelectedTextColorRes(R.color.sales_grey))
                .withIdentifier(1002)
    }

    override fun createLineAuth(activity: Activity): PrimaryDrawerItem {
        return PrimaryDrawerItem().withIdentifier(1015)
                .withName(activity.getString(R.string.side_menu_item_go_to_website))
                .withIcon(R.drawable.ic_icon_24x24)
                .withIconColorRes(R.color.primary).withIconTintingEnabled(true)
    }

    override fun createSocialLoginHelper(activity: Activity): SetupWizardDrawerItem {
        // Visibility is fixed when the item is built, so an item created before the trial expires
        // stays hidden until it is built again.
        return (SetupWizardDrawerItem().withName(R.string.settings)
                .withVisibility(isShowMenuSetup())
                .withIcon(R.drawable.ic_menu_settings)
                .withIconColorRes(R.color.primary)
                .withIconTintingEnabled(true)).withIdentifier(1003)
    }

    override fun createTwitterAuth(activity: Activity): PrimaryDrawerItem {
        // This is the only item given a tag, "selectMenu".
        return PrimaryDrawerItem().withIdentifier(1016)
                .withTag("selectMenu")
                .withName(activity.getString(R.string.side_menu_bank))
                .withIcon(R.drawable.ic_banking_menu)
                .withIconColorRes(R.color.primary).withIconTintingEnabled(true)
    }

    private fun contactItemName(activity: Activity): String {
        return if (accountManager.isMultiCompany) {
            activity.getString(R.string.contact_support_team)
        } else {
            activity.getString(R.string.contact_sales_team)
        }
    }

    @ColorInt
    private fun inAppBackgroundColor(activity: Activity): Int {
        return if (accountManager.isMultiCompany) {
            ContextCompat.getColor(activity, R.color.in_app_drawer_item_background_color_support)
        } else {
            ContextCompat.getColor(activity, R.color.in_app_drawer_item_background_color_sales)
        }
    }

    private fun inAppItemName(activity: Activity): String {
        return if (accountManager.isMultiCompany) {
            activity.getString(R.string.renew_package)
        } else {
            activity.getString(R.string.buy_new_package)
        }
    }
}
