/*
 * Exposes an Instant property backed by a String property, storing Instant.toString output, an
 * ISO-8601 UTC text ending in Z, which Instant.parse reads back.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import org.threeten.bp.Instant

class InstantDelegate<T>(val stringProp: KMutableProperty1<T, String>): ReadWriteProperty<T, Instant> {

    override fun getValue(thisRef: T, property: KProperty<*>): Instant {
        return Instant.parse(stringProp.get(thisRef))
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: Instant) {
        stringProp.set(thisRef, value.toString())
    }
}
