/*
 * Drives the app through the paid features and two bee games, printing what each screen shows and
 * saving screenshots as it goes. purchaseDialogs opens a purchase dialog three times, from a
 * locked sound, the Games tab and the Tests tab, and passes each to showDialog. showDialog taps
 * the dialog's "Buy Pack" button, dismisses whatever dialog is still on top, and prints the last
 * buy request recorded by TestTeachersApplication.billing and the products PermissionManager now
 * enables. play opens a game's preview from the Games dialog, then hands control to BeeGamePlayer
 * to tap bees until the game is over.
 */
package com.calrivan.lessons

import android.view.View
import com.anjlab.android.iab.v3.BillingProcessor
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.game.sound.BeeGamePlayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Tries the paid parts as a user would, in the app started as the start command starts it (README): the purchase
 * dialogs with billing answering unpaid, then a preview of each bee game played by taps to game over. Prints what it
 * sees and writes screenshots to target/screenshots/. Not part of the test suite:
 *
 *     mvn -B -q test -Dtest=PlayGames -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayGames {

    /**
     * Unlike AppTestKit.start, this sets no country, does not reload Config and keeps the content
     * store, so the country is the one TestTeachersApplication set from -Dcountry.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { AppTestKit.settle() }

    private fun screenshot(view: View, name: String) = println("  screenshot: ${AppTestKit.screenshot(view, name).absolutePath}")

    private fun showDialog(name: String) {
        val dialog = AppTestKit.topDialog()!!.window!!.decorView
        println("  dialog: ${AppTestKit.texts(dialog)}")
        screenshot(dialog, "dialog-$name")
        // first throws if no text in the dialog starts with "Buy Pack", and tap settles the app
        // before returning.
        AppTestKit.tap(dialog, AppTestKit.texts(dialog).first { it.startsWith("Buy Pack") })
        // Dismisses the dialog still on top, if any, so the next step begins without it.
        AppTestKit.topDialog()?.dismiss()
        AppTestKit.settle()
        println("  after Buy: billing was asked for ${TestTeachersApplication.billing.buyRequests.last()}; " +
                "unlocked: ${LessonProduct.values().filter { PermissionManager.isProductEnabled(it) }}")
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun purchaseDialogs() {
        val activity = start()
        val root = activity.window.decorView
        println("Billing available: ${BillingProcessor.isIabServiceAvailable(activity)}, initialized: ${activity.bp?.isInitialized}, " +
                "owned: ${activity.bp?.listOwnedProducts()}")
        println("A locked sound (group 2, ck):")
        AppTestKit.tap(root, "ck")
        showDialog("lessons")
        println("Games tab, Sound Buzz:")
        AppTestKit.tap(root, "Games")
        AppTestKit.tap(root, "START")
        showDialog("games")
        println("Tests tab, Letter Sounds Test, after its 3 free tests:")
        // Setting PREVIEWS_TAKEN to 3 before opening the Tests tab is what makes the button read
        // "New Test (0 Free Tests Left)" at the later tap.
        activity.getSharedPreferences("AssessmentFragment", 0).edit().putInt("PREVIEWS_TAKEN", 3).commit()
        AppTestKit.tap(root, "Tests")
        AppTestKit.tap(root, "Start")
        AppTestKit.tap(root, "New Test (0 Free Tests Left)")
        showDialog("tests")
    }

    /** The phone held sideways, as the game asks. */
    @Test
    @Config(qualifiers = "w732dp-h412dp-land")
    fun soundBuzz() = play("Sound Buzz", "Practice the sounds by tapping on the bee carrying the sound you hear!")

    @Test
    @Config(qualifiers = "w732dp-h412dp-land")
    fun wordBuzz() = play("Word Buzz", "Practice blending by tapping on the bee carrying the word you hear!")

    private fun play(title: String, card: String) {
        val activity = start()
        val root = activity.window.decorView
        AppTestKit.tap(root, "Games")
        AppTestKit.tap(root, card)
        val dialog = AppTestKit.topDialog()!!.window!!.decorView
        // The title's parent is taken as the row holding this game's Preview button, and only its
        // texts are searched, so another game's Preview is not picked.
        val preview = AppTestKit.texts((AppTestKit.scrollTo(dialog, title)!!.parent as View)).first { it.startsWith("Preview") }
        println("$title: games dialog, $preview")
        // Tapping with that row as root means only a view inside it can be tapped.
        AppTestKit.tap(AppTestKit.scrollTo(dialog, title)!!.parent as View, preview)
        val game = BeeGamePlayer(activity)
        game.pass(1000)
        println("  start view: ${AppTestKit.texts(root)}")
        game.start()
        // Six right taps first, then the loop below waits for a busier screen.
        repeat(6) { game.tapBee(right = true) }
        // A moment with a few bees in the air.
        var tries = 0
        // Stops once three bees are shown, after 20 rounds (tries counts 0 to 19 before the check
        // fails), or when tapBee returns false; because of short-circuiting, tapBee runs only if
        // the first two checks pass.
        while (game.ui.bees.count { it.isShown } < 3 && tries++ < 20 && game.tapBee(right = true)) game.pass(600)
        // For example, "Sound Buzz" becomes "sound-buzz", giving game-sound-buzz-playing and
        // game-sound-buzz-over.
        val slug = title.lowercase().replace(" ", "-")
        println("  playing: heard ${game.ui.config.questionManager.currentQuestion.identifier}, score ${game.score}, lives ${game.lives}, " +
                "bees ${game.ui.bees.filter { it.isShown }.map { it.question?.displayString }}")
        screenshot(root, "game-$slug-playing")
        // Wrong taps until game.over is set; there is no limit on the number of rounds.
        while (!game.over) game.tapBee(right = false)
        game.pass(1500)
        println("  game over: ${AppTestKit.texts(root)}")
        screenshot(root, "game-$slug-over")
    }
}
