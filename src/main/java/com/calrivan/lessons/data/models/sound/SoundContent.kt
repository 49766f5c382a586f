package com.calrivan.lessons.data.models.sound

import com.calrivan.lessons.data.models.config.Config

data class SoundContent (
    var song: String,
    var action: Map<String, String>,
    val words: List<String>,
    val story: Map<String, String>,
    val sounding: Sounding,
    val dictation: Dictation,
    val phrasing: Phrasing
) {

    /**
     * Falls back to the "default" entry and throws if neither it nor the country key is present.
     */
    fun localisedAction(): String = action[Config.country().key] ?: action["default"]!!

    class Dictation(val words: List<String>?) {
        /**
         * A null list and an empty list both count as having no words.
         */
        fun hasWords(): Boolean = words != null && words.size > 0
    }

    class Phrasing: ArrayList<String>() {

        /**
         * Named remove, this always removes by position, not by matching a string. Its JVM name
         * differs from ArrayList's own remove(int), which has the same signature.
         */
        @JvmName("removePhrase")
        fun remove(i: Int): String {
            return removeAt(i)
        }

        fun weAreDoing(): Boolean = size > 0
    }

    class Sounding (
        val words: List<String>,
        val answer: String
    )
}
