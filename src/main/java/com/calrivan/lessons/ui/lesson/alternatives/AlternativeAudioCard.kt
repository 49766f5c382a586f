/*
 * Shows a sound's title in the Sassoon font above three fixed buttons, one for each alternative of
 * the sound. A button is labelled with its alternative's display string and plays the sound's
 * audio when tapped, and buttons with no matching alternative are hidden.
 */
package com.calrivan.lessons.ui.lesson.alternatives

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

class AlternativeAudioCard(
        val sound: Sound) : Card<AlternativeAudioCard.Holder>(Holder::class) {

    override val layoutId: Int
        get() = R.layout.card_alternative_audio

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        titleTextView.text = sound.sassoonString
        titleTextView.typeface = FontService.sassoonFont(context)

        buttons.forEach {
            // Buttons are distinct views, so this index is the button's position in the list:
            // button 0 maps to alternative 0, and so on.
            val ix = buttons.indexOf(it)
            // getOrNull and the safe call let a null list, or one with fewer than three entries,
            // fall through to hiding the button. With two alternatives, the third button is set to
            // GONE.
            val alternative = sound.alternativeObjects?.getOrNull(ix)
            if (alternative != null) {
                it.text = alternative.displayString
                it.setOnClickListener { sound.playAudio(context) }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        /**
         * The order of these ids decides which alternative each button shows.
         */
        val buttons: List<Button> = listOf(
                R.id.sound_button_1,
                R.id.sound_button_2,
                R.id.sound_button_3
        ).map { itemView.findViewById(it) as Button }
    }
}
