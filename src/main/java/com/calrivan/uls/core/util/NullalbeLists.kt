/*
 * Null-safe map, mapNotNull and filter: a null receiver gives an empty list, and optionalFilter
 * drops items whose predicate returns null.
 */
package com.calrivan.uls.core.util

fun<T, R> Iterable<T>?.optionalMap(func: (T) -> R) =
    if (this != null) this.map(func) else listOf()

fun<T, R> Iterable<T>?.optionalMapNotNull(transform: (T) -> R?) =
    if (this != null) this.mapNotNull(transform) else listOf()

fun<T> Iterable<T>?.optionalFilter(predicate: (T) -> Boolean?) =
    if (this != null) this.filter { predicate(it) == true } else listOf()
