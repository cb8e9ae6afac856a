/*
 * Checks the dashboard's income, expense and summary charts against documents seeded on a
 * StubServer. The test posts invoices, a purchase, an old expense and a quotation dated relative
 * to today, opens a signed-in MainActivity and reads the text views of the three chart fragments.
 * Each figure is polled with awaitMain, and the filter row and back button then move the period
 * before the totals are checked again. Expected amounts go through
 * SecureHelper.formatAmountTwoDecimals so they match the screen's own formatting.
 */
package dashboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.SecureHelper
import app.dashboard.income.ChartExpenseFragment
import app.dashboard.income.ChartSummaryFragment
import app.dashboard.income.IncomeChartFragment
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
import testsupport.StubServer
import testsupport.awaitMain
import testsupport.registerOwner
import testsupport.signInOwner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The dashboard's charts show what the company's invoices, purchases and expenses add up to in the period chosen. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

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

    private fun money(amount: Double) = SecureHelper.formatAmountTwoDecimals(amount)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks a period in a chart's filter row (0 year ... 5 month) and waits for its figures. */
    private fun View.pick(position: Int) {
        val filters = findViewById<View>(R.id.chartFilterLayout).findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling first lets the recycler bind the target position. awaitMain then waits until
        // that view holder exists before it is clicked.
        filters.scrollToPosition(position)
        awaitMain { filters.findViewHolderForAdapterPosition(position) != null }
        filters.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theChartsShowWhatTheDocumentsAddUpToInThePeriodChosen() {
        val token = server.registerOwner()
        val dates = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        fun issue(collection: String, monthsAgo: Int, total: Double, vat: Double, paid: Boolean) {
            // monthsAgo 0 keeps the current moment. Otherwise the date moves to the first of the
            // month and then back that many months, so it lands in that calendar month.
            val day = Calendar.getInstance().apply { if (monthsAgo > 0) { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -monthsAgo) } }
            // Paid documents are posted with status 5 and unpaid ones with 1.
            server.call("POST", "/en/$collection", JSONObject().put("publishedOn", dates.format(day.time))
                .put("total", total).put("vatAmount", vat).put("status", if (paid) 5 else 1).toString(), token)
        }
        // Before VAT these are: tax invoice 1,000 now, cash invoice 500 now, tax invoice 300 last
        // month, purchase 200 now and expense 100 two years ago. The quotation's 9,999 is expected
        // to count nowhere.
        issue("tax-invoices", 0, 1070.0, 70.0, paid = true)
        issue("cash-invoices", 0, 535.0, 35.0, paid = false)
        issue("tax-invoices", 1, 321.0, 21.0, paid = false)
        issue("purchases", 0, 214.0, 14.0, paid = true)
        issue("expenses", 24, 107.0, 7.0, paid = true)
        issue("quotations", 0, 9999.0, 0.0, paid = false)

        val main = Robolectric.buildActivity(MainActivity::class.java, signInOwner()).setup().get()
        // The charts are child fragments of DashboardFragment. single requires exactly one of each
        // chart type.
        val charts = (main.supportFragmentManager.findFragmentById(R.id.fragment) as DashboardFragment).childFragmentManager.fragments
        val income = charts.single { it is IncomeChartFragment }.requireView()
        val expense = charts.single { it is ChartExpenseFragment }.requireView()
        val summary = charts.single { it is ChartSummaryFragment }.requireView()

        // The last 12 months, the period each chart opens on: the invoices, but not the quotation nor the old expense.
        awaitMain { income.text(R.id.appCompatTextViewTotal) == money(1800.0) }
        // Income is 1,000 + 500 + 300 = 1,800 before VAT. Only the paid tax invoice's 1,000 counts
        // as collected.
        assertEquals(money(1000.0), income.text(R.id.appCompatTextViewCollected))
        // Expense is the purchase's 200; the expense from 24 months ago falls outside the period.
        awaitMain { expense.text(R.id.appCompatTextViewTotal) == money(200.0) }
        assertEquals(money(200.0), expense.text(R.id.appCompatTextViewCollected))
        // The summary uses VAT-inclusive totals: income 1,070 + 535 + 321 = 1,926, expense 214,
        // difference 1,926 − 214 = 1,712.
        awaitMain { summary.text(R.id.viewTotalIncome) == money(1926.0) }
        assertEquals(money(214.0), summary.text(R.id.viewTotalExpense))
        assertEquals(money(1712.0), summary.text(R.id.viewDifference))

        // This month, then the month before it.
        income.pick(5)
        // The month view shows this month's 1,000 + 500 = 1,500, with 1,000 collected.
        awaitMain { income.text(R.id.appCompatTextViewTotal) == money(1500.0) }
        assertEquals(money(1000.0), income.text(R.id.appCompatTextViewCollected))
        // Back moves one period earlier, to last month's unpaid 300 with nothing collected.
        income.findViewById<View>(R.id.backBtn).performClick()
        awaitMain { income.text(R.id.appCompatTextViewTotal) == money(300.0) }
        assertEquals(money(0.0), income.text(R.id.appCompatTextViewCollected))

        // Two years back the expense chart finds the old expense.
        expense.pick(0)
        // The year view shows this year's purchase of 200.
        awaitMain { expense.text(R.id.appCompatTextViewTotal) == money(200.0) }
        // Two steps back reach the year that holds the expense: 107 with 7 VAT, so 100.
        expense.findViewById<View>(R.id.backBtn).performClick()
        expense.findViewById<View>(R.id.backBtn).performClick()
        awaitMain { expense.text(R.id.appCompatTextViewTotal) == money(100.0) }
    }
}
