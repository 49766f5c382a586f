package com.calrivan.lessons.ui.lesson.cards

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.services.WordPlayer
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

/**
 * The sounding step: up to four words to sound out, one of which (the answer) has the lesson's
 * sound. A tapped word is spoken and then checked against the answer. Sounding is sold on its own
 * and in the Master Pack; without either the card only says how to unlock it.
 */
class SoundingCard(val sound: Sound) : LessonCardFactory<SoundingCard.Holder>(Holder::class) {
    /**
     * Read once, when the card is created.
     */
    val sounding = sound.content.sounding
    override val lessonComponent = Lesson.Component.SOUNDING
    override val layoutId = R.layout.card_dictation
    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        // Either product unlocks sounding.
        val unlocked = PermissionManager.isProductEnabled(LessonProduct.SOUNDING) ||
                PermissionManager.isProductEnabled(LessonProduct.COMPLETE_PACK)
        // The result line stays hidden until a word is tapped.
        resultTextView.visibility = View.GONE
        if (unlocked) {
            instructionTextView.text = "Sound out each word. Which one has ${sound.slashedSound} in it?"
            loadWords(sounding.words)
        } else {
            // The description takes the sound's name, the way to unlock, then the name again.
            val description = context.getString(R.string.sounding_lock_description)
            // fromHtml renders any markup in the string resource. The three %s slots are filled in
            // the order shown.
            instructionTextView.text = Html.fromHtml(String.format(description, sound.slashedSound, "the Master Pack", sound.slashedSound))
            // An empty list hides all four word buttons, so nothing can be tapped while locked.
            loadWords(emptyList())
        }
    }

    /**
     * Every button is set on each bind, so a reused holder shows no words from another card.
     */
    private fun Holder.loadWords(words: List<String>) {
        wordButtons.forEachIndexed { index, button ->
            val word = words.getOrNull(index)
            // A word past the fourth is never shown. A button with no word is hidden.
            button.visibility = if (word != null) View.VISIBLE else View.GONE
            button.text = word
            button.setOnClickListener {
                // A hidden button keeps its listener, but without a word it does nothing.
                if (word != null) {
                    WordPlayer.play(word, context)
                    EvaluationAnalytics.soundingTapped(sound)
                    // Only an exact, case-sensitive match with the answer counts as right.
                    resultTextView.text = if (word == sounding.answer) "Yes! \"$word\" has ${sound.slashedSound} in it."
                    else "Not \"$word\", try another word."
                    resultTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val instructionTextView: TextView = itemView.findViewById(R.id.sounds_title_text_view)
        val resultTextView: TextView = itemView.findViewById(R.id.words_title_text_view)
        /**
         * The layout's sound buttons belong to the dictation card; this card keeps them hidden.
         */
        val soundButtons: List<Button> = (1..6).map {
            // Ids are looked up by name, so the layout must hold sound_button_1 to sound_button_6.
            // A missing one makes the cast fail when the holder is built.
            val id = itemView.context.resources.getIdentifier("sound_button_$it", "id", itemView.context.packageName)
            (itemView.findViewById<View>(id) as Button).also { it.visibility = View.GONE }
        }
        /**
         * word_button_1 to word_button_4, in that order, are the slots for words 0 to 3.
         */
        val wordButtons: List<Button> = (1..4).map {
            val id = itemView.context.resources.getIdentifier("word_button_$it", "id", itemView.context.packageName)
            (itemView.findViewById<View>(id) as Button).also { it.transformationMethod = null }
        }
    }
}
