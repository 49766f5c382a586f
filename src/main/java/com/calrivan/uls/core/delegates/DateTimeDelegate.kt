/*
 * Exposes a LocalDateTime property backed by a String property of the same object, parsing on each
 * read and formatting on each write, with nothing cached.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class DateTimeDelegate<T>(val stringProp: KMutableProperty1<T, String>): ReadWriteProperty<T, LocalDateTime> {

    companion object {
        val formatter: DateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME
    }

    override fun getValue(thisRef: T, property: KProperty<*>): LocalDateTime {
        val s = stringProp.get(thisRef)
        // An optional offset or zone in the text is discarded by LocalDateTime.from, and malformed
        // text throws.
        return LocalDateTime.from(formatter.parse(s))
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: LocalDateTime) {
        val s = formatter.format(value)
        stringProp.set(thisRef, s)
    }

}
