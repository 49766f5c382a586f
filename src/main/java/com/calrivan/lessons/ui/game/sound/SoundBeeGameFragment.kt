/*
 * Runs the bee game with the shared sound configuration.
 */
package com.calrivan.lessons.ui.game.sound

class SoundBeeGameFragment : BeeGameFragment() {
    override val config: BeeGameConfig = BeeGameConfig.sound
}
