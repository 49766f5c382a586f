package com.calrivan.lessons.data.models

import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundContents
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.Messi
import com.calrivan.uls.core.util.Font
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/**
 * Loads the models from the bundled JSON and checks the sound groups, alternatives, words and
 * tricky words they hold.
 */
@RunWith(RobolectricTestRunner::class)
class ModelInitializationTest {

    /** With nothing newer in the content store, the models come from the raw JSON bundled with the app. */
    @Test
    fun modelsLoadFromTheBundledJson() {
        // Kept so it can be restored; the empty temporary store means nothing is newer than the
        // bundled JSON.
        val store = System.getProperty("content.store")
        System.setProperty("content.store", Files.createTempDirectory("empty-store").toString())
        // Otherwise the client and file list cached from the real store would be used.
        AppTestKit.forgetContentStore()
        var built = false
        val listener = object {
            @Subscribe fun modelsBuilt(event: JSONAssetUpdate.ModelUpdateNotification) { built = true }
        }
        // Registered before createModels, so the notification cannot be missed.
        Messi.bus.register(listener)
        try {
            // The models are set on an io thread; the main thread hears once they all are.
            ModelInitialization.createModels(RuntimeEnvironment.getApplication())
            // At most 100 waits of two settle rounds (about 100ms each), so about ten seconds.
            repeat(100) { if (!built) AppTestKit.settle(2) }
        } finally {
            // Later tests in this JVM list the real store again.
            System.setProperty("content.store", store)
            AppTestKit.forgetContentStore()
            Messi.bus.unregister(listener)
        }
        assertTrue(built)

        val groups = SoundGroups.it
        assertEquals(listOf(1, 2, 3), groups.map { it.number })
        assertEquals(listOf("s", "a", "t", "i", "p", "n"), groups[0].sounds.map { it.id })
        // Formation paths are keyed by font; the SVG paths parse.
        assertTrue(groups.soundList.all { it.paths.keys.containsAll(listOf(Font.PRINT, Font.PRECURSIVE)) })
        assertTrue(groups.soundList.all { it.writingPaths.isNotEmpty() })
        assertEquals(listOf("sat", "sip", "spin", "snap"), SoundContents.it["s"]!!.words)
        assertTrue(groups[0].words().containsAll(listOf("sat", "pin", "tap")))

        // "oa" leads the alternatives, which are found under their own spellings too.
        val alternatives = Alternatives.it.soundsWithAlternatives()
        assertEquals("oa", alternatives.first().id)
        assertEquals(listOf("ow", "o_e"), alternatives.first().alternativeObjects!!.map { it.displayString })
        assertEquals("oa", groups.allSounds["o_e"]!!.id)

        // Words blend from the sounds, a split spelling included.
        val home = Words.words!!["home"]!!
        assertEquals("home", home.wordString)
        // mapNotNull drops the parts without a sound; every part of "sat" below has one.
        assertEquals(listOf("h", "oa", "m"), home.wordSounds.mapNotNull { it.sound?.id })
        assertEquals(listOf("s", "a", "t"), Words.words!!["sat"]!!.wordSounds.map { it.sound!!.id })

        assertEquals(listOf(1, 2), TrickyWordGroup.groups.map { it.number })
        assertEquals(listOf("I", "the", "he", "she", "me", "we"), TrickyWordGroup.groups[0].words.map { it.word })
    }
}
