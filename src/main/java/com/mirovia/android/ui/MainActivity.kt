package com.mirovia.android.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.settings.SettingsFragment
import alertdialog.DrawerProfileItem
import app.autokey.AccountManager
import app.common.IntentNavigator
import app.handler.DrawerItemFactory
import app.handler.ProfileProvider
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mirovia.android.R
import com.mirovia.android.data.EventFromName
import com.mirovia.android.ui.inapp.InAppViewAction
import com.mirovia.android.ui.shared.BaseActivity
import org.koin.android.ext.android.inject

/**
 * The drawer host the app opens once a user is signed in to a company. The side menu holds the
 * items built by DrawerItemFactory; a screen the menu opens is shown in R.id.fragment through
 * showFragment.
 */
class MainActivity : BaseActivity(), Drawer.OnDrawerItemClickListener {

    private val accountManager by inject<AccountManager>()
    private val profileProvider by inject<ProfileProvider>()
    private val drawerItemFactory by inject<DrawerItemFactory>()

    lateinit var drawer: Drawer
        private set
    lateinit var headerResult: AccountHeader
        private set

    /**
     * HomeActivity starts this screen before the stored profile has been checked; when the profile
     * still needs onboarding it broadcasts ACTION_CLOSE, and this screen closes.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    companion object {
        /** Identifier of the company profile in the drawer header, the one SettingsFragment updates. */
        const val PROFILE_IDENTIFIER = 5234L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        headerResult = AccountHeaderBuilder()
            .withActivity(this)
            .addProfiles(createProfileItem())
            .withSavedInstance(savedInstanceState)
            .build()

        drawer = DrawerBuilder()
            .withActivity(this)
            .withToolbar(toolbar)
            .withAccountHeader(headerResult)
            .addDrawerItems(
                drawerItemFactory.createFacebookAuth(this),
                drawerItemFactory.createAppleAuth(this),
                drawerItemFactory.createTwitterAuth(this),
                drawerItemFactory.createSocialLoginHelper(this),
                drawerItemFactory.createGoogleAuth(this),
                drawerItemFactory.createLineAuth(this)
            )
            .withOnDrawerItemClickListener(this)
            .withSavedInstance(savedInstanceState)
            .build()

        registerReceiver(closeReceiver, IntentFilter("com.mirovia.android.ui.ACTION_CLOSE"))
    }

    override fun onDestroy() {
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    /**
     * The company of the stored profile, in the language the documents use.
     */
    private fun createProfileItem(): DrawerProfileItem {
        val language = languageManager.documentType
        val me = profileProvider.me
        val profile = DrawerProfileItem().setBranch(me?.company?.getLocalizedBranch(language))
        profile.withName(me?.company?.getLocalizedName(language))
            .withEmail(me?.user?.email)
            .withIcon(accountManager.getUserId())
            .withIdentifier(PROFILE_IDENTIFIER)
        return profile
    }

    override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*, *>?): Boolean {
        when (drawerItem?.identifier) {
            1001L -> startPurchase(EventFromName.HamburgerMenu)
            1002L -> IntentNavigator.dialPhone(this, drawerItemFactory.getAuthChannelName(this))
            1003L -> showFragment(SettingsFragment.newInstance(drawer, headerResult))
            1014L -> IntentNavigator.openUrl(this, getString(R.string.faq_url))
            1015L -> IntentNavigator.openUrl(this, getString(R.string.website_url))
        }
        // false lets the drawer close itself after the click.
        return false
    }

    /**
     * Shows fragment in the content area below the toolbar, in place of the one shown before.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, fragment)
            .commit()
    }

    /**
     * Opens the package screen: renewal for a multi-company account, a new purchase otherwise.
     */
    fun startPurchase(fromName: EventFromName) {
        val action = if (accountManager.isMultiCompany) InAppViewAction.Renew else InAppViewAction.Register
        IntentNavigator.openInAppPackageForResult(this, IntentNavigator.requestCode, fromName, action)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(drawer.saveInstanceState(headerResult.saveInstanceState(outState)))
    }

    override fun onBackPressed() {
        if (drawer.isDrawerOpen) {
            drawer.closeDrawer()
        } else {
            super.onBackPressed()
        }
    }
}
