/*
 * Shared ThreeTen formatters; the defaultFormat extensions print a LocalDate with its weekday, and
 * a LocalDateTime also with 12-hour time.
 */
package com.calrivan.uls.core.data.common

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

object DateFormatting {

    /**
     * EEEE gives the full weekday name, MMM the abbreviated month name.
     */
    val dayWordMonthShortYear: DateTimeFormatter =
        DateTimeFormatter.ofPattern("EEEE, MMM d, yyyy")

    val instantFormatter: DateTimeFormatter =
        DateTimeFormatter.ISO_INSTANT

    /**
     * Zero-padded and month first, so day 7 of month 3 prints as 03/07/yyyy.
     */
    val csvDateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("MM/dd/yyyy")

    /**
     * hh is a 12-hour clock with an AM/PM marker, so 14:05 prints as 02:05 PM.
     */
    val hourMinuteDayWordMonthShortYear: DateTimeFormatter =
        DateTimeFormatter.ofPattern("EEEE, MMM d, yyyy, hh:mm a")
}

fun LocalDateTime.defaultFormat(): String {
    return format(DateFormatting.hourMinuteDayWordMonthShortYear)
}

fun LocalDate.defaultFormat(): String {
    return format(DateFormatting.dayWordMonthShortYear)
}
