/*
 * Opens the free alternative /oa/ from the "gb" lessons tab, with purchases cleared, and checks
 * the alternative screen. It checks the spellings card, the words card shown sound by sound, a
 * spelling's button playing the sound through the shared player list, and the words shown after
 * switching tabs.
 */
package com.calrivan.lessons.ui.lesson.alternatives

import android.support.design.widget.TabLayout
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.ui.home.card.SoundGroupCard
import com.calrivan.lessons.ui.game.sound.globalPlayers
import com.calrivan.teachphonics.teachers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlternativeFragmentTest {

    @Test
    fun theFreeAlternativeShowsItsSpellingsAndEachTabsWords() {
        AppTestKit.forgetPurchases()
        val activity = AppTestKit.start("gb")
        // The card is picked by its group's first sound, so "oa" is clicked inside the
        // alternatives card.
        val alternatives = AppTestKit.cardView(activity) { (it as? SoundGroupCard)?.group?.sounds?.firstOrNull()?.id == "oa" }
        AppTestKit.find(alternatives, "oa")!!.performClick()
        AppTestKit.settle()
        val fragment = AppTestKit.topFragment(activity) as AlternativeFragment
        val cards = AppTestKit.cardTexts(fragment)
        assertTrue(AppTestKit.screenTexts(activity).contains("Alternative /oa/"))
        // The first card lists the sound's spellings in order.
        assertEquals(listOf("oa", "ow", "o_e"), cards[0])
        // The sound's own words first, each shown by its sounds: road, toad, soap, moan.
        assertEquals(listOf("oa", "ow", "o_e", "r", "oa", "d", "t", "oa", "d", "s", "oa", "p", "m", "oa", "n"), cards[1])

        AppTestKit.tap(AppTestKit.cardView(activity) { it is AlternativeAudioCard }, "ow")   // a spelling's button plays the sound
        // The last player in globalPlayers is the one this tap created. The "ow" button plays the
        // same recording as "oa".
        assertEquals(R.raw.sound_oa, shadowOf(globalPlayers.last()).sourceResId)
        val tabs = AppTestKit.cardView(activity) { it is AlternativeWordsCard }
        // Tab index 2 holds the o_e words, which are asserted below as home, hope and note split
        // into sounds after the spellings.
        tabs.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        AppTestKit.settle()
        assertEquals(listOf("oa", "ow", "o_e", "h", "o", "m", "e", "h", "o", "p", "e", "n", "o", "t", "e"),
                AppTestKit.texts(AppTestKit.cardView(activity) { it is AlternativeWordsCard }))
    }
}
