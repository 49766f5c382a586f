/*
 * Maps a nullable ISO date-time string property to a LocalDateTime property in both directions,
 * with null staying null.
 */
package com.calrivan.uls.core.delegates

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

class NullableDateTimeDelegate<T: Any>(
    val stringProp: KMutableProperty1<T, String?>
): ReadWriteProperty<T, LocalDateTime?> {

    override fun getValue(thisRef: T, property: KProperty<*>): LocalDateTime? {
        val stringProp = stringProp.get(thisRef)
        if (stringProp != null) {
            // ISO_DATE_TIME also accepts an offset or zone, which LocalDateTime.from drops,
            // keeping only the local date and time fields.
            return LocalDateTime.from(formatter.parse(stringProp))
        }
        return null
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: LocalDateTime?) {
        stringProp.set(thisRef, value?.let { formatter.format(it) })
    }

    companion object {
        val formatter = DateTimeFormatter.ISO_DATE_TIME
    }
}
