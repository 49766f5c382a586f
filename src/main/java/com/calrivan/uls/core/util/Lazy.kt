package com.calrivan.uls.core.util

import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class Lazy<in T, V>(private val initializer: (T, KProperty<*>) -> V) :
        ReadOnlyProperty<T, V> {
    /**
     * EMPTY, not null, marks the value as not yet computed, so a null result is cached instead of
     * recomputed on the next read.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}

/**
 * Finds the view with this id in the fragment's view on first read and keeps it; reading before
 * the view exists, or with no such view, throws.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        Lazy { fragment: Fragment, property ->
            fragment.view?.findViewById<V>(id) ?: error("View ID $id for '${property.name}' not found.")
        }
