/*
 * Drives the expense screens of the main activity with Robolectric against a stub server, whose
 * URL goes into a system property before any test runs. Each test registers a fresh owner and
 * seeds or creates expenses through the server or the UI. It then checks what the list, detail and
 * dashboard screens show and what the server stores. openExpenses builds the main activity, rows
 * and row find list entries, detailScreen builds the activity a tap started, and save hands that
 * activity's result back so the list refreshes. The main looper is idled after UI actions so
 * posted work runs before each assertion.
 */
package app.expense

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.income.ChartExpenseFragment
import app.expense.detail.ExpenseFragment
import dashboard.DashboardFragment
import com.mirovia.android.R
import com.mirovia.android.ui.MainActivity
import com.mirovia.android.ui.document.form.DocumentDetailActivity2
import com.mirovia.android.ui.expenseOnBoarding.ExpenseOnBoardingActivity
import com.mirovia.android.ui.shared.MediaPreviewActivity
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.Gallery
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner

/** Expenses from the main screen's side menu: the list and its search, an expense by hand, its files, the onboarding slides. */
@RunWith(RobolectricTestRunner::class)
class ExpenseTest {

    companion object {
        /**
         * Shared by every test in the class; lateinit, so startServer must run before anything
         * touches it.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer()
            // Set before any activity is built and cleared in stopServer, so this server's address
            // is only visible while this class runs.
            System.setProperty("mirovia.server", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            System.clearProperty("mirovia.server")
        }

        /** The visible texts under view, in order. */
        fun texts(view: View): List<String> = when {
            // Invisible and gone subtrees add nothing, so only text a user could see is ever
            // matched.
            view.visibility != View.VISIBLE -> emptyList()
            // Buttons and EditTexts are TextViews too, so their labels and typed values count.
            view is TextView -> listOf(view.text.toString())
            // Depth-first in child order, so the result follows the layout's order.
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Picks the entry that shows text in the dialog or sheet on top. */
        fun choose(text: String) {
            // Runs pending work so the dialog that the previous click asked for is shown before
            // getLatestDialog reads it.
            ShadowLooper.idleMainLooper()
            // An AdapterView is caught before the ViewGroup branch, so lists nested inside a list
            // are not searched.
            fun lists(view: View): List<AdapterView<*>> = if (view is AdapterView<*>) listOf(view)
                else if (view is ViewGroup) (0 until view.childCount).flatMap { lists(view.getChildAt(it)) } else emptyList()
            // Only the first list in the most recent dialog is used; first throws if that dialog
            // has none.
            val list = lists(ShadowDialog.getLatestDialog().window!!.decorView).first()
            // Each item is built fresh from the adapter with no recycled view, so items outside
            // the visible area are found too; first throws when no item shows the text.
            val position = (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)).contains(text) }
            // Fires the list's item-click listener with the position and id that the adapter
            // reports, as a tap would.
            list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
            // Lets the click's posted work, such as closing this dialog or opening the next,
            // finish before the caller goes on.
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Set from registerOwner at the start of each test and passed to the server calls that need
     * the owner's session.
     */
    private lateinit var token: String
    /**
     * Assigned by openExpenses; detailScreen, save, slidesStarted and reopenExpenses read it, so
     * openExpenses must run first.
     */
    private lateinit var main: MainActivity

    /** An expense the owner recorded earlier (on the web, say): supplier, amount and description, booked as travel. */
    private fun recorded(supplier: String, amount: Double, description: String) = server.call("POST", "/en/expenses",
        """{"contactName": "$supplier", "total": $amount, "systemCode": 1004, "categoryId": 1004, "debitCategory": "5",
            "debitId": 530201, "creditId": 212101, "productItems": [{"description": "$description", "quantity": 1,
            "pricePerUnit": $amount, "originalPrice": $amount, "expenseSystemCode": 1004, "expenseCategoryId": 1004,
            "expenseCategoryNameForeign": "Travel", "expenseDebitId": 530201, "expenseCreditId": 212101}]}""", token)

    /** Signs the owner in and opens the side menu's expense entry. */
    private fun openExpenses(): ExpenseFragment {
        // signInOwner supplies the launch intent; setup runs create, start and resume so the
        // drawer exists.
        main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        // Drawer identifier 10 with its listener fired swaps the fragment container to the expense
        // screen, which the cast below relies on.
        main.drawer.setSelection(10L, true)
        // Runs the fragment transaction so findFragmentById sees the new fragment.
        ShadowLooper.idleMainLooper()
        // Throws ClassCastException if any other fragment is shown.
        return main.supportFragmentManager.findFragmentById(R.id.fragment) as ExpenseFragment
    }

    /** The texts of the expense list's rows once it shows count of them. */
    private fun rows(screen: ExpenseFragment, count: Int): List<String> {
        // The list lives in the child fragment expenseListFragment; requireView throws while it
        // has no view.
        val list = screen.expenseListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The rows come from the stub server asynchronously, so this waits until the adapter holds
        // exactly count items.
        awaitMain { list.adapter!!.itemCount == count }
        // One more idle so the RecyclerView lays out the new items before their texts are read.
        ShadowLooper.idleMainLooper()
        // Every row's texts are merged into one list, so the caller cannot tell which row a text
        // came from.
        return texts(list)
    }

    @Test
    fun theExpenseListShowsTheRecordedExpensesAndSearchesThem() {
        // A fresh owner per test, so the list holds only what this test records.
        token = server.registerOwner()
        // Posted through the API before the screen opens, so the list's first load includes both
        // expenses.
        recorded("Bangkok Taxi", 350.0, "Airport ride")
        recorded("Paper World", 1280.5, "Printer paper")

        val screen = openExpenses()
        val shown = rows(screen, 2)
        // Amounts show two decimals and a thousands separator: 1280.5 is shown as "1,280.50".
        assertTrue(shown.toString(), shown.containsAll(listOf("Bangkok Taxi", "350.00", "Paper World", "1,280.50")))
        // Re-reads the rows on each call and keeps only supplier names, so their order is the row
        // order.
        fun suppliers() = rows(screen, 2).filter { it == "Bangkok Taxi" || it == "Paper World" }
        // The expense recorded later is listed first.
        assertEquals(listOf("Paper World", "Bangkok Taxi"), suppliers())

        // Dated before every other expense, the edited one keeps its row, now the last.
        row(screen, "Paper World").performClick()
        // detailScreen picks up the intent that the row tap started and builds that activity.
        detailScreen().let { (intent, detail) ->
            detail.findViewById<View>(R.id.detail_date_text_input_edit_text).performClick()
            // Shows the date picker that the field's click asked for.
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(2020, Calendar.JANUARY, 2); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            // Without handing the result back, the list would have nothing that tells it to
            // refresh.
            save(intent, detail)
        }
        // Advances the main looper's clock by one second, so work delayed after the result has
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("Bangkok Taxi", "Paper World"), suppliers())

        val search = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("paper", true)
        // The lower-case query "paper" still finds "Paper World", and the wait for exactly one row
        // shows the other row is filtered out.
        val found = rows(screen, 1)
        assertTrue(found.toString(), found.contains("Paper World") && !found.contains("Bangkok Taxi"))
    }

