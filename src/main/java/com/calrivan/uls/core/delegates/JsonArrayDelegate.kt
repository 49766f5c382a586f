/*
 * Exposes a list property backed by a JSON string property of the same object, parsed and written
 * through Gson with a stored list Type. Reads parse once and cache the list; writes update the
 * cache and the string together. genericType captures a reified generic Type for that parsing.
 */
package com.calrivan.uls.core.delegates

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty

open class JsonArrayDelegate<T: Any, R>
constructor(
    val stringProperty: KMutableProperty1<T, String>,
    val type: Type
): ReadWriteProperty<T, List<R>> {


    var cache: List<R>? = null

    override fun getValue(thisRef: T, property: KProperty<*>): List<R> {
        // The string is parsed only on the first read, so later direct changes to the string
        // property are not seen through this property.
        if (this.cache == null) {
            val fromJson = GsonWrapper.gson.fromJson<List<R>>(stringProperty.get(thisRef), type)
            cache = fromJson ?: listOf()
        }
        return cache!!
    }

    override fun setValue(thisRef: T, property: KProperty<*>, value: List<R>) {
        cache = value
        stringProperty.set(thisRef, GsonWrapper.gson.toJson(value))
    }

    companion object {

        private inline fun <T: Any, reified R> new(
            stringProperty: KMutableProperty1<T, String>
        ): JsonArrayDelegate<T, R> {
            return JsonArrayDelegate<T, R>(stringProperty, genericType<List<R>>())
        }
    }


}

inline internal fun <reified T: Any> genericType(): Type {
    return object : TypeToken<T>() {}.type
}
