/*
 * Lesson model holding its component kinds and titled sections. load ignores the context and
 * returns a new empty Lesson with no stored state.
 */
package com.calrivan.lessons.data.models

import android.content.Context

class Lesson {

    enum class Component {
        REVISION,
        STORY,
        ACTION,
        FLASH_CARD,
        FORMATION,
        BLENDING,
        SOUNDING,
        DICTATION,
        SONG,
        PHRASING
    }

    class LessonSection(
            val title: String,
            val instructions: List<String>
    )

    companion object {
        fun load(context: Context): Lesson {
            return Lesson()
        }
    }
}
