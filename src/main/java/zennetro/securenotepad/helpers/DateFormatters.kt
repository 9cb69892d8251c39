/*
 * Chooses date and time patterns from the default locale, using 12-hour clocks with AM/PM for the
 * US and 24-hour clocks otherwise, and getFormattedDate joins them into a timestamp label. Each
 * getter and getDateFormatter builds a new SimpleDateFormat on every call, so a change to the
 * default locale takes effect immediately.
 */
package zennetro.securenotepad.helpers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatters {

    /**
     * Comparing display country names rather than whole locales lets any United States locale,
     * such as es_US, get the 12-hour form, while timeFormatter and getDateFormatter need exactly
     * en_US.
     */
    val notifyTimeFormatter: SimpleDateFormat
        get() = if (Locale.getDefault().displayCountry == Locale.US.displayCountry) {
            SimpleDateFormat("EEE, MMMM d, hh:mm a", Locale.getDefault())
        } else {
            SimpleDateFormat("EEE, d MMMM, HH:mm", Locale.getDefault())
        }

    val timeFormatter: SimpleDateFormat
        get() = if (Locale.getDefault() == Locale.US) {
            // hh counts hours 1–12, so 12:30 PM prints as "12:30 PM".
            SimpleDateFormat("hh:mm a", Locale.getDefault())
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }

    fun getDateFormatter(): SimpleDateFormat {
        if (Locale.getDefault() == Locale.US) {
            return SimpleDateFormat("MMM, dd", Locale.getDefault())
        } else {
            return SimpleDateFormat("dd.MM", Locale.getDefault())
        }
    }

    /**
     * Uses the same country-name test as notifyTimeFormatter, so the month comes first in both
     * variants and only the hour style differs.
     */
    val intrudersFormatter: SimpleDateFormat
        get() = if (Locale.getDefault().displayCountry == Locale.US.displayCountry) {
            SimpleDateFormat("MM.dd, hh:mm a", Locale.getDefault())
        } else {
            SimpleDateFormat("MM.dd, HH:mm", Locale.getDefault())
        }

    /**
     * The day check uses the default time zone. Example outside the US: a time of 14:05 today
     * gives "14:05", while 14:05 on 3 March gives "14:05, 03.03".
     */
    fun getFormattedDate(milliseconds: Long): String {
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        val timeFormatter = timeFormatter
        val dateFormatter = getDateFormatter()

        calendar.timeInMillis = milliseconds
        val date = Date(milliseconds)

        // Same day: only the time is shown
        if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
            && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == calendar.get(
                Calendar.DAY_OF_MONTH
            )
        ) {
            return timeFormatter.format(date)
        } else {
            return timeFormatter.format(date) + ", " + dateFormatter.format(date)
        }
    }
}
