/*
 * Builds the REVISION lesson card. The Holder looks up six sound buttons by generated id and hides
 * them. loadContent asks the sound for its revision sounds and reveals one button per revision
 * sound, in list order. Each button shows the sound's sassoonString in the Sassoon font and plays
 * its audio on tap.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

class RevisionCard(val sound: Sound) : LessonCardFactory<RevisionCard.Holder>(Holder::class) {

    override val lessonComponent = Lesson.Component.REVISION
    override val layoutId = R.layout.card_revision
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        val revisionSounds = sound.revisionSounds(context)
        revisionSounds.forEach { revisionSound ->
            val buttonIndex = revisionSounds.indexOf(revisionSound)
            // Expects at most six revision sounds, to match the six buttons.
            val button = soundButtons[buttonIndex]
            button.text = revisionSound.sassoonString
            button.typeface = FontService.sassoonFont(context)
            button.visibility = View.VISIBLE
            button.setOnClickListener { revisionSound.playAudio(context) }
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        /**
         * These are the same six sound_button ids the dictation card resolves by name, so the
         * revision layout must define all six.
         */
        val soundButtons: List<Button> =  (1 .. 6).map {
            val id = itemView.context.resources.getIdentifier("sound_button_$it", "id", itemView.context.packageName)
            val button = itemView.findViewById<View>(id) as Button
            button.typeface =  FontService.sassoonFont(itemView.context)
            button.transformationMethod = null
            button.visibility = View.GONE
            button
        }
    }
}
