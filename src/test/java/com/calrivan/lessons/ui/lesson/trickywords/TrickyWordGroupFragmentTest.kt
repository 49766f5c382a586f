/*
 * Opens tricky-word group 1 from the "gb" lessons tab and checks how a word is voiced. A word with
 * a recording in the cached content store is played from that file through a WordPlayer media
 * player. A word without one is handed to text-to-speech and creates no player.
 */
package com.calrivan.lessons.ui.lesson.trickywords

import android.net.Uri
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.services.WordPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrickyWordGroupFragmentTest {

    /** With the start command's content store, which has a recording of "the" and none of "she". */
    @Test
    fun aTrickyWordIsPlayedFromItsRecordingElseSpoken() {
        AppTestKit.forgetPurchases()
        val activity = AppTestKit.start("gb")
        val root = activity.window.decorView
        AppTestKit.tap(root, "1")
        assertTrue(AppTestKit.topFragment(activity) is TrickyWordGroupFragment)
        assertEquals(listOf("Tricky Words Group 1", "I", "the", "he", "she", "me", "we"), AppTestKit.screenTexts(activity))

        // The shared list is cleared so the single() below counts only the player made by tapping
        // "the".
        WordPlayer.globalPlayers.clear()
        AppTestKit.tap(root, "the")
        AppTestKit.settle(30)
        val app = RuntimeEnvironment.getApplication()
        val recording = File(app.cacheDir, "content/resources/word_the.mp3")
        // The recording must exist under the app's cache directory before its data source is
        // compared.
        assertTrue(recording.isFile)
        // DataSource.toDataSource builds the shadow's key for the file's URI, so it can be
        // compared with the source the player was given.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(recording)), shadowOf(WordPlayer.globalPlayers.single()).dataSource)

        AppTestKit.tap(root, "she")
        AppTestKit.settle(30)
        assertEquals(listOf("she"), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList)
        // Still one player: tapping "she" created none.
        assertEquals(1, WordPlayer.globalPlayers.size)
    }
}
