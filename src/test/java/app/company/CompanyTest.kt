/*
 * Drives the company screen against a stub server whose address reaches the app through a system
 * property set before the class runs and cleared after it. Before each test the server is reset
 * and one account registered. Each test then signs in through the sign-in screen and checks two
 * things: the company the session ends up with, read from the profile provider, and the companies
 * the account repository lists.
 */
package app.company

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.handler.ProfileProvider
import com.mirovia.android.R
import com.mirovia.android.models.CompanyModel
import com.mirovia.android.repository.AccountRepository
import com.mirovia.android.ui.company.CompanyActivity
import com.mirovia.android.ui.newOnBoarding.SolsaNixSinglePageActivity
import com.mirovia.android.ui.signIn.SignInActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain

/** Pick or switch company, and create one when there is none, from the company screen. */
@RunWith(RobolectricTestRunner::class)
class CompanyTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }
    }

    /**
     * Read from the Koin container on each use, so it is the same repository instance the app
     * itself was given.
     */
    private val accounts get() = GlobalContext.get().get<AccountRepository>()

    @Before
    fun registerAccount() {
        // Resetting first keeps each test's companies apart, even though one server serves the
        // whole class.
        server.call("POST", "/_stub/reset")
        server.call("POST", "/APIAccount/Register", """{"email": "owner@shop.example", "password": "secret1", "phoneNumber": "0812345678"}""")
    }

    /** Signs in from the sign-in screen and opens the company screen it leads to. */
    private fun signInToCompanyScreen(): CompanyActivity {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(R.id.username).setText("owner@shop.example")
        signIn.findViewById<EditText>(R.id.userpassword).setText("secret1")
        signIn.findViewById<View>(R.id.flow_account_sign_in).performClick()
        // Sign-in completes asynchronously. The next activity is only peeked here, so it stays
        // queued for the line below, which takes it.
        awaitMain { shadowOf(signIn).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(CompanyActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
    }

    private fun listedCompanies(): List<CompanyModel> {
        // Stays null until the callback runs on the main thread, which tells the wait when to
        // stop.
        var listed: List<CompanyModel>? = null
        accounts.getCompanies { result, _ -> listed = result }
        awaitMain { listed != null }
        return listed!!
    }

    @Test
    fun anAccountWithoutACompanyCreatesOneAndMovesOnToItsOnboarding() {
        val screen = signInToCompanyScreen()
        awaitMain { screen.findViewById<View>(R.id.bt_company) != null }
        screen.findViewById<View>(R.id.bt_company).performClick()
        awaitMain { shadowOf(screen).peekNextStartedActivity() != null }

        // With no company yet, the button creates one, hands over to onboarding and closes the
        // screen. The new company must be the only one listed and must also be the session's.
        assertEquals(SolsaNixSinglePageActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
        val created = listedCompanies().single()
        assertEquals(created.id, GlobalContext.get().get<ProfileProvider>().me?.company?.id)
    }

    @Test
    fun pickingAnotherCompanyMakesItTheSessionsCompany() {
        val screen = signInToCompanyScreen()
        // Each charge call is awaited until its callback gives a value, so both complete in order
        // before the companies are listed.
        repeat(2) {
            var charged: Double? = null
            accounts.getNewCompanyCharge { result, _ -> charged = result }
            awaitMain { charged != null }
        }
        val first = listedCompanies().first()
        screen.finish()

        val companies = Robolectric.buildActivity(CompanyActivity::class.java).setup().get()
        // The company added last is the session's; the first row is the other one.
        awaitMain { companies.findViewById<RecyclerView?>(R.id.list)?.findViewHolderForAdapterPosition(0) != null }
        companies.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitMain { shadowOf(companies).peekNextStartedActivity() != null }

        assertTrue(companies.isFinishing)
        assertEquals(first.id, GlobalContext.get().get<ProfileProvider>().me?.company?.id)
        // The picked company is also flagged isDefault in the server's listing, not only in the
        // local profile.
        assertTrue(listedCompanies().single { it.id == first.id }.isDefault)
    }
}
