/*
 * Builds the DICTATION lesson card, which shows up to six sound buttons and up to four word
 * buttons for one sound. The Holder looks up every button by a generated id name and hides it.
 * loadContent then reveals one button per dictation sound, and either fills the word buttons or
 * hides the words title when the dictation has no words. Tapping a sound button plays that sound's
 * audio, and tapping a word button plays the word through WordPlayer.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.sound.SoundContent
import com.calrivan.lessons.services.WordPlayer
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

class DictationCard(val sound: Sound): LessonCardFactory<DictationCard.Holder> (Holder::class) {
    val dication: SoundContent.Dictation = sound.content.dictation
    override val lessonComponent = Lesson.Component.DICTATION
    override val layoutId = R.layout.card_dictation

    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        loadSounds(sound.dictationSounds(context))
        // words is dereferenced only after hasWords() is true. On the else branch the word buttons
        // are already GONE from the holder setup, so only the title needs hiding.
        if (dication.hasWords()) loadWords(dication.words!!)
        else  hideWords()
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val soundInstructionTextView: TextView = itemView.findViewById<View>(R.id.sounds_title_text_view) as TextView
        val wordsTitleTextView: TextView = itemView.findViewById<View>(R.id.words_title_text_view) as TextView
        /**
         * Ids word_button_1 to word_button_4 are resolved by name at runtime, so the layout must
         * define all four or the cast fails.
         */
        val wordButtons: List<Button> = (1 .. 4).map {
            val id = itemView.context.resources.getIdentifier("word_button_$it", "id", itemView.context.packageName)
            val button = itemView.findViewById<View>(id) as Button
            // Clearing the transformation method shows the text as given rather than with the
            // button's default all-caps styling.
            button.transformationMethod = null
            button.visibility = View.GONE
            button
        }

        val soundButtons: List<Button> =  (1 .. 6).map {
            val id = itemView.context.resources.getIdentifier("sound_button_$it", "id", itemView.context.packageName)
            val button = itemView.findViewById<View>(id) as Button
            button.typeface =  FontService.sassoonFont(itemView.context)
            button.transformationMethod = null
            button.visibility = View.GONE
            button
        }

        fun hideWords() {
            wordsTitleTextView.visibility = View.GONE}

        fun loadSounds(sounds: List<Sound>) {
            // Sounds past the sixth have no button, and getOrNull skips them.
            sounds.forEach { sound ->
                 soundButtons.getOrNull(sounds.indexOf(sound))?.let { button ->
                    button.text = sound.sassoonString
                    button.typeface = FontService.sassoonFont(button.context)
                    button.visibility = View.VISIBLE
                    button.setOnClickListener { sound.playAudio(button.context) }
                }
            }
        }

        fun loadWords(words: List<String>) {
            words.forEach { word ->
                val button = wordButtons[words.indexOf(word)]
                button.text = word
                button.visibility = View.VISIBLE
                button.setOnClickListener { WordPlayer.play(word, itemView.context) }
            }
        }
    }
}
