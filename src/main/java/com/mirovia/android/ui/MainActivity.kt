package com.mirovia.android.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.bankmenu.BankMenuFragment
import app.document.ui.BillingNoteDocumentFragment
import app.document.ui.CashInvoiceDocumentFragment
import app.document.ui.InvoiceDocumentFragment
import app.document.ui.PurchaseDocumentFragment
import app.document.ui.PurchaseOrderDocumentFragment
import app.document.ui.QuotationDocumentFragment
import app.document.ui.ReceiptDocumentFragment
import app.document.ui.WithholdingTaxDocumentFragment
import app.expense.detail.ExpenseFragment
import app.productlist.ProductListFragment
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
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.data.EventFromName
import com.mirovia.android.data.FromNameEnum
import com.mirovia.android.ui.contact.ContactListFragment
import com.mirovia.android.ui.inapp.InAppViewAction
import com.mirovia.android.ui.shared.BaseActivity
import dashboard.DashboardFragment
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

    /**
     * The screens the side menu lists above DrawerItemFactory's items, each with its label; an
     * item's identifier is its position here plus one. The first, the dashboard, opens on start.
     */
    private val screens: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.dashboard to { DashboardFragment() },
        R.string.side_menu_quotation to { QuotationDocumentFragment() },
        R.string.side_menu_billing_note to { BillingNoteDocumentFragment() },
        R.string.side_menu_invoice to { InvoiceDocumentFragment() },
        R.string.side_menu_receipt to { ReceiptDocumentFragment() },
        R.string.side_menu_cash_invoice to { CashInvoiceDocumentFragment() },
        R.string.side_menu_purchase_order to { PurchaseOrderDocumentFragment() },
        R.string.side_menu_purchase to { PurchaseDocumentFragment() },
        R.string.withholding_tax to { WithholdingTaxDocumentFragment() },
        R.string.tab_title_expense_list to { ExpenseFragment() },
        R.string.side_menu_contacts to { ContactListFragment.newInstance(DocumentType.None, null) },
        R.string.products to { ProductListFragment.newInstance(DocumentType.None, false, 0, FromNameEnum.Product) }
    )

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
            .addDrawerItems(*screens.mapIndexed { index, (name, _) ->
                PrimaryDrawerItem().withIdentifier(index + 1L).withName(name)
            }.toTypedArray())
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
        if (savedInstanceState == null) {
            showFragment(screens.first().second())
        }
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
            1016L -> showFragment(BankMenuFragment.create())
            in 1L..screens.size.toLong() -> showFragment(screens[drawerItem!!.identifier.toInt() - 1].second())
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
