package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

/**
 * Shows the sound's story. Like the action text, the story is keyed by country, with "default"
 * used where the country has no version of its own.
 */
class StoryCard(val sound: Sound) : LessonCardFactory<StoryCard.Holder>(Holder::class) {
    override val lessonComponent = Lesson.Component.STORY
    override val layoutId = R.layout.card_decodable_story
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        titleTextView.text = "Story"
        val story = sound.content.story
        // The country's own story comes first, then "default", then an empty string. A sound with
        // no story shows blank text.
        storyTextView.text = story[Config.country().key] ?: story["default"] ?: ""
    }

    class Holder(val view: View) : CardHolder(view) {
        val storyTextView = view.findViewById<View>(R.id.story_text_view) as TextView
    }
}
