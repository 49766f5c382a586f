/*
 * Turns enum constant names into space-separated, title-cased labels for display.
 */
package com.calrivan.uls.core.data.common

// SOME_VALUE -> "Some Value"
fun Enum<*>.displayString(): String {
    return name.toLowerCase().split("_").map { it.capitalize() }.joinToString(" ")
}
