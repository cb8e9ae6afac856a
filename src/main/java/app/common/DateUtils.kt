/*
 * Date helpers that turn strings and epoch millis into Calendar and format Calendar or Date values
 * back to text. Each call builds its own SimpleDateFormat. A DateUtils object gives the same
 * helpers with the receiver as the first argument.
 */
package app.common

import app.handler.SessionManager.Language
import com.mirovia.android.util.ViewMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Rebuilds the calendar from its fields; the millisecond value is cleared and the zone is carried over.
 */
fun Calendar.truncateMillis(): Calendar {
    val year = this.get(Calendar.YEAR)
    val month = this.get(Calendar.MONTH)
    val dayOfMonth = this.get(Calendar.DAY_OF_MONTH)
    val hour = this.get(Calendar.HOUR_OF_DAY)
    val minute = this.get(Calendar.MINUTE)
    val second = this.get(Calendar.SECOND)
    // This millis value is read but not passed on; the rebuilt calendar starts from whole seconds.
    val millis = this.get(Calendar.MILLISECOND)
    val zone = this.timeZone
    return GregorianCalendar(year, month, dayOfMonth, hour, minute, second).apply {
        set(Calendar.MILLISECOND, 0)
        timeZone = zone
    }
}

fun fromMillis(millis: Long): Calendar {
    // Uses the default time zone and locale; only the instant is taken from millis.
    val result = Calendar.getInstance()
    result.setTimeInMillis(millis)
    return result
}

/**
 * Never throws: input that cannot be parsed, or a ViewMode other than API_1 or DISPLAY, returns a
 * Calendar set to the current time.
 */
fun String.parseDate(dateFormat: ViewMode): Calendar {
    val result = Calendar.getInstance()
    try {
        when (dateFormat) {
            ViewMode.API_1 -> {
                try {
                    // The quoted suffix, including the Z, is matched as literal text, so the date
                    // is read in the default time zone, not in UTC.
                    val localDateFormat = SimpleDateFormat("yyyy'-'MM'-'dd'T00:00:00.0000000Z'", Locale.US)
                    result.setTime(localDateFormat.parse(this))
                } catch (ex: Exception) {
                    // The fallback reads only a leading yyyy-MM-dd. DateFormat.parse does not have
                    // to consume the whole string, so any time suffix after the date is ignored.
                    val localDateFormat = SimpleDateFormat("yyyy'-'MM'-'dd", Locale.US)
                    result.setTime(localDateFormat.parse(this))
                }
            }
            ViewMode.DISPLAY -> {
                val localDateFormat = SimpleDateFormat("dd'-'MM'-'yyyy", Locale.US)
                result.setTime(localDateFormat.parse(this))
            }
            else -> {}
        }
    } catch (ex: Exception) {
        // Unparseable input leaves the calendar at the current time
    }
    return result
}

fun Calendar.formatDisplayDate(lang: Language): String {
    var result = formatCalendar(DateFormats.getDateTimeDisplayPattern(), Locale.getDefault())
    // Drops one leading zero from the day, so a day "05" prints as "5"; a day "15" is kept as it
    // is.
    if (result.isNotEmpty() && result[0] == '0') {
        result = result.substring(1)
    }
    // The when has no else branch, so it covers every Language value; English is left as it is and
    // Thai gets a fixed suffix.
    result = when (lang) {
        Language.EN -> result
        Language.TH -> result + " น."
    }
    return result
}

fun Calendar.formatCalendar(format: String = DateFormats.getDateDisplayPattern(), locale: Locale = Locale.US): String {
    // A new formatter on each call keeps the non-thread-safe SimpleDateFormat from being shared
    // between threads.
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(time)
}

fun Date.formatDate(format: String = DateFormats.getDateDisplayPattern(), locale: Locale = Locale.US): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

/**
 * The date helpers above under the DateUtils name, for callers that pass the receiver first.
 */
object DateUtils {
    fun truncateMillis(calendar: Calendar): Calendar = calendar.truncateMillis()

    /**
     * The name is fully qualified because an unqualified fromMillis here would resolve to this
     * member and recurse forever.
     */
    fun fromMillis(millis: Long): Calendar = app.common.fromMillis(millis)

    fun parseDate(date: String, dateFormat: ViewMode): Calendar = date.parseDate(dateFormat)

    fun formatDisplayDate(calendar: Calendar, lang: Language): String = calendar.formatDisplayDate(lang)

    fun formatCalendar(calendar: Calendar, format: String = DateFormats.getDateDisplayPattern(), locale: Locale = Locale.US): String =
        calendar.formatCalendar(format, locale)

    fun formatDate(date: Date, format: String = DateFormats.getDateDisplayPattern(), locale: Locale = Locale.US): String =
        date.formatDate(format, locale)
}
