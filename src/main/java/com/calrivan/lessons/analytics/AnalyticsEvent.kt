/*
 * Lists the user actions that can be tracked, each tagged with a content type, and turns one into
 * an Answers ContentViewEvent named after the constant.
 */
package com.calrivan.lessons.analytics

import com.crashlytics.android.answers.ContentViewEvent
import com.calrivan.lessons.data.models.sound.Sound

enum class AnalyticsEvent(val type: String?) {

    SHOW_FLASH_CARDS("flashcards"),

    SOUND_AUDIO_PLAYED("audio"),
    SONG_PLAYED("audio"),
    FORMATION_REPLAYED("animation"),
    FULLSCREEN_FORMATION("animation"),
    WORD_BANK_WORD_TAPPED("audio"),

    SHOW_MORE_WORDS("content"),
    FULLSCREEN_SOUND("content"),
    FLASH_CARDS("content"),

    ENTER_LESSON_PLAN("content"),
    ENTER_ALTERNATIVE("content"),
    ENTER_SOUND_RESOURCES("content");

    val eventTitle: String
    init {
        // For example, SHOW_FLASH_CARDS becomes "show flash cards" and then "Show flash cards".
        eventTitle = name.replace("_", " ").toLowerCase().capitalize()
    }

    fun contentViewEvent(sound: Sound?): ContentViewEvent {
        val event = ContentViewEvent()
                .putContentName(eventTitle)
                .putContentType(type)
        // A content id is added only when a sound is given.
        sound?.let { event.putContentId(it.id) }
        return event
    }

}
