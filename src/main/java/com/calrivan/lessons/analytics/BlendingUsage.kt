/*
 * Pairs a word with a mutable count of its plays.
 */
package com.calrivan.lessons.analytics

class BlendingUsage(
    val word: String,
    var plays: Int
)
