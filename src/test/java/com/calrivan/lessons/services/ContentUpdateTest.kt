package com.calrivan.lessons.services

import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.ui.home.card.TrickyWordGroupsCard
import com.calrivan.lessons.ui.home.tabs.LessonsTabFragment
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentUpdateTest {

    @get:Rule
    val store = TemporaryFolder()
    /**
     * Read before any test changes it, so After can put the start command's store back.
     */
    private val startStore = System.getProperty("content.store")
    private var updates = 0
    /**
     * Counts model update notifications on the bus; registered per test and unregistered in After,
     * so no listener outlives its test.
     */
    private val listener = object {
        @Subscribe fun modelsUpdated(event: JSONAssetUpdate.ModelUpdateNotification) { updates++ }
    }

    @Before
    fun countTheUpdates() = Messi.bus.register(listener)

    @After
    fun putBackTheStartStore() {
        System.setProperty("content.store", startStore)
        Messi.bus.unregister(listener)
    }

    /** Puts a file in the test's own store, which then stands in for the start command's. */
    private fun storeFile(key: String, content: String) {
        // Points the app at this test's folder; it is set before the app starts, as every caller
        // does.
        System.setProperty("content.store", store.root.path)
        // A key may name a folder path, so the parents are made first.
        File(store.root, key).apply { parentFile.mkdirs(); writeText(content) }
    }

    /** Starts the app and waits for the content update that follows the models' first load. */
    private fun startAndUpdate(country: String = "gb") = AppTestKit.start(country).also {
        // Two updates are expected: the models' first load and the content update after it. Up to
        // 100 settles of 2 are allowed before the count is checked.
        repeat(100) { if (updates < 2) AppTestKit.settle(2) }
        assertEquals(2, updates)
    }

    /** With the start command's store, whose json_tricky_words has a third group. */
    @Test
    fun theStoresNewerTrickyWordsAreWhatTheModelsHoldAfterTheUpdate() {
        val activity = startAndUpdate()
        // Index 2 exists only because the store's file added a third group; the bundled content
        // has two.
        assertEquals(listOf("you", "your", "come", "some", "said", "here"), TrickyWordGroup.groups[2].words.map { it.word })
        assertEquals(listOf(6, 6, 6), TrickyWordGroup.groups.map { it.words.size })
        // The other files are not in the store: their bundled content stays.
        assertEquals(listOf(1, 2, 3), SoundGroups.it.map { it.number })
        // The Lessons tab reloaded with the update: it shows group 3.
        assertEquals(listOf("1", "2", "3"), AppTestKit.texts(AppTestKit.cardView(activity) { it is TrickyWordGroupsCard }))
        // The updated file is also kept in the app's cache under content/json.
        assertTrue(File(RuntimeEnvironment.getApplication().cacheDir, "content/json/json_tricky_words.json").isFile)
    }

    @Test
    fun withoutTheStoresFilesTheBundledContentStays() {
        // An empty store: the update runs but finds no file.
        System.setProperty("content.store", store.root.path)     // empty
        startAndUpdate()
        assertEquals(listOf(6, 6), TrickyWordGroup.groups.map { it.words.size })
        assertEquals("I", TrickyWordGroup.groups[0].words[0].word)
        assertEquals(listOf(1, 2, 3), SoundGroups.it.map { it.number })
    }

    @Test
    fun theWordAudioOfTheGroupsTheUserMayOpenIsPreloadedOnAllowedConnections() {
        // A word from each free group and from each locked group 2, so the cache shows which
        // groups were preloaded.
        listOf("sat", "the", "hat", "was").forEach { storeFile(AssetGroup.keyForWord(it), "recording of $it") }
        // No purchases, so only the free groups may be opened.
        AppTestKit.forgetPurchases()
        startAndUpdate("gb")                            // gb may download over mobile data
        // The downloads run after the update; more settling lets them finish.
        AppTestKit.settle(20)
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "content/resources")
        // Sound group 1 and tricky-word group 1 are free; group 2's "hat" and tricky group 2's "was" are not.
        assertEquals(listOf("word_sat.mp3", "word_the.mp3"), cache.list()!!.sorted())
        // The preloaded file is also listed as available.
        assertTrue(S3Manager.availableFiles.containsKey(AssetGroup.keyForWord("sat")))
    }

    @Test
    fun noWordAudioIsPreloadedOverMobileDataWhereTheCountryDoesNotAllowIt() {
        storeFile(AssetGroup.keyForWord("sat"), "recording of sat")
        // The same stored recording as the gb test, so only the country decides that nothing is
        // cached.
        startAndUpdate("za")
        AppTestKit.settle(20)
        assertFalse(File(RuntimeEnvironment.getApplication().cacheDir, "content/resources/word_sat.mp3").exists())
    }
}
