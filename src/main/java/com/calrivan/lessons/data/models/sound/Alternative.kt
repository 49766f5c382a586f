/*
 * One alternative: the text shown for it and its word list.
 */
package com.calrivan.lessons.data.models.sound

class Alternative(
    val displayString: String,
    val words: List<String>
)
