/*
 * Central place for the SimpleDateFormat patterns that the date helpers and callers share, reached
 * through getters on the companion.
 */
package app.common

class DateFormats {
    companion object {
        /**
         * Day-first with dashes: a day 5, month 3 value prints as "05-03-" followed by the
         * four-digit year.
         */
        private const val dateDisplayPattern: String = "dd-MM-yyyy"
        private const val dateIsoPattern: String = "yyyy-MM-dd"
        private const val monthYearPattern: String = "MM-yyyy"
        private const val dateTimeDisplayPattern: String = "dd MMMM yyyy HH:mm"
        /**
         * The quoted 'T' is a literal separator, and the pattern has no zone field.
         */
        private const val dateTimeIsoPattern: String = "yyyy-MM-dd'T'HH:mm:ss"

        fun getDateDisplayPattern(): String {
            return dateDisplayPattern
        }

        fun getDateIsoPattern(): String {
            return dateIsoPattern
        }

        fun getMonthYearPattern(): String {
            return monthYearPattern
        }

        fun getDateTimeDisplayPattern(): String {
            return dateTimeDisplayPattern
        }

        fun getDateTimeIsoPattern(): String {
            return dateTimeIsoPattern
        }
    }
}