    /** The detail screen the list's last started activity is, built as Android would. */
    private fun detailScreen(): Pair<Intent, DocumentDetailActivity2> {
        // nextStartedActivity pops one started intent per call, so this skips earlier intents
        // until the detail activity's; first throws if the queue empties, which ends the sequence
        // on null.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == DocumentDetailActivity2::class.java.name }
        // Built from the very intent that was started, so it gets the list's extras; the intent is
        // returned as well so save can pair the result with it.
        return intent to Robolectric.buildActivity(DocumentDetailActivity2::class.java, intent).setup().get()
    }

    /** Types into a field the way a user does: it takes the focus first. */
    private fun type(screen: Activity, field: Int, text: String) = screen.findViewById<EditText>(field).run { requestFocus(); setText(text) }

    /** Saves the expense on the detail screen and hands its result back to the list. */
    private fun save(intent: Intent, detail: DocumentDetailActivity2) {
        // Fires the toolbar's save item as a tap would.
        detail.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save_icon, 0)
        // Waits until the detail activity finishes, after which its result code and intent are
        // read.
        awaitMain { detail.isFinishing }
        // Robolectric does not pass results between activities built separately, so the result
        // goes to the main activity by hand, under the intent that started the detail screen.
        shadowOf(main).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
    }

    @Test
    fun anExpenseIsCreatedThenEditedWithItsCategoryApprovedAndDeleted() {
        token = server.registerOwner()
        var screen = openExpenses()
        // The toolbar's create item starts the detail activity for a new expense.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_create, 0)
        var (intent, detail) = detailScreen()
        val serial = detail.findViewById<TextView>(R.id.overall_exp_number_text)
        // The serial number arrives asynchronously; waiting makes it comparable with the stored
        // documentSerial.
        awaitMain { serial.text.isNotEmpty() }
        detail.findViewById<EditText>(R.id.detail_contact_text_input_edit_text).setText("Bangkok Taxi")
        // Chosen before the price is typed, so 535 is read as a price that includes VAT.
        detail.findViewById<View>(R.id.btn_vat_inclusive).performClick()
        // 535 including VAT splits into 500.00 net and 35.00 VAT, which fits a 7% rate: 500 × 1.07
        // = 535.
        type(detail, R.id.overall_price_text_input_edit_text, "535")
        // The price includes VAT: 35.00 of it, 500.00 before VAT.
        assertEquals(listOf("35.00", "535.00"), listOf(R.id.overall_expandable_vat_7_amount_text, R.id.overall_expandable_grand_total_amount_text)
            .map { detail.findViewById<TextView>(it).text.toString() })
        save(intent, detail)

        // No category picked: it is booked as other expenses.
        val saved = JSONObject(server.call("GET", "/en/expenses", null, token).second).getJSONObject("data").getJSONArray("list")
        // Exactly one expense is stored, so the single save did not create duplicates.
        assertEquals(1, saved.length())
        // The serial shown before saving is the one the server keeps.
        assertEquals(serial.text.toString(), saved.getJSONObject(0).getString("documentSerial"))
        assertEquals("Other expenses", saved.getJSONObject(0).getString("categoryNameForeign"))
        // totalAfterDiscount holds the net 500, because no discount was given.
        assertEquals(listOf(535.0, 35.0, 500.0), listOf("total", "vatAmount", "totalAfterDiscount").map { saved.getJSONObject(0).getDouble(it) })
        assertTrue(rows(screen, 1).containsAll(listOf("Bangkok Taxi", "535.00")))

        // The row opens the expense; a category and a new price are saved in its place.
        row(screen, "Bangkok Taxi").performClick()
        detailScreen().let { (i, d) ->
            d.findViewById<View>(R.id.category_header_view).performClick()
            ShadowLooper.idleMainLooper()
            val categories = d.findViewById<RecyclerView>(R.id.category_expandable_recycler_view)
            (0 until categories.childCount).map { categories.getChildAt(it) }.first { texts(it).contains("Travel") }.performClick()
            // 642 including VAT gives 600 net and 42 VAT, since 600 × 1.07 = 642.
            type(d, R.id.overall_price_text_input_edit_text, "642")
            save(i, d)
        }
        // Fetched again on each call, so every assertion sees the server's current state.
        fun expense() = JSONObject(server.call("GET", "/en/expenses", null, token).second).getJSONObject("data").getJSONArray("list")
        assertEquals("Travel", expense().getJSONObject(0).getString("categoryNameForeign"))
        assertEquals(listOf(642.0, 42.0, 600.0), listOf("total", "vatAmount", "totalAfterDiscount").map { expense().getJSONObject(0).getDouble(it) })
        assertTrue(rows(screen, 1).contains("642.00"))

        // The dashboard's expense chart counts it before VAT.
        main.drawer.setSelection(1L, true)
        // Runs the swap to the dashboard fragment.
        ShadowLooper.idleMainLooper()
        // single throws unless the dashboard holds exactly one expense chart.
        val chart = (main.supportFragmentManager.findFragmentById(R.id.fragment) as DashboardFragment).childFragmentManager.fragments
            .single { it is ChartExpenseFragment }.requireView().findViewById<TextView>(R.id.appCompatTextViewTotal)
        // The chart shows the net 600.00, not the 642.00 total.
        awaitMain { chart.text.toString() == "600.00" }
        main.drawer.setSelection(10L, true)
        ShadowLooper.idleMainLooper()
        // Coming back builds a new expense fragment, so screen must be looked up again; the old
        // one's views are gone.
        screen = main.supportFragmentManager.findFragmentById(R.id.fragment) as ExpenseFragment

        // The row's options: approve it, void it (an approved expense is not deleted), then delete it.
        for ((action, status) in listOf(R.string.approved to "approved", R.string.void2 to "void")) {
            // A long press opens the row's options dialog, and choose then walks through it.
            row(screen, "Bangkok Taxi").performLongClick()
            choose(main.getString(R.string.change_status))
            choose(main.getString(action))
            // The row's own status label changes before the server's status is checked.
            awaitMain { texts(row(screen, "Bangkok Taxi")).contains(main.getString(action)) }
            // An approved expense is voided rather than deleted, so each status is checked on the
            // server in turn.
            assertEquals(status, expense().getJSONObject(0).getString("statusString"))
        }
        row(screen, "Bangkok Taxi").performLongClick()
        // Delete asks for confirmation in an AlertDialog, which the next step accepts.
        choose(main.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Deletion is asynchronous, so this polls the server until the list is empty.
        awaitMain { expense().length() == 0 }
        // The screen's list ends up empty too.
        assertEquals(0, rows(screen, 0).size)
    }

    @Test
    fun aFileIsAttachedToAnExpenseThenPreviewedAndRemoved() {
        token = server.registerOwner()
        recorded("Paper World", 1280.5, "Printer paper")
        val screen = openExpenses()
        rows(screen, 1)
        row(screen, "Paper World").performClick()
        val (intent, detail) = detailScreen()
        // Storage permissions are granted up front, so choosing the gallery does not depend on a
        // runtime permission request.
        shadowOf(detail.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The floating button opens the attach options, from which choose picks the gallery.
        detail.findViewById<View>(R.id.fab).performClick()
        choose(main.getString(R.string.gallery))
        // The picker is started for a result that nothing answers under Robolectric, so the answer
        // is delivered by hand.
        val pick = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The Uri from Gallery.pick is handed back as the gallery's chosen image.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Gallery.pick(detail.cacheDir, "paper-receipt.jpg")))
        save(intent, detail)
        fun media() = JSONObject(server.call("GET", "/en/expenses", null, token).second).getJSONObject("data")
            .getJSONArray("list").getJSONObject(0).getJSONArray("media")
        assertEquals(1, media().length())
        // The stored URL is absolute on the stub server; stripping the prefix gives a path, and
        // status 200 shows the file was uploaded.
        assertEquals(200, server.call("GET", media().getJSONObject(0).getString("url").removePrefix(server.url)).first)

        // Opened again, the expense shows the file; a tap previews it, and the preview removes it.
        row(screen, "Paper World").performClick()
        val (_, again) = detailScreen()
        // Attachments load asynchronously, so this waits until the image view exists.
        awaitMain { again.findViewById<View>(R.id.image_view) != null }
        again.findViewById<View>(R.id.image_view).performClick()
        // The preview is started for a result; it is built from that intent here.
        val shown = shadowOf(again).nextStartedActivityForResult.intent
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, shown).setup().get()
        // The preview's delete item asks for confirmation in a dialog, accepted next with its
        // positive button.
        preview.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_delete, 0)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as android.app.Dialog).findViewById<View>(android.R.id.button1).performClick()
        // The file is gone on the server once the media array is empty.
        awaitMain { media().length() == 0 }
    }

    /** The list row that shows text. */
    private fun row(screen: ExpenseFragment, text: String): View {
        // Only rows that are laid out are children of the RecyclerView, so a row outside the
        // visible area is not found.
        val list = screen.expenseListFragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // first throws when no laid-out row shows the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }


    /** The onboarding slides the expense screen started, if it started them. */
    private fun slidesStarted() = generateSequence { shadowOf(main).nextStartedActivity }
        .firstOrNull { it.component?.className == ExpenseOnBoardingActivity::class.java.name }

    /** Leaves the expense screen for the dashboard and opens it again. */
    private fun reopenExpenses() {
        // Going to the dashboard first means selecting expenses again builds a new expense screen,
        // which decides again whether to start the slides.
        main.drawer.setSelection(1L, true)
        main.drawer.setSelection(10L, true)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theOnboardingSlidesShowTheFirstTimeTheExpenseScreenOpensAndNoMore() {
        token = server.registerOwner()
        openExpenses()
        // The double bang throws if opening the screen did not start the slides.
        val slides = Robolectric.buildActivity(ExpenseOnBoardingActivity::class.java, slidesStarted()!!).setup().get()
        // Four taps of next get past the last slide, which finishes the activity.
        repeat(4) { slides.findViewById<View>(R.id.img_next).performClick(); ShadowLooper.idleMainLooper() }
        assertTrue(slides.isFinishing)
        // RESULT_OK is what the screen gets back once the slides run to the end.
        assertEquals(Activity.RESULT_OK, shadowOf(slides).resultCode)
        reopenExpenses()
        // Null means none of the intents queued since the first check starts the slides.
        assertNull(slidesStarted())
    }

    @Test
    fun slidesClosedBeforeTheLastShowAgainNextTime() {
        token = server.registerOwner()
        openExpenses()
        val slides = Robolectric.buildActivity(ExpenseOnBoardingActivity::class.java, slidesStarted()!!).setup().get()
        // The close button finishes the slides early, with no result set here.
        slides.findViewById<View>(R.id.image_close).performClick()
        assertTrue(slides.isFinishing)
        reopenExpenses()
        // Closed early, the slides are started again the next time.
        assertNotNull(slidesStarted())
    }
}
