package com.calrivan.lessons.ui.game.sound

import android.os.Looper
import android.view.View
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Plays the bee game on top of [activity] as a child would: time passes only through [pass] (the choreographer is
 * paused, or the game's endless animations would keep the main looper busy) and bees are tapped as they fly.
 */
class BeeGamePlayer(val activity: MainActivity) {

    init {
        ShadowChoreographer.setPaused(true)
    }

    val ui: BeeGameUI<BeeGameFragment> get() = (AppTestKit.topFragment(activity) as BeeGameFragment).gameUI
    val score: Int? get() = ui.currentGame?.score
    val lives: Int get() = ui.gameControls.livesViews.count { it.visibility == View.VISIBLE }
    val over: Boolean get() = ui.currentGame == null && ui.gameOverView.visibility == View.VISIBLE

    /**
     * Steps of 20 ms, so animations and timers see each frame; a remainder below 20 ms is dropped,
     * so 50 ms passes as 40.
     */
    fun pass(ms: Long) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Taps the start view (on its title) and waits for the game to begin. */
    fun start() {
        pass(1000)
        // The start view shows the config's title in upper case.
        AppTestKit.tap(activity.window.decorView, ui.config.title.uppercase())
        // 3 s for the game to begin after the tap.
        pass(3000)
        checkNotNull(ui.currentGame) { "The game did not start" }
    }

    /** The hearts shown just before the last tapped bee was tapped. */
    var livesBeforeTap = 0

    /** Waits up to 10 s for a flying bee carrying the heard sound or word ([right]) or another, and taps it. */
    fun tapBee(right: Boolean): Boolean {
        // 500 steps of 20 ms make the 10 s.
        repeat(500) {
            // Only a bee that is on screen, still tappable and carrying a question counts.
            val bee = ui.bees.firstOrNull { it.isShown && it.isClickable && it.question != null &&
                    ui.config.questionManager.isCorrectAnswer(it.question!!) == right }
            if (bee != null) {
                livesBeforeTap = lives
                // No time passes after the tap: a bee that the tap made the heard one and that was just leaving the
                // screen would fly by untapped and cost a life.
                bee.performClick()
                return true
            }
            // The game has ended, so no bee will come.
            if (ui.currentGame == null) return false
            pass(20)
        }
        return false
    }
}
