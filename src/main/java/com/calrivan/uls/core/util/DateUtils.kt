/*
 * Conversions between legacy Date and threeten-bp date types, all in the system default time zone,
 * plus helpers for day ranges and checks against today.
 */
package com.calrivan.uls.core.util

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.text.SimpleDateFormat
import java.util.Date

fun Date.toLocalDate(): LocalDate = LocalDateTime.ofInstant(
        Instant.ofEpochMilli(time),
        ZoneId.systemDefault()).toLocalDate()

/**
 * Converts through the ISO yyyy-MM-dd text form, giving midnight of that day in the default zone.
 */
fun LocalDate.toDate(): Date = SimpleDateFormat("yyyy-MM-dd").parse(toString())

/**
 * Inclusive at both ends, so day 1 until day 3 gives three dates. A lastDate earlier than this
 * gives an empty list.
 */
fun LocalDate.datesUntil(lastDate: LocalDate): List<LocalDate> {
    var currentDate = this
    val res = mutableListOf<LocalDate>()
    while (currentDate <= lastDate) {
        res.add(currentDate)
        currentDate = currentDate.plusDays(1)
    }

    return res
}

/**
 * Newest first, running from this date down to firstDate inclusive.
 */
fun LocalDate.datesSince(firstDate: LocalDate): List<LocalDate> = firstDate.datesUntil(this).reversed()

fun LocalDate.isToday(): Boolean = LocalDate.now() == this

fun LocalDateTime.isToday(): Boolean = LocalDate.now() == toLocalDate()

fun Instant.inCurrentTimeZone() = atZone(ZoneId.systemDefault())
