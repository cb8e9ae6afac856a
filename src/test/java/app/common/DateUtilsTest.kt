/*
 * Checks the string and Calendar date extensions against fixed values under a US default locale,
 * so English month names come out, and the previous default locale is restored after each test.
 */
package app.common

import app.handler.SessionManager.Language
import com.mirovia.android.util.ViewMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/** The date helpers documents use: the server's and the screen's date forms, both ways. */
class DateUtilsTest {
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setLocale() = Locale.setDefault(Locale.US)

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    /**
     * Reduces a Calendar to year, one-based month and day, since Calendar.MONTH counts from zero,
     * and leaves out the time so parsed values compare as whole days.
     */
    private fun ymd(c: Calendar) = Triple(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    @Test
    fun serverDatesParseWithOrWithoutTheTimePart() {
        assertEquals(Triple(2024, 3, 5), ymd("2024-03-05T00:00:00.0000000Z".parseDate(ViewMode.API_1)))
        assertEquals(Triple(2024, 3, 5), ymd("2024-03-05".parseDate(ViewMode.API_1)))
        // The display form puts the day first, in the same dd-MM-yyyy shape that formatCalendar
        // writes below.
        assertEquals(Triple(2024, 3, 5), ymd("05-03-2024".parseDate(ViewMode.DISPLAY)))
    }

    @Test
    fun unreadableDateGivesNow() {
        val before = System.currentTimeMillis()
        // An unreadable string falls back to the current time, so its millis cannot be earlier
        // than those taken just before the parse.
        assertTrue("not a date".parseDate(ViewMode.DISPLAY).timeInMillis >= before)
    }

    @Test
    fun displayFormsDropTheLeadingZeroAndAddTheThaiSuffix() {
        val date = GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30)
        assertEquals("05-03-2024", date.formatCalendar())
        assertEquals("5 March 2024 14:30", date.formatDisplayDate(Language.EN))
        assertEquals("5 March 2024 14:30 น.", date.formatDisplayDate(Language.TH))
    }
}
