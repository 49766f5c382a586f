/*
 * Drives sound /d/'s lesson in the "za" start, where every card is present, and checks each card's
 * texts and what each card does. It checks which raw resources the media players are created from,
 * what text-to-speech says, the usage counters kept by EvaluationAnalytics, and the screens the
 * cards open. Players are recorded by ShadowMediaPlayer's create listener, so played() lists
 * resource IDs in creation order; assertions read its last entry, or the whole list after clearing
 * it. Counters are read before an action and compared after it, so the tests hold whatever counts
 * earlier runs left stored.
 */
package com.calrivan.lessons.ui.lesson

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.test.platform.app.InstrumentationRegistry
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.lesson.cards.ActionCard
import com.calrivan.lessons.ui.lesson.cards.RevisionCard
import com.calrivan.lessons.ui.lesson.cards.SongCard
import com.calrivan.lessons.ui.lesson.cards.SoundFormationCard
import com.calrivan.lessons.ui.lesson.cards.WordBankCard
import com.calrivan.lessons.ui.lesson.flashcards.FlashCardsFragment
import com.calrivan.lessons.ui.lesson.formation.FormationFragment
import com.calrivan.lessons.ui.lesson.fullscreensound.FullscreenSoundFragment
import com.calrivan.lessons.ui.lesson.wordbank.WordBankFragment
import com.calrivan.lessons.ui.views.AnimatedSoundView
import com.calrivan.teachphonics.teachers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SoundLessonTest {

    /** Every media player the app makes, in order. */
    private val players = mutableListOf<ShadowMediaPlayer>()

    /**
     * The listener is installed before each test, so each player made during that test is added to
     * this instance's list.
     */
    @Before
    fun recordPlayers() = ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }

    /**
     * The counters are fetched again on each call, which lets a value read before an action be
     * compared with one read after it.
     */
    private fun usage() = EvaluationAnalytics.getSoundUsage(SoundGroups.it.allSounds["d"]!!)
    private fun played() = players.map { it.sourceResId }
    /**
     * Only the most recently created TextToSpeech instance is read, so words spoken through an
     * earlier instance would not appear here.
     */
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    /** za has the lesson packs free, so sound /d/ of group 2 opens with every card (sounding included). */
    private fun openSoundD(): MainActivity {
        val activity = AppTestKit.start("za")
        AppTestKit.tap(activity.window.decorView, "d")
        return activity
    }

    @Test
    fun aSoundLessonShowsItsCardsAndPlaysThem() {
        val opensBefore = usage().numOpens
        val activity = openSoundD()
        // single() requires exactly one SoundResourceFragment among the activity's fragments.
        val lesson = AppTestKit.allFragments(activity).filterIsInstance<SoundResourceFragment>().single()
        // Each inner list holds one card's texts in order, and dropLast(1) leaves the final card
        // out. The word bank card shows each word split into its sounds: d a d, d i p, d e n, r e
        // d.
        assertEquals(listOf(
                listOf("a", "i", "n", "e", "r", "m"),
                listOf("Story", "Dayo looked for things with /d/ and found dad and dip."),
                listOf("Draw d in the air with one finger, then say /d/ three times."),
                listOf("d", "Play Sound", "Fullscreen"),
                listOf("d", "Fullscreen"),
                listOf("d", "a", "d", "d", "i", "p", "d", "e", "n", "r", "e", "d", "More Words", "Flash Cards"),
                listOf("Sound out each word. Which one has /d/ in it?", "dad", "hen", "map"),
                listOf("d", "m", "r", "e", "n", "i", "dad", "den", "dip"),
                listOf("Listen for /d/: dad, dip, den, red. Sing /d/, /d/, /d/!", "Play Song"),
                listOf("a red hen", "a man in a den")), AppTestKit.cardTexts(lesson).dropLast(1))
        assertTrue(AppTestKit.screenTexts(activity).contains("Lesson /d/"))
        // Opening the lesson adds exactly one to the sound's open count.
        assertEquals(opensBefore + 1, usage().numOpens)
        // Any message on the "Answers" tag that contains this text, in any letter case, satisfies
        // the check.
        assertTrue(ShadowLog.getLogsForTag("Answers").any { it.msg.contains("Enter sound resources", ignoreCase = true) })
        val action = AppTestKit.cardView(activity) { it is ActionCard }.findViewById<ImageView>(R.id.image_view)
        // The action card's image must be created from the action_d drawable.
        assertEquals(R.drawable.action_d, shadowOf(action.drawable).createdFromResId)

        val root = activity.window.decorView
        val audioPlays = usage().audioPlays
        // One tap both creates a player for sound_d and adds one audio play.
        AppTestKit.tap(root, "Play Sound")
        assertEquals(R.raw.sound_d, played().last())
        assertEquals(audioPlays + 1, usage().audioPlays)
        // The tap is scoped to the revision card, so a button with the same text on another card
        // is not picked.
        AppTestKit.tap(AppTestKit.cardView(activity) { it is RevisionCard }, "m")
        assertEquals(R.raw.sound_m, played().last())

        // Word bank: "dad" is shown by its sounds and blended as they play, d, a, d, then the whole word, which
        // has no recording and is spoken. Tapped again while its first sound plays, it starts over.
        players.clear()
        val wordBank = AppTestKit.cardView(activity) { it is WordBankCard }
        AppTestKit.tap(wordBank, "a")
        AppTestKit.tap(wordBank, "a")
        // players.first() is the player made by the first tap; it must be released (END) once the
        // second tap restarts the blend.
        assertEquals(ShadowMediaPlayer.State.END, players.first().state)
        // Three idles of 1100 ms move the main looper's clock on in steps, so the blend's timed
        // steps run; settle(30) then runs whatever is left.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) }
        AppTestKit.settle(30)
        // The first sound_d belongs to the abandoned first tap, and the next three are d, a, d of
        // the restarted blend.
        assertEquals(listOf(R.raw.sound_d, R.raw.sound_d, R.raw.sound_a, R.raw.sound_d), played())
        assertEquals("dad", spoken().last())

        AppTestKit.tap(root, "hen")                      // sounding: the word is spoken and checked
        AppTestKit.settle(30)
        assertEquals("hen", spoken().last())
        // "hen" has no /d/, so the sounding card answers with its retry message.
        assertTrue(AppTestKit.screenTexts(activity).contains("Not \"hen\", try another word."))
        AppTestKit.tap(root, "den")                      // dictation
        AppTestKit.settle(30)
        assertEquals("den", spoken().last())

        val song = AppTestKit.cardView(activity) { it is SongCard }
        val songPlays = usage().songPlays
        AppTestKit.tap(song, "Play Song")
        // The song card is taken from the adapter to reach its mediaPlayer, and !! fails the test
        // if the tap created no player.
        val player = (lesson.adapter.cards.single { it is SongCard } as SongCard).mediaPlayer!!
        assertTrue(player.isPlaying)
        assertEquals(R.raw.song_d, shadowOf(player).sourceResId)
        val seekBar = song.findViewById<SeekBar>(R.id.seekBar)
        // The seek bar's listener is called as a user drag to 400. The player must then report
        // between 400 and 500 ms, which allows for playback moving on during settle.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 400, true)
        AppTestKit.settle()
        assertTrue(player.currentPosition in 400..500)
        AppTestKit.tap(song, "Pause Song")
        assertFalse(player.isPlaying)
        assertTrue(AppTestKit.texts(song).contains("Play Song"))
        // Across the play, the seek and the pause, the song counter must rise by two.
        assertEquals(songPlays + 2, usage().songPlays)
        // Away from the app the song stops (a stopped player throws, as a phone's does); back, its card starts over.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        // On pause the player must end up released (END), not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        AppTestKit.settle()
        val seekBarBack = AppTestKit.cardView(activity) { it is SongCard }.findViewById<SeekBar>(R.id.seekBar)
        // The seek bar is looked up again after resume, and ?. tolerates a listener that is not
        // yet set. Any exception from touching the released player would fail the test here.
        shadowOf(seekBarBack).onSeekBarChangeListener?.onProgressChanged(seekBarBack, 100, true)

        AppTestKit.tap(root, "a man in a den")           // phrasing
        assertEquals("a man in a den", spoken().last())
    }

    @Test
    fun aSoundLessonOpensItsScreens() {
        val activity = openSoundD()
        val root = activity.window.decorView

        AppTestKit.tap(root, "Fullscreen")
        assertTrue(AppTestKit.topFragment(activity) is FullscreenSoundFragment)
        // The fullscreen screen shows only the sound and a Close button.
        assertEquals(listOf("d", "Close"), AppTestKit.screenTexts(activity))
        AppTestKit.tap(root, "d")
        assertEquals(R.raw.sound_d, played().last())
        AppTestKit.tap(root, "Close")

        val formations = usage().formationPlays
        // The formation screen opens on a click of the card view itself, not of a labelled button.
        AppTestKit.cardView(activity) { it is SoundFormationCard }.performClick()
        AppTestKit.settle()
        val formation = AppTestKit.topFragment(activity) as FormationFragment
        val container = formation.view!!.findViewById<ViewGroup>(R.id.animation_container)
        assertTrue(container.getChildAt(0) is AnimatedSoundView)
        container.performClick()                         // replays the animation
        AppTestKit.settle()
        // Opening the screen and the one replay each count, hence +2.
        assertEquals(formations + 2, usage().formationPlays)
        // Going back and settling returns to the lesson, so the next tap from root reaches its
        // cards.
        activity.onBackPressed()
        AppTestKit.settle()

        AppTestKit.tap(root, "More Words")
        val wordBank = AppTestKit.topFragment(activity) as WordBankFragment
        // The word bank screen shows each of the four words as a card of its sounds, with the last
        // card left out.
        assertEquals(listOf(listOf("d", "a", "d"), listOf("d", "i", "p"), listOf("d", "e", "n"), listOf("r", "e", "d")),
                AppTestKit.cardTexts(wordBank).dropLast(1))
        activity.onBackPressed()
        AppTestKit.settle()

        AppTestKit.tap(root, "Flash Cards")
        val flashCards = AppTestKit.topFragment(activity) as FlashCardsFragment
        val pager = flashCards.view!!.findViewById<ViewPager>(R.id.pager)
        assertEquals(listOf("d", "a", "d"), AppTestKit.texts(pager.getChildAt(0)))
        AppTestKit.tap(root, "Next")
        AppTestKit.tap(root, "Next")
        // Pages count from 0, so two Next taps land on page 2 and Previous returns to 1.
        assertEquals(2, pager.currentItem)
        AppTestKit.tap(root, "Previous")
        assertEquals(1, pager.currentItem)
    }
}
