/*
 * Looks up an enum constant by its exact name and returns null when none matches.
 */
package com.calrivan.uls.core.delegates

inline private fun <reified T: Enum<T>> findEnum(name: String) =
    enumValues<T>().find { it.name == name }
