/*
 * Reflection helpers that fetch a property's delegate object for a given receiver and cast it to
 * the reified type D. isAccessible is set first because the delegate's backing field is private,
 * and a wrong D throws ClassCastException.
 */
package com.calrivan.uls.core.util

import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible

private inline fun <reified D, T, R> KMutableProperty1<T, R>.getDelegateAs(thisRef: T) = run {
    isAccessible = true; getDelegate(thisRef) as D
}

private inline fun <reified D, T, R> KProperty1<T, R>.getDelegateAs(thisRef: T) = run {
    isAccessible = true; getDelegate(thisRef) as D
}
