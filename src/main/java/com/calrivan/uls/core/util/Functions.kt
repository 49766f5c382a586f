/*
 * Schedules delayed callbacks on the calling thread and splits lists by a predicate.
 */
package com.calrivan.uls.core.util

import android.os.Handler

fun delay(ms: Int, lambda: () -> Unit) : Boolean {
    // Handler() binds to the calling thread's Looper, which that thread must have; delay and after
    // behave identically.
    return Handler().postDelayed({ lambda() }, ms.toLong())
}

fun after(ms: Int, lambda: () -> Unit) : Boolean {
    return Handler().postDelayed({ lambda() }, ms.toLong())
}

// Null elements end up in neither list.
fun <T> List<T>.splitBy(splitFunc: (T) -> Boolean) : Pair<List<T>,List<T>> {
    // Order is kept: [1, 2, 3] split by odd gives ([1, 3], [2]).
    val pairs = map { item -> if (splitFunc(item)) Pair(item, null) else Pair(null, item) }
    return pairs.mapNotNull { it.first } to pairs.mapNotNull { it.second }
}
