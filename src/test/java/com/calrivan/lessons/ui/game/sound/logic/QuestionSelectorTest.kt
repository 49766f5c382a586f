package com.calrivan.lessons.ui.game.sound.logic

import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.ui.game.sound.BeeGameConfig
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.lessons.ui.game.sound.logic.realm.GameAnswer
import com.calrivan.lessons.ui.game.sound.logic.realm.SavedGame
import com.calrivan.uls.core.realm.Rlm
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Sound Buzz question selector's rules, over answers recorded by the game's own BeeGame. */
@RunWith(RobolectricTestRunner::class)
class QuestionSelectorTest {

    private lateinit var selector: SoundQuestionSelector
    private lateinit var game: BeeGame

    /** The app's sounds, no game played yet, and a game of a selector over them. */
    @Before
    fun freshGameData() {
        // The selector reads the loaded sounds and the recorded answers when it is built, so
        // sounds are loaded and the game's tables emptied before it is constructed.
        SoundGroups.soundGroups = SoundGroups.create(RuntimeEnvironment.getApplication())
        // Deletes only the given model's objects, so the three game models are emptied and
        // everything else in the store is left as it is.
        fun <E : RealmModel> Realm.deleteAll(model: Class<E>) = where(model).findAll().forEach { RealmObject.deleteFromRealm(it) }
        Rlm.transaction { deleteAll(GameAnswer::class.java); deleteAll(BeeQuestion::class.java); deleteAll(SavedGame::class.java) }
        selector = SoundQuestionSelector()
        game = BeeGame(BeeGameConfig("Sound Buzz", GameQuestionManager(selector), 0, 1_000, 8_000))
    }

    /**
     * Each sound has exactly one cached question; single() fails the test if there are none or
     * several.
     */
    private fun question(soundID: String) = selector.cachedQuestionsForSound(SoundGroups.it.allSounds[soundID]!!).single()

    @Test
    fun familiarityWeighsTheLastTenAnswersNewestFirst() {
        val s = question("s")
        val a = question("a")
        // 293 is the sum of ten slot weights of about 100/n (100, 50, 33, 25, 20, 17, 14, 13, 11,
        // 10). An empty slot counts its weight, a correct answer counts nothing, and a wrong or
        // missed answer counts twice its weight.
        assertEquals(293, s.familiarityScore)
        game.saveCorrect(s)
        assertEquals(193, s.familiarityScore)
        repeat(9) { game.saveCorrect(s) }
        assertEquals(0, s.familiarityScore)
        // s tapped while a was heard: a wrong answer for both, weighing most as the newest.
        game.saveIncorrect(s, a)
        // The newest slot is wrong, 2 × 100, and nine corrects fill the rest, so the score is 200.
        assertEquals(293 - (-100 + 50 + 33 + 25 + 20 + 17 + 14 + 13 + 11 + 10), s.familiarityScore)
        assertEquals(293 + 100, a.familiarityScore)
        game.beeMissed(a)
        // Missed at the newest slot is 200, the earlier wrong answer moves to slot two at 2 × 50,
        // and 33 to 10 stay empty for 143, so the score is 443.
        assertEquals(293 + 100 + 50, a.familiarityScore)
        // Answers older than the last ten no longer count.
        repeat(10) { game.saveCorrect(s) }
        // Ten newer corrects push the wrong answer out of the window, so the score drops back to
        // 0.
        assertEquals(0, s.familiarityScore)
    }

    @Test
    fun soundsUnlockOneAtATimeInTheirOrder() {
        val order = SoundGroups.it.soundList.map { it.id }
        val available = { selector.availableSounds.map { it.id } }
        assertEquals(order.take(1), available())
        // With only one sound open, every draw is that sound.
        repeat(10) { assertEquals(order[0], selector.selectNextQuestion().soundID) }

        game.saveCorrect(question(order[0]))
        selector.invalidateCacheAndRecalculateAvailableGroups(question(order[0]))
        assertEquals(order.take(2), available())
        // The newly opened sound is unfamiliar, so nothing more opens until it is answered.
        selector.invalidateCacheAndRecalculateAvailableGroups(question(order[0]))
        assertEquals(order.take(2), available())
        game.saveCorrect(question(order[1]))
        selector.invalidateCacheAndRecalculateAvailableGroups(question(order[1]))
        assertEquals(order.take(3), available())
        // A new selector opens the familiar sounds and the first unfamiliar one.
        assertEquals(order.take(3), SoundQuestionSelector().availableSounds.map { it.id })
    }

    @Test
    fun whenEverySoundIsMasteredTheDrawIsAmongThemAll() {
        // distinct() lets the list be compared with availableSounds, which holds each sound once.
        val sounds = SoundGroups.it.soundList.map { it.id }.distinct()
        for (sound in sounds) repeat(10) { game.saveCorrect(question(sound)) }
        val mastered = SoundQuestionSelector()
        assertEquals(sounds, mastered.availableSounds.map { it.id })
        // Thirty draws must reach more than one sound, so the draw is not stuck on a single sound
        // once all are mastered.
        val drawn = (1..30).map { mastered.selectNextQuestion().soundID }.toSet()
        assertTrue(drawn.toString(), drawn.size > 1 && sounds.containsAll(drawn))
    }
}
