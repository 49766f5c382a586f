/*
 * Buys products one at a time through PermissionManager and, after each purchase, lists which of
 * eight products report enabled. This shows that a pack enables what it contains, while a single
 * product enables nothing larger than itself.
 */
package com.calrivan.lessons.services

import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.data.models.config.LessonProduct.ALTERNATIVES
import com.calrivan.lessons.data.models.config.LessonProduct.COMPLETE_PACK
import com.calrivan.lessons.data.models.config.LessonProduct.DICTATION
import com.calrivan.lessons.data.models.config.LessonProduct.GAMES
import com.calrivan.lessons.data.models.config.LessonProduct.GROUPS_2_TO_7
import com.calrivan.lessons.data.models.config.LessonProduct.SOUNDING
import com.calrivan.lessons.data.models.config.LessonProduct.TESTS
import com.calrivan.lessons.data.models.config.LessonProduct.TRICKY_WORDS
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    /** With billing available (the stand-in) in the UK, which has no free products. */
    @Test
    fun aPackOpensWhatItIncludesAndNotTheOtherWayRound() {
        AppTestKit.forgetPurchases()
        // This is a lambda rather than a value, so each call reads the manager's current state;
        // the fixed order keeps the expected lists comparable.
        val enabled = { listOf(SOUNDING, DICTATION, GROUPS_2_TO_7, TRICKY_WORDS, ALTERNATIVES, COMPLETE_PACK, GAMES, TESTS)
                .filter { PermissionManager.isProductEnabled(it) } }
        assertEquals(listOf<LessonProduct>(), enabled())

        PermissionManager.productPurchased(SOUNDING)
        assertEquals(listOf(SOUNDING), enabled())

        PermissionManager.productPurchased(GROUPS_2_TO_7)
        // GROUPS_2_TO_7 also enables DICTATION, but not TRICKY_WORDS or ALTERNATIVES.
        assertEquals(listOf(SOUNDING, DICTATION, GROUPS_2_TO_7), enabled())

        PermissionManager.productPurchased(COMPLETE_PACK)
        // COMPLETE_PACK adds tricky words and alternatives but leaves GAMES and TESTS locked.
        assertEquals(listOf(SOUNDING, DICTATION, GROUPS_2_TO_7, TRICKY_WORDS, ALTERNATIVES, COMPLETE_PACK), enabled())
    }
}
