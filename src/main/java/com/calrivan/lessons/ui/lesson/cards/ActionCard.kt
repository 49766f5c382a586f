/*
 * Builds the lesson card for the ACTION component. The factory supplies the card_action layout and
 * a Holder for it, and loadContent fills the holder's text with the sound's localised action text
 * and its image with the sound's action image.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class ActionCard(val sound: Sound) : LessonCardFactory<ActionCard.Holder>(Holder::class) {
    override val lessonComponent = Lesson.Component.ACTION
    override val layoutId = R.layout.card_action
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        textView.text = sound.content.localisedAction()
        imageView.setImageResource(sound.actionImageResourceID(context))
    }

    /**
     * The holder looks up both views once; the cast fails if the layout lacks either id.
     */
    class Holder (val view: View) : CardHolder(view) {
        val textView = view.findViewById<View>(R.id.textView) as TextView
        val imageView = view.findViewById<View>(R.id.image_view) as ImageView
    }
}
