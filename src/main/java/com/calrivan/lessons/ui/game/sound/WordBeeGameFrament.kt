/*
 * Runs the bee game with the shared word configuration.
 */
package com.calrivan.lessons.ui.game.sound

class WordBeeGameFrament : BeeGameFragment() {
    override val config: BeeGameConfig = BeeGameConfig.word
}
