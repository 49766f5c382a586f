package com.calrivan.lessons.data.models.words

import com.calrivan.lessons.AppTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WordTest {

    @Test
    fun aWordIsBlendedFromTheSoundsTheWordBlendingFileGivesIt() {
        AppTestKit.start("gb")
        // Pairs each blended part's text with its sound's id; a part with no sound pairs with
        // null.
        fun sounds(word: String) = Words.it.wordForString(word).wordSounds.map { it.displayString to it.sound?.id }
        assertEquals(listOf("s" to "s", "a" to "a", "t" to "t"), sounds("sat"))
        // "ow" is a spelling of the sound oa.
        assertEquals(listOf("s" to "s", "n" to "n", "ow" to "oa"), sounds("snow"))
        // The split spelling o_e: its "e" comes after the next sound and is linked to its "o".
        val home = Words.it.wordForString("home")
        assertEquals(listOf("h" to "h", "o" to "oa", "m" to "m", "e" to null), sounds("home"))
        // The e points back to the very o part object, not to an equal copy.
        assertSame(home.wordSounds[1], home.wordSounds[3].linkedWordSound)
        // Splitting into parts loses no letter: the word string still reads home.
        assertEquals("home", home.wordString)
        // A word the file lacks is blended a letter at a time; a letter that is no sound has none.
        assertEquals(listOf("z" to null, "i" to "i", "p" to "p"), sounds("zip"))
    }
}
