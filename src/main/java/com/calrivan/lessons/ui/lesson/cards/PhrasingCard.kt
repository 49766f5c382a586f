/*
 * Builds the PHRASING lesson card. The Holder finds four text views by generated id and hides
 * them. loadContent shows one view per phrase in order, and each view speaks its phrase through
 * TTSService when tapped.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.SoundContent
import com.calrivan.lessons.services.TTSService
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class PhrasingCard(
    val phrasing: SoundContent.Phrasing): LessonCardFactory<PhrasingCard.Holder> (Holder::class) {

    override val lessonComponent = Lesson.Component.PHRASING
    override val layoutId = R.layout.card_phrasing
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {

        textViews.forEach { textView ->
            phrasing.getOrNull(textViews.indexOf(textView))?.let { phrase ->
                textView.text = phrase
                textView.visibility = View.VISIBLE
                textView.setOnClickListener { TTSService.speak(phrase) }
            }
        }

    }

    class Holder(itemView: View) : CardHolder(itemView) {

        val textViews = (1 .. 4).map{
           val id = itemView.context.resources.getIdentifier("text_view_$it", "id", itemView.context.packageName)
            (itemView.findViewById<View>(id) as TextView).also {
                it.visibility = View.GONE
            }
        }
    }
}
