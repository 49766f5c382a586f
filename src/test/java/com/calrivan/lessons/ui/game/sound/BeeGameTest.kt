package com.calrivan.lessons.ui.game.sound

import androidx.test.platform.app.InstrumentationRegistry
import com.calrivan.lessons.AppTestKit
import com.calrivan.teachphonics.teachers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException

/** Job 7: a bee game reached from the Games tab's preview and played by taps to game over. */
@RunWith(RobolectricTestRunner::class)
class BeeGameTest {

    @Test
    fun soundBuzzIsPlayedByTapsToGameOver() {
        AppTestKit.forgetPurchases()
        val activity = AppTestKit.start("gb")
        val root = activity.window.decorView
        AppTestKit.tap(root, "Games")
        AppTestKit.tap(root, "START")
        // The first of three previews opens Sound Buzz without a purchase.
        AppTestKit.tap(AppTestKit.topDialog()!!.window!!.decorView, "Preview (3 Remaining)")
        val game = BeeGamePlayer(activity)
        // The very config object BeeGameConfig.sound, not an equal one.
        assertTrue(game.ui.config === BeeGameConfig.sound)
        game.start()
        // A new game starts at score 0 with 5 hearts.
        assertEquals(0, game.score)
        assertEquals(5, game.lives)

        // Right bees score; 15 of them earn the Bronze (with at least 2 sounds unlocked, which the first right answer does).
        // From here on no ping can be played. The first right bee sends every bee of the heard sound flying off, taking
        // no more taps.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://${activity.packageName}/${R.raw.game_ping}"), IOException())
        // 2 s for bees to come on screen before the ones carrying the heard sound are taken.
        game.pass(2000)
        val heard = game.ui.bees.filter { it.isShown && game.ui.config.questionManager.isCorrectAnswer(it.question!!) }
        assertTrue("no right bee came", game.tapBee(right = true))
        // More than one bee carried the heard sound, and after the tap none of them can be tapped.
        assertTrue("${heard.size} bees of the heard sound", heard.size > 1 && heard.none { it.isClickable })
        // 7 more makes 8 of the 15.
        repeat(7) { assertTrue("no right bee came", game.tapBee(right = true)) }
        // Away from the app, no bee comes; back, the game goes on.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Paused as when the app goes to the background.
        instrumentation.callActivityOnPause(activity)
        val bees = game.ui.bees.size
        game.pass(3000)
        // No bee was added in the 3 s away.
        assertEquals(bees, game.ui.bees.size)
        instrumentation.callActivityOnResume(activity)
        AppTestKit.settle()
        // Resuming also unpauses the game controls.
        assertFalse(game.ui.gameControls.paused)
        repeat(7) { assertTrue("no right bee came", game.tapBee(right = true)) }
        // 8 + 7 = 15 right answers.
        assertEquals(15, game.score)
        assertTrue(AppTestKit.texts(root).contains("SCORE: 15"))
        // Right answers cost no heart.
        assertEquals(5, game.lives)

        // A wrong bee costs a life; at none the game is over.
        assertTrue("no wrong bee came", game.tapBee(right = false))
        // livesBeforeTap is read just before the tap, so the check holds whatever hearts earlier
        // taps took.
        assertEquals(game.livesBeforeTap - 1, game.lives)
        assertEquals(15, game.score)
        // The last wrong tap can end the game before another wrong bee comes, so game over also
        // ends the loop.
        while (!game.over) assertTrue("no wrong bee came", game.tapBee(right = false) || game.over)
        assertEquals(0, game.lives)
        // 1 s for the game-over view to fill in.
        game.pass(1000)
        val texts = AppTestKit.texts(root)
        // The game-over view shows how many sounds the game drew from.
        val sounds = game.ui.config.questionManager.questionSelector.availableSounds.size
        assertTrue(texts.toString(), texts.containsAll(listOf("GAME OVER", "Sounds!: $sounds\nCorrect Answers: 15", "Bronze", "PLAY AGAIN")))

        // A tap replays.
        AppTestKit.tap(root, "PLAY AGAIN")
        // A replay starts fresh, at score 0 with 5 hearts.
        game.pass(500)
        assertEquals(0, game.score)
        assertEquals(5, game.lives)
    }
}
