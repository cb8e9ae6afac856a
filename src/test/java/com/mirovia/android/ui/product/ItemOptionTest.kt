/*
 * Exercises the product form's category and unit pickers. A registered owner, with a Box unit
 * created straight on the server, opens ProductDetailActivity through the product chooser.
 * CategoryActivity and UnitActivity are built from the intents the form starts, and picking a row
 * finishes them. The form is then paused and resumed before the picked values are read back from
 * its fields. Saving stores a product whose name, category and unit are checked in the server's
 * product list.
 */
package com.mirovia.android.ui.product

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.mirovia.android.R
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
import org.robolectric.shadows.ShadowDialog
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.awaitShown
import testsupport.dialogTexts
import testsupport.registerOwner
import testsupport.row
import testsupport.shownTexts
import testsupport.signInOwner

/**
 * The product form picks a unit the company has and a category added on the spot (a name with a space is
 * refused); the saved product keeps both.
 */
@RunWith(RobolectricTestRunner::class)
class ItemOptionTest {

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
     * The create menu opens a dialog holding both a category and a unit field. Only the category
     * one may be shown here, which is checked before the name is typed and confirmed.
     */
    private fun addCategory(screen: CategoryActivity, name: String) {
        shadowOf(screen).clickMenuItem(R.id.action_create)
        // The dialog is shown asynchronously, so this waits until the latest dialog holds a
        // category field that is shown.
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<TextInputLayout>(R.id.editTextCategory)?.isShown == true }
        assertEquals(false, ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.editTextUnit).isShown)
        ShadowDialog.getLatestDialog().findViewById<TextInputLayout>(R.id.editTextCategory).editText!!.setText(name)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theProductFormPicksAUnitAndANewCategory() {
        val token = server.registerOwner()
        // The unit exists before the form opens, so the unit list can offer it without creating
        // one in the app.
        server.call("POST", "/en/products/units", """{"name": "Box"}""", token)
        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        main.drawer.setSelection(12L, true)
        shadowOf(main).clickMenuItem(R.id.action_create)
        val chooserIntent = shadowOf(main).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(ProductSelectActivity::class.java, chooserIntent).setup().get()
        // The product entry of the chooser starts the form for a result, and the form is built
        // from that intent.
        chooser.findViewById<android.view.View>(R.id.product).performClick()
        val form = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(chooser).nextStartedActivityForResult.intent).setup()
        form.get().findViewById<EditText>(R.id.name).setText("Green Tea")

        form.get().findViewById<EditText>(R.id.category).performClick()
        val categories = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(form.get()).nextStartedActivity).setup().get()
        // A name with a space is refused with the please-select-or-create dialog, which is
        // dismissed before the next try.
        addCategory(categories, "Hot drinks")
        awaitMain { categories.getString(R.string.Please_select_or_create_new_category) in dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()
        addCategory(categories, "Beverages")
        awaitShown { "Beverages" in categories.shownTexts() }
        // Picking a row finishes the category screen, which the next line checks.
        categories.row("Beverages").performClick()
        assertEquals(true, categories.isFinishing)
        // Pausing and resuming the form lets it pick up the chosen category before its field is
        // read.
        form.pause().resume()

        form.get().findViewById<EditText>(R.id.unit).performClick()
        val units = Robolectric.buildActivity(UnitActivity::class.java, shadowOf(form.get()).nextStartedActivity).setup().get()
        awaitShown { "Box" in units.shownTexts() }
        units.row("Box").performClick()
        form.pause().resume()
        // Both fields show the picked names in the order category, then unit.
        assertEquals(listOf("Beverages", "Box"), listOf(R.id.category, R.id.unit).map { form.get().findViewById<EditText>(it).text.toString() })

        shadowOf(form.get()).clickMenuItem(R.id.save_icon)
        awaitMain { form.get().isFinishing }
        // The owner has only this product, so it is the first entry in the list.
        val tea = JSONObject(server.call("GET", "/en/products", token = token).second).getJSONObject("data").getJSONArray("list").getJSONObject(0)
        assertEquals(listOf("Green Tea", "Beverages", "Box"), listOf("name", "categoryName", "unitName").map { tea.getString(it) })
    }
}
