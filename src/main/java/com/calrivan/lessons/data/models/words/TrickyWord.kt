/*
 * Holds a single tricky word as a read-only string value.
 */
package com.calrivan.lessons.data.models.words

class TrickyWord(val word: String)
