/*
 * Tests the product form against a StubServer, with some products and units created straight on
 * the server. In the first test the owner's package lacks the Inventory module, so the chooser
 * hides the stock-tracked entry. A plain product saved with VAT-inclusive prices then shows up in
 * main's list once results are handed back by hand, form to chooser to main. Editing a
 * stock-tracked product records its opening stock. In the second test an in-app purchase is
 * registered before sign-in, the chooser offers the stock-tracked type, and the saved product has
 * that type. kept reads the server's list and picks a product by name.
 */
package com.mirovia.android.ui.product

import android.view.View
import android.widget.EditText
import com.jaredrummler.materialspinner.MaterialSpinner
import com.mirovia.android.R
import com.mirovia.android.data.ProductVatType
import com.mirovia.android.ui.MainActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.awaitShown
import testsupport.registerOwner
import testsupport.row
import testsupport.settle
import testsupport.shownTexts
import testsupport.signInOwner
import testsupport.type

/**
 * From the side menu's product list a product is created with its prices and VAT (the stock-tracked type is
 * not offered without the Inventory module), and a stock-tracked product gets its opening stock. A company whose package
 * holds the Inventory module is offered that type and creates such a product.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {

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

    private fun kept(token: String, name: String): JSONObject {
        val list = JSONObject(server.call("GET", "/en/products", token = token).second).getJSONObject("data").getJSONArray("list")
        // first throws when no product has this name, so a product that was never saved fails the
        // test here.
        return (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("name") == name }
    }

    @Test
    fun aProductIsCreatedWithPricesAndVatAndAStockProductGetsItsOpeningStock() {
        val token = server.registerOwner()
        // The id in the response is put into the product below, so that product already has a
        // unit.
        val bag = JSONObject(server.call("POST", "/en/products/units", """{"name": "Bag"}""", token).second).getJSONObject("data").getInt("id")
        // Type 5 is the type the second test expects of a stock-tracked product, so Jasmine Rice
        // starts as one.
        server.call("POST", "/en/products", """{"name": "Jasmine Rice", "type": 5, "buyPrice": 30.0, "unitId": $bag, "unitName": "Bag"}""", token)
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(12L, true)
        // The list must show the server's product before the create menu is used.
        awaitShown { "Jasmine Rice" in main.shownTexts() }

        shadowOf(main).clickMenuItem(R.id.action_create)
        val chooserIntent = shadowOf(main).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(ProductSelectActivity::class.java, chooserIntent).setup().get()
        // GONE is the expected visibility while the package lacks the Inventory module.
        assertEquals(View.GONE, chooser.findViewById<View>(R.id.product_with_stock).visibility)
        chooser.findViewById<View>(R.id.product).performClick()
        val formIntent = shadowOf(chooser).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(ProductDetailActivity::class.java, formIntent).setup().get()
        form.findViewById<EditText>(R.id.name).setText("Green Tea")
        val sell = form.findViewById<View>(R.id.sellsView)
        // The VAT type is set by the enum's ordinal, which is the spinner's index for that choice.
        sell.findViewById<MaterialSpinner>(R.id.vat_type).selectedIndex = ProductVatType.IncludeVat.ordinal
        sell.findViewById<EditText>(R.id.price).type("107")
        form.findViewById<View>(R.id.buyView).findViewById<EditText>(R.id.price).type("50")
        shadowOf(form).clickMenuItem(R.id.save_icon)
        awaitMain { form.isFinishing }
        // Results go back by hand, first from form to chooser, then from chooser to main, so the
        // list can show the new product.
        shadowOf(chooser).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        shadowOf(main).receiveResult(chooserIntent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        awaitShown { "Green Tea" in main.shownTexts() }
        val tea = kept(token, "Green Tea")
        // A price of 107 including VAT is expected to store sellPrice 100, which is 107 / 1.07, a
        // 7% rate. Type 3 is what a product from the plain entry is expected to have.
        assertEquals(listOf(3, 1, 107.0, 100.0, 50.0), listOf(tea.getInt("type"), tea.getInt("sellVatType"),
            tea.getDouble("sellPriceWithVat"), tea.getDouble("sellPrice"), tea.getDouble("buyPrice")))

        // The stock-tracked product opens with its opening stock still to enter.
        main.row("Jasmine Rice").performClick()
        val editIntent = shadowOf(main).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(ProductDetailActivity::class.java, editIntent).setup().get()
        // The initial_balance_action view opens the opening-stock inputs, which take a quantity
        // and a unit price.
        edit.findViewById<View>(R.id.initial_balance_action).performClick()
        edit.findViewById<EditText>(R.id.initial_balance_quantity).type("12")
        edit.findViewById<EditText>(R.id.initial_balance_price).type("30")
        shadowOf(edit).clickMenuItem(R.id.save_icon)
        awaitMain { edit.isFinishing }
        val rice = kept(token, "Jasmine Rice")
        // 12 units at 30 give an inventoryTotal of 360, and with nothing sold, the remaining stock
        // is the same 12.
        assertEquals(listOf(12.0, 30.0, 360.0, 12.0), listOf(rice.getDouble("inventoryQuantity"), rice.getDouble("inventoryPrice"),
            rice.getDouble("inventoryTotal"), rice.getDouble("remainingStock")))
    }

    @Test
    fun aPackageWithTheInventoryModuleOffersTheStockTrackedTypeAndCreatesSuchAProduct() {
        val token = server.registerOwner()
        // Advance (package 60), whose modules include Inventory, bought on Google Play and registered with the server.
        server.call("POST", "/companies/subscription/inapp-purchase", """{"NewPackageId": 60, "receiptData": "receipt-advance-1"}""", token)
        server.call("POST", "/en/products/units", """{"name": "Bag"}""", token)
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(12L, true)
        // Lets the product list finish loading before the create menu is used.
        settle()

        shadowOf(main).clickMenuItem(R.id.action_create)
        val chooser = Robolectric.buildActivity(ProductSelectActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val stockTracked = chooser.findViewById<View>(R.id.product_with_stock)
        assertEquals(View.VISIBLE, stockTracked.visibility)
        // The stock-tracked entry starts the form for a result, and that form is built from the
        // intent on the next line.
        stockTracked.performClick()
        val form = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(chooser).nextStartedActivityForResult.intent).setup()
        form.get().findViewById<EditText>(R.id.name).setText("Basmati Rice")
        form.get().findViewById<View>(R.id.buyView).findViewById<EditText>(R.id.price).type("40")
        // A stock-tracked product is counted in a unit.
        form.get().findViewById<EditText>(R.id.unit).performClick()
        val units = Robolectric.buildActivity(UnitActivity::class.java, shadowOf(form.get()).nextStartedActivity).setup().get()
        awaitShown { "Bag" in units.shownTexts() }
        units.row("Bag").performClick()
        // Pausing and resuming lets the form pick up the chosen unit before saving.
        form.pause().resume()
        shadowOf(form.get()).clickMenuItem(R.id.save_icon)
        awaitMain { form.get().isFinishing }
        val rice = kept(token, "Basmati Rice")
        // The saved product has type 5, the buy price of 40 and the picked unit Bag.
        assertEquals(listOf(5, 40.0, "Bag"), listOf(rice.getInt("type"), rice.getDouble("buyPrice"), rice.getString("unitName")))
    }
}
