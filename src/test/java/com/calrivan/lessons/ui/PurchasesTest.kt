package com.calrivan.lessons.ui

import android.content.Context
import android.graphics.Color
import android.widget.Button
import com.anjlab.android.iab.v3.BillingProcessor
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.TestTeachersApplication
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.services.PermissionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: the purchase dialogs with billing answering unpaid, and Restore Purchases. */
@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    private val billing get() = TestTeachersApplication.billing

    @Before
    fun noPurchases() = AppTestKit.forgetPurchases()

    /** The texts of the dialog on top, before its Buy button is tapped. */
    private fun buyFromDialog(): List<String> {
        val dialog = checkNotNull(AppTestKit.topDialog()) { "No dialog is showing" }
        val texts = AppTestKit.texts(dialog.window!!.decorView)
        AppTestKit.tap(dialog.window!!.decorView, "Buy Pack £4.99")
        dialog.dismiss()
        AppTestKit.settle()
        return texts
    }

    @Test
    fun lockedItemsOpenTheirDialogsAndBuyUnlocksNothing() {
        val activity = AppTestKit.start("gb")
        assertTrue(BillingProcessor.isIabServiceAvailable(activity))
        assertTrue(activity.bp!!.isInitialized)
        val root = activity.window.decorView

        AppTestKit.tap(root, "ck")
        assertTrue(buyFromDialog().containsAll(listOf("The Master Pack", "All 42 Sounds", "Preview /n/", "Preview /oa/")))
        AppTestKit.tap(root, "Games")
        AppTestKit.tap(root, "START")
        assertTrue(buyFromDialog().containsAll(listOf("Games Pack", "Sound Buzz", "Preview (3 Remaining)", "Word Buzz")))
        // The 3 free tests are used up.
        activity.getSharedPreferences("AssessmentFragment", Context.MODE_PRIVATE).edit().putInt("PREVIEWS_TAKEN", 3).commit()
        AppTestKit.tap(root, "Tests")
        AppTestKit.tap(root, "Start")
        AppTestKit.tap(root, "New Test (0 Free Tests Left)")
        assertTrue(buyFromDialog().containsAll(listOf("Testing Pack", "Letter Sounds Test", "Phonics Screening Test")))

        val asked = listOf(LessonProduct.COMPLETE_PACK, LessonProduct.GAMES, LessonProduct.TESTS)
        assertEquals(asked.map { it.productID }, billing.buyRequests)
        assertFalse(LessonProduct.values().any { PermissionManager.isProductEnabled(it) })
        // Still locked: the tests dialog opens again.
        AppTestKit.tap(root, "New Test (0 Free Tests Left)")
        assertTrue(AppTestKit.texts(AppTestKit.topDialog()!!.window!!.decorView).contains("Testing Pack"))
    }

    @Test
    fun restoreUnlocksWhatBillingOwns() {
        val activity = AppTestKit.start("gb")
        val root = activity.window.decorView
        AppTestKit.tap(root, "Settings")
        val restore = { AppTestKit.tap(root, "Restore Purchases"); AppTestKit.topDialog()!!.let { AppTestKit.texts(it.window!!.decorView).also { _ -> it.dismiss() } } }

        assertEquals(listOf("You have purchased the following products", "OK"), restore())
        assertFalse(SoundGroups.it.soundList.all { SoundGroups.it.soundEnabled(it) })

        billing.recordPurchase(LessonProduct.COMPLETE_PACK.productID)
        assertEquals(listOf("You have purchased the following products", "Complete Pack", "OK"), restore())
        assertTrue(SoundGroups.it.soundList.all { SoundGroups.it.soundEnabled(it) })
        assertTrue(Alternatives.it.soundsWithAlternatives().all { Alternatives.it.soundEnabled(it) })
        assertTrue(TrickyWordGroup.groups.all { it.enabled() })
        assertFalse(PermissionManager.isProductEnabled(LessonProduct.GAMES))

        // Back on the Lessons tab, group 2's sounds show as open (black on white).
        activity.onBackPressed()
        AppTestKit.settle()
        assertEquals(Color.BLACK, (AppTestKit.scrollTo(root, "ck") as Button).currentTextColor)
    }

    @Test
    fun gamesPreviewsCountDownThenStop() {
        val activity = AppTestKit.start("gb")
        val root = activity.window.decorView
        for (remaining in listOf(3, 2, 1)) {
            AppTestKit.tap(root, "Games")
            AppTestKit.tap(root, "START")
            AppTestKit.tap(AppTestKit.topDialog()!!.window!!.decorView, "Preview ($remaining Remaining)")
            assertTrue(AppTestKit.topFragment(activity).toString(), AppTestKit.topFragment(activity) is com.calrivan.lessons.ui.game.sound.SoundBeeGameFragment)
            activity.onBackPressed()
            AppTestKit.settle()
        }
        AppTestKit.tap(root, "Games")
        AppTestKit.tap(root, "START")
        val texts = AppTestKit.texts(AppTestKit.topDialog()!!.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Games Pack", "Sound Buzz", "Word Buzz", "Buy Pack £4.99")))
        assertFalse(texts.toString(), texts.any { it.startsWith("Preview") })
    }
}
