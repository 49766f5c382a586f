/*
 * Kotlin extension functions that convert between org.json containers and Kotlin collections. The
 * JSONArray and JSONObject mappers walk the items in order and collect the results into
 * insertion-ordered lists or maps. The List and Map toJSON functions build a new JSON container by
 * passing each element to a callback.
 */
package com.calrivan.lessons.utils

import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.LinkedList

public fun <T> JSONArray.map(func: (Any) -> T): List<T> {
    val result = LinkedList<T>()
    // For an empty array the range is 0..-1, so the loop does not run and the result is an empty
    // list.
    for (i in 0..(this.length() - 1)) {
        val item = this.get(i)
        result.add(func(item))
    }

    return result
}

public fun JSONArray.toListOfStrings(): List<String> {
    // A non-String element makes the cast throw ClassCastException.
    return this.map {it as String}
}

public fun <T> JSONObject.map(func: (String, Any) -> T): List<T> {
    val result = LinkedList<T>()

    val iter = this.keys();

    while (iter.hasNext()) {
        val key = iter.next()
        val value = this[key]

        result.add(func(key, value))
    }

    return result
}

public fun <T, R> JSONObject.pairMap(func: (String, Any) -> Pair<T, R>): Map<T, R> {
    val result = LinkedHashMap<T, R>()

    val iter = this.keys()

    while (iter.hasNext()) {
        val key = iter.next()
        val value = this[key]
        val pair = func(key, value)
        // If two keys map to the same pair.first, the later pair replaces the earlier value but
        // keeps the first insertion position.
        result[pair.first] = pair.second
    }

    return result
}

public fun <T> List<T>.toJSON(): JSONArray {
    return toJSON {it}
}

public fun <T, R> List<T>.toJSON(func: (T) -> R): JSONArray {
    val result = JSONArray()
    for (e in this) {
        result.put(func(e))
    }

    return result
}

public fun Map<String, String>.toJSON(): JSONObject {
    return toJSON {json, entry: Map.Entry<String, String> -> json.put(entry.key, entry.value)}
}

public fun <A, B> Map<A, B>.toJSON(func: (JSONObject, Map.Entry<A, B>) -> JSONObject): JSONObject {
    val result = JSONObject()
    for (e in this) {
        // The callback's return value is ignored, so it has to mutate result (for example with
        // json.put) for anything to appear.
        func(result, e)
    }

    return result
}
