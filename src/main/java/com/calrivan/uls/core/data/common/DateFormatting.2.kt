package com.calrivan.uls.core.data.common

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * LocalDateTime gets the hour-and-minute pattern; the LocalDate overload below uses the day-only
 * one.
 */
fun LocalDateTime.defaultFormat(): String {
    return format(DateFormatting.hourMinuteDayWordMonthShortYear)
}

fun LocalDate.defaultFormat(): String {
    return format(DateFormatting.dayWordMonthShortYear)
}
