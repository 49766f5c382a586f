/*
 * Bundles the settings for one bee game variant: a title, a question manager built on a selector,
 * the bee layout, and two timing values. The companion holds two lazily built instances, sound and
 * word. Each is created once on first access, so every user of one variant shares the same
 * GameQuestionManager.
 */
package com.calrivan.lessons.ui.game.sound

import com.calrivan.lessons.ui.game.sound.logic.GameQuestionManager
import com.calrivan.lessons.ui.game.sound.logic.SoundQuestionSelector
import com.calrivan.lessons.ui.game.sound.logic.WordQuestionSelector
import com.calrivan.teachphonics.teachers.R

class BeeGameConfig(
        val title: String,
        val questionManager: GameQuestionManager,
        val beeLayout: Int,
        val timeBetweenBees: Long,
        val animationDuration: Long
) {
    companion object {
        /**
         * The sound variant spaces bees more closely than the word variant (1,000 against 2,000)
         * and has a shorter animation duration.
         */
        val sound: BeeGameConfig by lazy {
            BeeGameConfig(
                    "Sound Buzz",
                    GameQuestionManager(SoundQuestionSelector()),
                    R.layout.layout_letter_bee,
                    1_000,
                    8_000
            )
        }

        val word: BeeGameConfig by lazy {
            BeeGameConfig(
                    "Word Buzz",
                    GameQuestionManager(WordQuestionSelector()),
                    R.layout.layout_word_bee,
                    2_000,
                    9_000
            )
        }
    }
}
