package com.mirovia.android.ui.withholdingTax

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.document.ui.WithholdingTaxDocumentFragment
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.contact.ContactActivity
import com.mirovia.android.ui.shared.CurrencyEditText
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** Withholding tax certificates from the side menu: the list, the certificate form and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class WithholdingTaxTest {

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

    private var token = ""
    private lateinit var main: MainActivity

    /** The owner of a company whose business details are set up, so documents can be made at once. */
    private fun owner() {
        token = server.registerOwner()
        server.call("POST", "/companies/th/set-up-wizard", """{"companyNameLocal": "Corner Shop", "taxId": "0105559876543"}""", token)
    }

    /** Signs in and opens the side menu's withholding tax list, with what the server holds loaded. */
    private fun openList(): WithholdingTaxDocumentFragment {
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        ShadowLooper.idleMainLooper()
        main.drawer.setSelection(9L, true)
        ShadowLooper.idleMainLooper()
        val list = main.supportFragmentManager.findFragmentById(R.id.fragment) as WithholdingTaxDocumentFragment
        awaitMain { list.view?.findViewById<View>(R.id.loading_view)?.visibility == View.GONE }
        return list
    }

    /** A payee in the company's contacts. */
    private fun payee(name: String, group: Int = 3) =
        server.call("POST", "/_stub/contacts", """{"name": "$name", "contactType": "5", "taxId": "0105551234567", "contactGroup": "$group"}""", token)

    /** Starts the screen the last click on [from] asked for, as the system would; [returnFrom] answers it. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val request = generateSequence { shadowOf(from).nextStartedActivity }.last()
        assertEquals(type.name, request.component?.className)
        requests[from] = request
        return Robolectric.buildActivity(type, request).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private val requests = mutableMapOf<Activity, Intent>()

    /** Hands what [screen] finished with back to [to], as the system does when it closes. */
    private fun returnFrom(screen: Activity, to: Activity) {
        assertTrue(screen.isFinishing)
        shadowOf(to).receiveResult(requests.remove(to)!!, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    private fun Activity.supportFragmentManagerOrNull() = (this as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { f -> println("FRAG $f " + f.childFragmentManager.fragments.map { it.arguments?.let { b -> b.keySet().map { k -> k + "=" + b.get(k) } } }) }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun createsACertificateForAPayeeWithTheWithheldAmounts() {
        owner()
        payee("Siam Logistics")
        val list = openList()
        list.view!!.findViewById<View>(R.id.empty_state).performClick()

        // A new certificate starts at the suggestions: a service payment.
        val form = next(main, WithholdingTaxActivity::class.java)
        form.findViewById<View>(R.id.radio_service).findViewById<View>(R.id.main_view).performClick()
        shadowOf(form).clickMenuItem(R.id.save_icon)
        ShadowLooper.idleMainLooper()
        awaitMain { text(form, R.id.document_serial).isNotEmpty() }

        // The payee, from the contacts.
        form.findViewById<View>(R.id.supplier_name_text_input_edit_text).performClick()
        val contacts = next(form, ContactActivity::class.java)
        awaitMain { contacts.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 1 }
        val recycler = contacts.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        returnFrom(contacts, form)
        assertEquals("Siam Logistics", text(form, R.id.supplier_name_text_input_edit_text))

        // 1,070 paid with VAT included: 3% of the 1,000 before VAT is withheld.
        val amount = form.findViewById<CurrencyEditText>(R.id.grand_total_currency_edit_text)
        amount.requestFocus()
        amount.setText("1070")
        assertEquals("1,000.00", text(form, R.id.vat_exclusive_amount_value))
        assertEquals("30.00", text(form, R.id.with_holding_tax_value))
        assertEquals("1,040.00", text(form, R.id.payment_amount_value))

        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.isFinishing }
        returnFrom(form, main)
        assertEquals(1, list.itemCount())

        val held = JSONObject(server.call("GET", "/en/withholding-taxes", token = token).second).getJSONObject("data").getJSONArray("list").getJSONObject(0)
        assertEquals("Siam Logistics", held.getString("contactName"))
        assertEquals(1000.0, held.getDouble("total"), 0.0)
        assertEquals(30.0, held.getDouble("totalTaxWithheld"), 0.0)
    }
}
