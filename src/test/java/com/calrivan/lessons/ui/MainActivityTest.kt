/*
 * Starts the app for a country and reads the visible texts in view order. In gb the first four
 * texts are the home tabs, and the Lessons tab lists group 1's sounds. In ng the fourth tab is
 * something other than Resources And Training.
 */
package com.calrivan.lessons.ui

import com.calrivan.lessons.AppTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun homeShowsTheTabsAndTheSoundGroups() {
        val texts = AppTestKit.texts(AppTestKit.start("gb").window.decorView)
        assertEquals(listOf("Lessons", "Games", "Tests", "Resources And Training"), texts.take(4))
        assertTrue(texts.toString(), texts.containsAll(listOf("Group 1", "s", "a", "t", "i", "p", "n")))
    }

    @Test
    fun nigeriaHasItsSalesTab() {
        val texts = AppTestKit.texts(AppTestKit.start("ng").window.decorView)
        assertEquals(listOf("Lessons", "Games", "Tests"), texts.take(3))
        assertTrue(texts[3], texts[3] != "Resources And Training")
    }
}
