/*
 * Checks the home screen's lessons tab under Robolectric: the texts of its cards in order, which
 * locked items raise the purchase dialog, how a reported purchase redraws the tab, and the cards
 * that depend on the country. Each test starts MainActivity through AppTestKit.start with a
 * network country code. The "gb" tests first clear stored purchases with forgetPurchases, so the
 * tab starts with its paid sounds locked. Cards are read and searched through AppTestKit's
 * cardTexts, cardView and find, and the fragments it lists are filtered by type.
 */
package com.calrivan.lessons.ui.home.tabs

import android.graphics.Color
import android.widget.Button
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.home.card.SoundGroupCard
import com.calrivan.lessons.ui.home.lessons_activity.LessonActivityCard
import com.calrivan.lessons.ui.home.lessons_activity.LessonActivityFragment
import com.calrivan.lessons.ui.lesson.SoundFragment
import com.calrivan.lessons.ui.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonsTabFragmentTest {

    /**
     * The tab is found among all of the activity's fragments, and single() fails the test if it is
     * missing or shown twice.
     */
    private fun lessonsTab(activity: MainActivity) = AppTestKit.allFragments(activity).filterIsInstance<LessonsTabFragment>().single()

    /**
     * Returns an empty list when no purchase dialog is up, so the size checks below tell one
     * dialog apart from none or from a duplicate.
     */
    private fun purchaseDialogs(activity: MainActivity) = AppTestKit.allFragments(activity).filterIsInstance<LessonsPurchaseDialogFragment>()

    @Test
    fun lessonsTabShowsItsSectionsAndLockedItemsOpenThePurchaseDialog() {
        AppTestKit.forgetPurchases()
        val activity = AppTestKit.start("gb")
        // There is one list of texts per card, in screen order. The indices below follow the "gb"
        // tab's card order, and index 4 is not checked.
        val cards = AppTestKit.cardTexts(lessonsTab(activity))
        assertEquals(listOf("Sounds"), cards[0])
        assertTrue(cards[1].single().startsWith("Tap on a sound to view its lesson"))
        assertEquals(listOf("Group 1", "s", "a", "t", "i", "p", "n"), cards[2])
        assertEquals(listOf("Group 2", "ck", "e", "h", "r", "m", "d"), cards[3])
        assertEquals(listOf("Alternatives"), cards[5])
        assertEquals(listOf("Group 1", "oa", "ai", "ie", "ee"), cards[6])
        assertEquals(listOf("Tricky Words"), cards[7])
        // Only the first two tricky-word group labels are compared, because the rest of that card
        // is not asserted.
        assertEquals(listOf("1", "2"), cards[8].take(2))
        assertEquals(listOf("Settings"), cards[9])
        // gb pays for its lessons, so it has no free products and no lesson activities; nor an advert.
        assertFalse(cards.flatten().contains("Lesson Activities"))

        // A sound of group 2, a second alternative and tricky-word group 2 are locked: each opens the Master Pack.
        val root = activity.window.decorView
        AppTestKit.tap(root, "ck")
        assertTrue(AppTestKit.screenTexts(activity).contains("The Master Pack"))
        // Each dialog is dismissed and the activity settled before the next tap, so each count
        // below sees only the dialog raised by that tap.
        purchaseDialogs(activity).forEach { it.dismiss() }
        AppTestKit.settle()
        // The click is scoped to the card whose group starts with "oa", so "ai" is looked up
        // inside the alternatives card and not anywhere on screen.
        AppTestKit.cardView(activity) { (it as? SoundGroupCard)?.group?.sounds?.firstOrNull()?.id == "oa" }
                .let { AppTestKit.find(it, "ai")!!.performClick() }
        AppTestKit.settle()
        assertEquals(1, purchaseDialogs(activity).size)
        purchaseDialogs(activity).forEach { it.dismiss() }
        AppTestKit.settle()
        AppTestKit.tap(root, "2")
        assertEquals(1, purchaseDialogs(activity).size)
        purchaseDialogs(activity).forEach { it.dismiss() }
        AppTestKit.settle()

        AppTestKit.tap(root, "Settings")
        assertTrue(AppTestKit.topFragment(activity) is UserFragment)
    }

    @Test
    fun aPurchaseReloadsTheTabWithItsSoundsOpen() {
        AppTestKit.forgetPurchases()
        val activity = AppTestKit.start("gb")
        val root = activity.window.decorView
        // Reads the text colour of the "ck" button on group 2's card: white while the pack is
        // locked and black once it is bought, as the asserts around the purchase show.
        fun ckColour() = (AppTestKit.find(AppTestKit.cardView(activity) { (it as? SoundGroupCard)?.group?.number == 2 }, "ck") as Button)
                .currentTextColor
        assertEquals(Color.WHITE, ckColour())
        // The product ID of COMPLETE_PACK is passed straight to onProductPurchased, with null as
        // its second argument, so the purchase path runs without a billing service.
        activity.onProductPurchased(LessonProduct.COMPLETE_PACK.productID, null)    // as billing reports a purchase
        AppTestKit.settle()
        assertEquals(Color.BLACK, ckColour())
        AppTestKit.tap(root, "ck")
        assertTrue(AppTestKit.topFragment(activity) is SoundFragment)
        // Purchases are cleared again so the unlock made here is not left stored when the test
        // ends.
        AppTestKit.forgetPurchases()
    }

    @Test
    fun nigeriasLessonsTabEndsWithTheMaterialsAdvert() {
        val cards = AppTestKit.cardTexts(lessonsTab(AppTestKit.start("ng")))
        // Counting from the end, the advert is the second-to-last card and "More" sits above it;
        // the last card is not checked.
        assertEquals(listOf("More"), cards[cards.size - 3])
        val advert = cards[cards.size - 2]
        // Either advert text is accepted, so the test passes whichever of the two adverts is
        // shown.
        assertTrue(advert.toString(), advert.contains("Find out more") &&
                (advert.contains("Get the teaching materials") || advert.contains("Train as a phonics teacher")))
    }

    @Test
    fun aLessonActivityShowsItsTitleAndDescription() {
        // "za" is started without clearing purchases, and its tab must list a "Lesson Activities"
        // card.
        val activity = AppTestKit.start("za")
        assertTrue(AppTestKit.cardTexts(lessonsTab(activity)).contains(listOf("Lesson Activities")))
        // The "2" inside the lesson-activities card opens that activity's screen, whose only texts
        // are its heading, title and description.
        AppTestKit.find(AppTestKit.cardView(activity) { it is LessonActivityCard }, "2")!!.performClick()
        AppTestKit.settle()
        assertTrue(AppTestKit.topFragment(activity) is LessonActivityFragment)
        assertEquals(listOf("Lesson Activity", "Blending practice", "Sound out short words together and blend them into the whole word."),
                AppTestKit.screenTexts(activity))
    }
}
