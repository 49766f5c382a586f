/*
 * Backs a Fragment property with the fragment's arguments Bundle, keyed by the property name. The
 * first successful read caches the result in value, and writes update both that cache and the
 * Bundle.
 */
package com.calrivan.uls.core.delegates

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.BundleCompat
import android.support.v4.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T : Any>(var value: T? = null) : ReadWriteProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The Bundle is consulted only while nothing is cached, and a missing Bundle, or a key
        // that is absent or null, ends in an IllegalStateException.
        if (value == null) {
            val args = thisRef.arguments
                    ?: throw IllegalStateException("Cannot read property ${property.name} if no arguments have been set")
            @Suppress("UNCHECKED_CAST")
            value = args.get(property.name) as T
        }
        return value ?: throw IllegalStateException("Property ${property.name} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        if (thisRef.arguments == null) thisRef.arguments = Bundle()
        val a = thisRef.arguments!!
        val n = property.name
        // Branch order matters: String precedes CharSequence and Bundle precedes Parcelable, so
        // the more specific put is used, and a class that is both Parcelable and Serializable is
        // stored as Parcelable; any other type, such as Boolean, throws.
        when (value) {
            is String -> a.putString(n, value)
            is Int -> a.putInt(n, value)
            is Short -> a.putShort(n, value)
            is Long -> a.putLong(n, value)
            is Byte -> a.putByte(n, value)
            is ByteArray -> a.putByteArray(n, value)
            is Char -> a.putChar(n, value)
            is CharArray -> a.putCharArray(n, value)
            is CharSequence -> a.putCharSequence(n, value)
            is Float -> a.putFloat(n, value)
            is Bundle -> a.putBundle(n, value)
            is Binder -> BundleCompat.putBinder(a, n, value)
            is Parcelable -> a.putParcelable(n, value)
            is Serializable -> a.putSerializable(n, value)
            else -> throw IllegalStateException("Type ${value.javaClass.canonicalName} of property ${property.name} is not supported")
        }
    }
}
