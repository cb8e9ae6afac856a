/*
 * Runs both product lists under Robolectric against one StubServer shared by the class. Each test
 * seeds a new owner with two products and waits for both names to appear. It searches for "tea"
 * until only Green Tea shows, then deletes it through the long-press confirmation and checks the
 * server keeps only Jasmine Rice. The old list, reached through ProductActivity with a document
 * type and request code, also returns the tapped product as its result.
 */
package app.productlist

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.mirovia.android.R
import com.mirovia.android.data.DocumentType
import com.mirovia.android.models.ProductModel
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.product.ProductActivity
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.awaitShown
import testsupport.registerOwner
import testsupport.row
import testsupport.shownTexts
import testsupport.signInOwner

/**
 * The product lists list, search and delete the company's products: the new list from the side menu, the old
 * one where a document's product picker opens it (ProductActivity with the new list switched off), where a tap picks.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListTest {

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
     * Seeded in this order; assertions compare the shown names with this list in the same order.
     */
    private val names = listOf("Green Tea", "Jasmine Rice")

    private fun seed(): String {
        val token = server.registerOwner()
        // Both products share type 3 and a sell price of 20; only the names differ.
        for (name in names) server.call("POST", "/en/products", """{"name": "$name", "type": 3, "sellPrice": 20.0}""", token)
        return token
    }

    /**
     * Returns the names the server still holds, read from data.list of the product listing.
     */
    private fun kept(token: String) = JSONObject(server.call("GET", "/en/products", token = token).second)
        .getJSONObject("data").getJSONArray("list").let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("name") } }

    /**
     * Keeps only seeded names and drops repeats, so a name shown by more than one view counts
     * once.
     */
    private fun shown(screen: Activity) = screen.shownTexts().filter { it in names }.distinct()

    private fun deleteRow(screen: Activity, name: String) {
        // A long press opens the delete confirmation and its positive button confirms; the wait
        // ends once the name is no longer shown.
        screen.row(name).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitShown { name !in screen.shownTexts() }
    }

    @Test
    fun theSideMenusProductListListsSearchesAndDeletes() {
        val token = seed()
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(12L, true)
        // Rows load after the drawer switch, so the test waits for both names.
        awaitShown { shown(main).size == 2 }
        assertEquals(names, shown(main))

        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        main.findViewById<EditText>(R.id.searchTextView).run {
            setText("tea")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // The match ignores case: "tea" finds Green Tea only.
        awaitShown { shown(main) == listOf("Green Tea") }

        deleteRow(main, "Green Tea")
        assertEquals(listOf("Jasmine Rice"), kept(token))
    }

    @Test
    fun theOldProductListOfADocumentsPickerListsSearchesDeletesAndPicks() {
        val token = seed()
        // Called for its side effect; its intent is not used, since the picker is built from its
        // own.
        signInOwner()
        val intent = Intent().putExtra("document_type", DocumentType.Quotation).putExtra("request_code", 55)
        val picker = Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
        // The old list is identified by the class name of the fragment in the picker's container.
        assertEquals("app.product.detail.ProductListFragment", picker.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.name)
        awaitShown { shown(picker).size == 2 }

        val search = picker.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // The item is expanded first so its SearchView is in place; the query is then submitted
        // with true, which runs the search at once.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("tea", true)
        awaitShown { shown(picker) == listOf("Green Tea") }
        // In the picker a tap picks: the product comes back under the extra "product" with
        // RESULT_OK.
        picker.row("Green Tea").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("Green Tea", shadowOf(picker).resultIntent.getParcelableExtra<ProductModel>("product")!!.name)

        deleteRow(picker, "Green Tea")
        assertEquals(listOf("Jasmine Rice"), kept(token))
    }
}
