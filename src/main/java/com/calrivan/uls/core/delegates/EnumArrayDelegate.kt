/*
 * Maps a list of enum constants onto one comma-separated String property, splitting and converting
 * the text on read and joining the constants' names on write.
 */
package com.calrivan.uls.core.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

class EnumArrayDelegate<R, T : Enum<T>>(
    val stringProperty: KMutableProperty1<R, String>,
    val enumValueInternal: (String) -> T?): ReadWriteProperty<R, List<T>> {

    companion object {
        private inline fun <R, reified T : Enum<T>> new(stringProperty: KMutableProperty1<R, String>)
                = EnumArrayDelegate(stringProperty) { s -> enumValues<T>().firstOrNull { it.name == s } }
    }

    override fun getValue(thisRef: R, property: KProperty<*>): List<T> {
        // Each token goes through enumValueInternal and tokens mapped to null are dropped, so an
        // unmatched token simply vanishes from the list.
        return stringProperty.get(thisRef).split(",").mapNotNull(enumValueInternal)
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: List<T>) {
        stringProperty.set(thisRef, value.joinToString(",") { it.name })
    }
}
