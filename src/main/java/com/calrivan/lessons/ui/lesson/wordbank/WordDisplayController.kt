/*
 * Builds one text view per sound of a word inside a WordView and highlights them while a
 * WordSoundPlayer plays the word. Tapping the view calls wordPlayed, sends an analytics event and
 * starts playback. The player's callbacks clear every highlight and then color the views of the
 * sound now playing, both read from viewsForSounds, which setupWordView fills during init.
 */
package com.calrivan.lessons.ui.lesson.wordbank

import android.graphics.Color
import android.os.Handler
import android.widget.TextView

import com.calrivan.lessons.analytics.AnalyticsEvent
import com.calrivan.lessons.analytics.UsageAnalytics
import com.calrivan.lessons.data.models.words.Word
import com.calrivan.lessons.data.models.words.WordSound
import com.calrivan.lessons.ui.views.WordView
import com.calrivan.teachphonics.teachers.R

/**
 * Wrap a single word view.
 * Creates the sounds and merges them if needed.
 */
class WordDisplayController(var word : Word,
                            var wordView : WordView,
                            val wordPlayed: (Word) -> Unit) {

    val soundPlayer: WordSoundPlayer

    /**
     * Keyed by sound; a sound whose linkedWordSound is set adds its view under the linked sound,
     * so one key can hold views from several positions.
     */
    val viewsForSounds = HashMap<WordSound, ArrayList<TextView>>()

    /** Computed properties */

    val soundDisplayStrings: List<String>
        get() = word.wordSounds.map { it.displayString }
    /** Initializers */

    init {
        // Must be assigned before setupSoundPlayer, which sets this player's callbacks.
        soundPlayer = WordSoundPlayer(wordView.context)

        this.setupSoundPlayer()
        this.setupWordView()
    }

    private fun setupWordView() {
        val soundTextViews = wordView.addViewsForSounds(this.soundDisplayStrings)
        this.customizeSoundTextDisplay(soundTextViews)

        wordView.setOnClickListener {
            wordPlayed(word)
            UsageAnalytics.sendEvent(AnalyticsEvent.WORD_BANK_WORD_TAPPED,
                    mutableMapOf("word" to word.wordString),
                    context = wordView.context)
            soundPlayer.playWordSounds(word)
        }

        // Clears every highlight once, 10 ms later, on the looper of the thread running init.
        Handler().postDelayed({
            this.deselectAllSounds()
        }, 10)
    }

    /** Sound display */
    private fun customizeSoundTextDisplay(soundTextViews: List<TextView>) {
        this.setupViewsForSoundsStorage()
        soundTextViews.forEach {
            // The view at position i is taken to show wordSounds[i], matching the order of
            // soundDisplayStrings.
            val index = soundTextViews.indexOf(it)
            val sound = word.wordSounds[index]
            val linkedSound = sound.linkedWordSound
            if (linkedSound != null) {
                this.customizeTextViewForSound(it, linkedSound)
            } else {
                this.customizeTextViewForSound(it, sound)
            }
        }
    }

    private fun setupViewsForSoundsStorage() {
        this.word.wordSounds.forEach {
            viewsForSounds[it] = arrayListOf()
        }
    }

    private fun customizeTextViewForSound(textView: TextView, wordSound: WordSound) {
        // Throws if the linked sound is not one of this word's own sounds, since
        // setupViewsForSoundsStorage creates keys only for those.
        val viewsForConcreteSound = this.viewsForSounds[wordSound]!!

        textView.tag = wordSound
        viewsForConcreteSound.add(textView)
    }

    private fun setupSoundPlayer() {
        // Clears the previous highlight before coloring the views of the sound now starting.
        soundPlayer.soundPlayingCallback = {
            this.deselectAllSounds()
            val views = viewsForSounds.get(it)

            views!!.forEach {
                it.setBackgroundColor(wordView.context.resources.getColor(R.color.jollyYellow))
            }
        }

        soundPlayer.completionCallback = {
            this.deselectAllSounds()
        }
    }

    private fun deselectAllSounds() {
        viewsForSounds.forEach {
            it.value.forEach {
                it.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }
}
