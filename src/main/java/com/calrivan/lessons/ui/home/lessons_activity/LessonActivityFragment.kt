package com.calrivan.lessons.ui.home.lessons_activity

import com.calrivan.lessons.data.models.LessonActivity
import com.calrivan.lessons.ui.lesson.components.LessonsFragment
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard

/**
 * Shows one lesson activity as a big title followed by its description rendered as HTML.
 */
class LessonActivityFragment(val lessonActivity:LessonActivity):LessonsFragment() {
    override fun getCards(): List<Card<out CardHolder>> {
        // The empty title leaves the description card without a heading, since the big title
        // already names the activity.
        return listOf(BigTitle(lessonActivity.title), TitleHtmlCard("", lessonActivity.description))
    }

    override val title: String get() {
        return "Lesson Activity"
    }
}
