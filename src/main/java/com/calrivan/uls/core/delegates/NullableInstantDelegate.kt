/*
 * Maps a nullable string property to an Instant property, with null staying null in both
 * directions.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty
import org.threeten.bp.Instant

class NullableInstantDelegate<T: Any>(
    val stringProp: KMutableProperty1<T, String?>
): ReadWriteProperty<T, Instant?> {

    override fun getValue(thisRef: T, property: KProperty<*>): Instant? {
        val stringProp = stringProp.get(thisRef)
        if (stringProp != null) {
            // This reads the ISO-8601 UTC form that Instant.toString writes on set, and any other
            // text throws.
            return Instant.parse(stringProp)
        }
        return null
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: Instant?) {
        stringProp.set(thisRef, value?.toString())
    }
}
