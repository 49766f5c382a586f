/*
 * Holds question text, optional guidance, and whether the word is invented.
 */
package com.calrivan.lessons.ui.assessment

class TestQuestion(
        val text: String,
        val guidance: String?,
        val inventedWord: Boolean
) {
}
