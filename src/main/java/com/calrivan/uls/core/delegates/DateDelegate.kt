/*
 * Exposes a LocalDate property backed by another String property of the same object: every read
 * parses that string and every write replaces it, so no date is cached here.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class DateDelegate<T>(val stringProp: KMutableProperty1<T, String>): ReadWriteProperty<T, LocalDate> {

    companion object {
        val formatter: DateTimeFormatter = DateTimeFormatter.ISO_DATE
    }

    override fun getValue(thisRef: T, property: KProperty<*>): LocalDate {
        val s = stringProp.get(thisRef)
        // Any offset suffix is dropped by LocalDate.from, and malformed text throws.
        return LocalDate.from(formatter.parse(s))
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: LocalDate) {
        val s = formatter.format(value)
        stringProp.set(thisRef, s)
    }
}
