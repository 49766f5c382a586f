package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

/**
 * Shows how the sound is written, in the teaching font. Tapping the card or its fullscreen button
 * runs formationListener, which opens the stroke-by-stroke formation animation.
 */
class SoundFormationCard(val sound: Sound,
                         val formationListener: () -> Unit) : LessonCardFactory<SoundFormationCard.Holder>(Holder::class) {
    override val lessonComponent = Lesson.Component.FORMATION
    override val layoutId = R.layout.card_sound_audio
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        textView.text = sound.sassoonString
        // Cleared so the letters keep their case in the teaching font.
        textView.transformationMethod = null
        textView.typeface = FontService.sassoonFont(context)
        // The layout's play button belongs to the sound audio card; here only the fullscreen
        // button is offered.
        playButton.visibility = View.GONE
        // Tapping anywhere on the card does the same as the fullscreen button.
        view.setOnClickListener { formationListener() }
        fullscreenButton.setOnClickListener { formationListener() }
    }

    /**
     * All three ids must exist in card_sound_audio. The non-null types make a missing view fail
     * when the holder is built.
     */
    class Holder(val view: View) : CardHolder(view) {
        val textView: TextView = view.findViewById(R.id.sound_text_view)
        val playButton: Button = view.findViewById(R.id.action_button)
        val fullscreenButton: Button = view.findViewById(R.id.showFullscreenButton)
    }
}
