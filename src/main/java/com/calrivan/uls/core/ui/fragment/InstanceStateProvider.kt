package com.calrivan.uls.core.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates kept in a fragment's saved-state bundle under the property's name, so their
 * values survive the fragment being recreated. Values must be Parcelable or Serializable.
 */
sealed class InstanceStateProvider<T>(protected val savable: Bundle) {

    protected fun store(name: String, value: T) {
        when (value) {
            // Setting null removes the key, so it reads back as unset.
            null -> savable.remove(name)
            is Parcelable -> savable.putParcelable(name, value)
            is Serializable -> savable.putSerializable(name, value)
            else -> throw IllegalArgumentException("$name cannot be kept in the instance state: ${value!!::class.java}")
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun read(name: String): T? = savable.get(name) as T?

    class Nullable<T>(savable: Bundle) : InstanceStateProvider<T?>(savable), ReadWriteProperty<Any, T?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T? = read(property.name)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) = store(property.name, value)
    }

    /**
     * Reads defaultValue until a value has been set.
     */
    class NotNull<T>(savable: Bundle, private val defaultValue: T) : InstanceStateProvider<T>(savable), ReadWriteProperty<Any, T> {
        /**
         * The default is never written to the bundle. Only a set value is saved.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>): T = read(property.name) ?: defaultValue
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = store(property.name, value)
    }
}
