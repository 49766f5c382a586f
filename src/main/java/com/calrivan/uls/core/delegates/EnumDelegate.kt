/*
 * Maps a single nullable enum property onto a String property, converting the stored text with the
 * supplied function on read and storing the constant's name on write.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

class EnumDelegate<R, T : Enum<T>>(
    val stringProperty: KMutableProperty1<R, String>,
    val enumValueInternal: (String) -> T?): ReadWriteProperty<R, T?> {

    companion object {
        private inline fun <R, reified T : Enum<T>> new(stringProperty: KMutableProperty1<R, String>)
                = EnumDelegate(stringProperty) { s -> enumValues<T>().firstOrNull { it.name == s } }
    }

    override fun getValue(thisRef: R, property: KProperty<*>): T? {
        return stringProperty.get(thisRef)?.let(enumValueInternal)
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T?) {
        // Assigning null leaves the stored string unchanged rather than clearing it.
        value?.name?.let {
            stringProperty.set(thisRef,it)
        }
    }
}
