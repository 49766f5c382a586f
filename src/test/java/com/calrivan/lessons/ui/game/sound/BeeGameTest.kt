package com.calrivan.lessons.ui.game.sound

import com.calrivan.lessons.AppTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        AppTestKit.tap(AppTestKit.topDialog()!!.window!!.decorView, "Preview (3 Remaining)")
        val game = BeeGamePlayer(activity)
        assertTrue(game.ui.config === BeeGameConfig.sound)
        game.start()
        assertEquals(0, game.score)
        assertEquals(5, game.lives)

        // Right bees score; 15 of them earn the Bronze (with at least 2 sounds unlocked, which the first right answer does).
        repeat(15) { assertTrue("no right bee came", game.tapBee(right = true)) }
        assertEquals(15, game.score)
        assertTrue(AppTestKit.texts(root).contains("SCORE: 15"))
        assertEquals(5, game.lives)

        // A wrong bee costs a life; at none the game is over.
        assertTrue("no wrong bee came", game.tapBee(right = false))
        assertEquals(game.livesBeforeTap - 1, game.lives)
        assertEquals(15, game.score)
        while (!game.over) assertTrue("no wrong bee came", game.tapBee(right = false) || game.over)
        assertEquals(0, game.lives)
        game.pass(1000)
        val texts = AppTestKit.texts(root)
        val sounds = game.ui.config.questionManager.questionSelector.availableSounds.size
        assertTrue(texts.toString(), texts.containsAll(listOf("GAME OVER", "Sounds!: $sounds\nCorrect Answers: 15", "Bronze", "PLAY AGAIN")))

        // A tap replays.
        AppTestKit.tap(root, "PLAY AGAIN")
        game.pass(500)
        assertEquals(0, game.score)
        assertEquals(5, game.lives)
    }
}
