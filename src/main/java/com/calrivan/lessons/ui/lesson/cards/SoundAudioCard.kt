package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.calrivan.lessons.analytics.AnalyticsEvent
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.analytics.UsageAnalytics
import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

/**
 * Factory for sound flash cards
 */
class SoundAudioCard(val sound: Sound,
                     val fullscreenListener: () -> Unit) : LessonCardFactory<SoundAudioCard.Holder>(Holder::class) {
    override val holderClass = Holder::class

    override val lessonComponent = Lesson.Component.FLASH_CARD

    override fun createHolder(view: ViewGroup) = SoundAudioCard.Holder(view)

    override val layoutId: Int = R.layout.card_sound_audio

    /**
     * Card Holder for the sound flash card
     */
    class Holder(val view: View) : CardHolder(view) {
        val textView: TextView = view.findViewById(R.id.sound_text_view)
        val button: Button = view.findViewById(R.id.action_button)
        val fullscreenButton: Button = view.findViewById(R.id.showFullscreenButton)
    }

    override fun Holder.loadContent() { val holder = this
        holder.textView.text = sound.regularString

        // Disable all caps transforms on the text
        holder.textView.transformationMethod = null
        // Use appropriate teaching font
        holder.textView.typeface = FontService.sassoonFont(holder.context)

        // Define generic click action
        val clickAction: () -> Unit = {
            // Play the appropriate audio
            sound.playAudio(holder.context)
            // Track sound audio playing
            UsageAnalytics.sendEvent(AnalyticsEvent.SOUND_AUDIO_PLAYED, sound = sound, context = holder.context)
            // Track interaction with the associated audio
            EvaluationAnalytics.audioPlayed(sound)
        }

        // Add the action to both the outer holder and internal button
        holder.view.setOnClickListener { clickAction() }
        // The button gets its own listener because a clickable child consumes taps that would
        // otherwise reach the outer view.
        holder.button.setOnClickListener { clickAction() }
        // Shows the button label as written, matching the text view's disabled caps transform.
        holder.button.transformationMethod = null

        // Setup the fullscreen button
        holder.fullscreenButton.setOnClickListener { fullscreenListener() }
    }
}
