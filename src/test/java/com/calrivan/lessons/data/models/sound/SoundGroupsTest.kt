/*
 * Checks which content the app opens and how a sound's strokes are drawn. open() collects three
 * lists of booleans: one per sound group, one per alternative sound and one for each of the first
 * two tricky-word groups. The first test compares these lists after each purchase recorded through
 * PermissionManager, and again after the network country changes and Config is reloaded. The
 * second test finds where each stroke of "t" starts under each font, then checks that the sound's
 * font keys survive a Bundle round trip under a Turkish locale.
 */
package com.calrivan.lessons.data.models.sound

import android.graphics.PathMeasure
import android.telephony.TelephonyManager
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.uls.core.util.Font
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SoundGroupsTest {

    /** Which sound groups, alternatives (oa, ai, ie, ee) and tricky-word groups (1, 2) are open. */
    private fun open() = listOf(
            SoundGroups.it.map { SoundGroups.it.groupEnabled(it) },
            Alternatives.it.soundsWithAlternatives().map { Alternatives.it.soundEnabled(it) },
            TrickyWordGroup.groups.take(2).map { it.enabled() })

    @Test
    fun whatIsOpenFollowsThePurchasesAndTheCountry() {
        // Cleared before starting so that purchases recorded by an earlier test do not open
        // anything.
        AppTestKit.forgetPurchases()
        AppTestKit.start("gb")
        assertEquals(listOf("oa", "ai", "ie", "ee"), Alternatives.it.soundsWithAlternatives().map { it.id })
        // With nothing bought in gb, only the first entry of each list is open: group 1, oa and
        // tricky-word group 1.
        assertEquals(listOf(listOf(true, false, false), listOf(true, false, false, false), listOf(true, false)), open())

        PermissionManager.productPurchased(LessonProduct.GROUPS_2_TO_7)
        // GROUPS_2_TO_7 opens sound groups 2 and 3 only; the alternatives and the second
        // tricky-word group stay closed.
        assertEquals(listOf(listOf(true, true, true), listOf(true, false, false, false), listOf(true, false)), open())
        PermissionManager.productPurchased(LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS)
        assertEquals(listOf(listOf(true, true, true), listOf(true, true, true, true), listOf(true, true)), open())

        // Clearing first shows that COMPLETE_PACK on its own opens everything.
        AppTestKit.forgetPurchases()
        PermissionManager.productPurchased(LessonProduct.COMPLETE_PACK)
        assertEquals(listOf(listOf(true, true, true), listOf(true, true, true, true), listOf(true, true)), open())
        // Cleared again so the za check below cannot pass because of a purchase.
        AppTestKit.forgetPurchases()

        // Where the lesson packs are free, everything is open without a purchase.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("za")
        // The new country is set on the telephony shadow, and Config is reloaded so the config
        // reflects it.
        Config.reloadConfig(app)
        assertEquals(listOf(listOf(true, true, true), listOf(true, true, true, true), listOf(true, true)), open())
    }

    @Test
    fun aSoundIsWrittenWithThePathsOfTheChosenFont() {
        AppTestKit.start("gb")
        val t = SoundGroups.it.allSounds["t"]!!
        fun strokeStarts(font: Font): List<List<Float>> {
            Font.store(font, RuntimeEnvironment.getApplication())
            // getPosTan at distance 0 writes the x and y of the stroke's first point into the
            // two-element array.
            return t.writingPaths.map { path -> FloatArray(2).also { PathMeasure(path, false).getPosTan(0f, it, null) }.toList() }
        }
        // "t" has two strokes, and under PRINT they start at (24, 4) and (14, 20).
        assertEquals(listOf(listOf(24f, 4f), listOf(14f, 20f)), strokeStarts(Font.PRINT))
        // Precursive letters start with a lead-in stroke from the line.
        assertEquals(listOf(listOf(16f, 50f), listOf(14f, 20f)), strokeStarts(Font.PRECURSIVE))

        // On a Turkish phone too, a sound handed to a lesson screen keeps its fonts' paths (PRINT has a capital I).
        val english = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            // The font-key sets are compared before and after toBundle and fromBundle.
            assertEquals(t.paths.keys, Sound.fromBundle(t.toBundle()).paths.keys)
        } finally {
            // Restored in finally so that later tests in the same JVM do not run under the Turkish
            // locale.
            Locale.setDefault(english)
        }
    }
}
