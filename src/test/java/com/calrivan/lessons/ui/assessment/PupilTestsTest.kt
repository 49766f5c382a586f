/*
 * Runs the Letter Sounds Test from the Tests tab. A New Test button opens a name dialog, and Start
 * puts a ScreeningTestFragment on top. Answers are given with the correct and incorrect buttons,
 * or by dragging the top card left. The saved PupilTest is then read from Realm and matched
 * against the result screen and the list. Every confirmed start lowers the free-test count on the
 * New Test button by one. Before each test the PupilTest table is emptied, so the counts and
 * single() lookups hold.
 */
package com.calrivan.lessons.ui.assessment

import android.app.AlertDialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.EditText
import android.widget.TextView
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.AppTestKit.alert
import com.calrivan.lessons.AppTestKit.dialogRoot
import com.calrivan.lessons.AppTestKit.listTexts
import com.calrivan.lessons.AppTestKit.tap
import com.calrivan.lessons.AppTestKit.topFragment
import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.InputDialog
import io.realm.RealmObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class PupilTestsTest {

    /**
     * The eighteen letter sounds in the order the runner shows them; the expected answer strings
     * below are built from this list.
     */
    private val letterSounds = listOf("s", "a", "t", "i", "p", "n", "ck", "e", "h", "r", "m", "d", "ai", "j", "oa", "ie", "ee", "or")

    @Before
    fun noSavedTests() = Rlm.executeTransaction { Rlm.findAll<PupilTest>().forEach { RealmObject.deleteFromRealm(it) } }

    private fun lettersList(country: String = "gb"): MainActivity = AppTestKit.start(country).also {
        tap(it.window.decorView, "Tests")
        tap(it.window.decorView, "Letter Sounds Test")
    }

    /** New Test on the list whose button reads [button], the child's name, Start: the runner. */
    private fun newTest(a: MainActivity, button: String, name: String = ""): ScreeningTestFragment {
        tap(a.window.decorView, button)
        val dialog = dialogRoot(a)
        // The name field's dialog brings up the keyboard.
        val window = AppTestKit.allFragments(a).filterIsInstance<InputDialog>().single().dialog!!.window!!
        assertEquals(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, window.attributes.softInputMode and LayoutParams.SOFT_INPUT_MASK_STATE)
        edits(dialog).single().setText(name)
        tap(dialog, "Start")
        return topFragment(a) as ScreeningTestFragment
    }

    /**
     * Walks the view tree depth-first and collects every EditText; any view that is neither an
     * EditText nor a ViewGroup adds nothing.
     */
    private fun edits(v: View): List<EditText> =
            if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()

    private fun ScreeningTestFragment.topWord() = stackView.topView.findViewById<TextView>(R.id.text_view).text.toString()

    private fun ScreeningTestFragment.press(button: Int) {
        view!!.findViewById<View>(button).performClick()
        AppTestKit.advance()
    }

    private fun ScreeningTestFragment.close(answer: Int) {
        press(R.id.close_button)
        // The close alert has three outcomes, as the tests show: positive saves part-way, neutral
        // keeps the runner open, and negative discards and returns to the list.
        alert().getButton(answer).performClick()
        AppTestKit.settle()
    }

    /** Drags the top card half the stack's width to the left and lets go, as a finger does. */
    private fun ScreeningTestFragment.dragLeft() {
        val card = stackView.topView
        val t = SystemClock.uptimeMillis()
        // The finger goes down at x 100 and ends half the stack's width to the left; for a stack
        // 800 wide that is 100 − 400 = −300.
        val to = 100f - stackView.width / 2f
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
                .forEach { (action, x) -> card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0)) }
        AppTestKit.advance()
    }

    @Test
    fun letterSoundsTestRunsFromNewTestToItsResultAndBackToTheList() {
        val a = lettersList()
        val runner = newTest(a, "New Test (3 Free Tests Left)", "Amy")
        assertEquals("s", runner.topWord())
        runner.dragLeft()
        // The drag marks "s" incorrect. Every later card is answered until the runner stops being
        // resumed, with "i" and "ck" marked incorrect. That gives 3 wrong and 15 right out of 18.
        while (runner.isResumed) runner.press(if (runner.topWord() in listOf("i", "ck")) R.id.incorrect_button else R.id.correct_button)

        val saved = Rlm.findAll<PupilTest>().single()
        // The answers are stored as comma-separated strings; the correct ones keep the list's
        // order, with the three wrong sounds removed.
        assertEquals(listOf("Amy", "s, i, ck", (letterSounds - listOf("s", "i", "ck")).joinToString(", "), 15),
                listOf(saved.pupilName, saved.incorrectAnswers, saved.correctAnswers, saved.score))
        assertTrue(topFragment(a) is PupilTestFragment)
        val result = listTexts(a.window.decorView)
        assertEquals(result.toString(), listOf("Pupil", "Amy", "Test", "Letter Sounds", "Score", "15"),
                result.dropWhile { it != "Pupil" }.take(6))
        assertEquals(listOf("Incorrect Answers", "s", "i", "ck", "Correct Answers", "a"), result.dropWhile { it != "Incorrect Answers" }.take(6))
        // The date tells an afternoon test from a morning one.
        Rlm.transaction { saved.date = LocalDateTime.of(2020, 1, 6, 14, 5) }
        (topFragment(a) as PupilTestFragment).reloadCards()
        AppTestKit.settle()
        assertTrue(listTexts(a.window.decorView).contains("Monday, Jan 6, 2020, 02:05 PM"))

        a.onBackPressed()
        AppTestKit.settle()
        assertTrue(topFragment(a) is LetterSoundsTestFragment)
        // Back on the list, the new row shows the name, the test and the score, and one of the
        // three free tests is used.
        assertEquals(listOf("Tests", "Amy", "Letter Sounds", "15"), listTexts(a.window.decorView).dropWhile { it != "Tests" })
        assertTrue(AppTestKit.texts(a.window.decorView).contains("New Test (2 Free Tests Left)"))
    }

    @Test
    fun undoSavePartWayDiscardAndTheFreeTestsRunningOut() {
        val a = lettersList()
        val runner = newTest(a, "New Test (3 Free Tests Left)")
        runner.press(R.id.correct_button)
        runner.press(R.id.incorrect_button)
        // Undo takes back the incorrect answer just given to "a", so "a" is on top again and the
        // next press answers it correctly.
        runner.press(R.id.undo_button)
        assertEquals("a", runner.topWord())
        runner.press(R.id.correct_button)
        runner.close(AlertDialog.BUTTON_NEUTRAL)
        assertTrue("Cancel keeps the test running", runner.isResumed && Rlm.findAll<PupilTest>().isEmpty())
        // Saving after two answers keeps s and a as correct and counts the other 16 as incorrect,
        // for a score of 2.
        runner.close(AlertDialog.BUTTON_POSITIVE)

        // Saved part-way: the close alert's word holds, the questions left unanswered count as incorrect.
        val saved = Rlm.findAll<PupilTest>().single()
        assertEquals(listOf("", "s, a", letterSounds.drop(2).joinToString(", "), 2),
                listOf(saved.pupilName, saved.correctAnswers, saved.incorrectAnswers, saved.score))
        // A blank name shows as Unknown on the result screen and with the "No Name - " prefix on
        // the list.
        assertTrue(listTexts(a.window.decorView).containsAll(listOf("Unknown", "2")))
        a.onBackPressed()
        AppTestKit.settle()
        assertTrue(listTexts(a.window.decorView).any { it.startsWith("No Name - ") })

        // Negative discards the test, so no record is added and the list comes back, yet the
        // free-test count still drops.
        newTest(a, "New Test (2 Free Tests Left)", "Ben").close(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(topFragment(a) is LetterSoundsTestFragment)
        assertEquals(1, Rlm.findAll<PupilTest>().size)

        // Every confirmed New Test used a free test, the discarded one too.
        newTest(a, "New Test (1 Free Tests Left)").close(AlertDialog.BUTTON_NEGATIVE)
        // At zero free tests the button opens the Testing Pack dialog and no runner starts.
        tap(a.window.decorView, "New Test (0 Free Tests Left)")
        assertTrue(a.supportFragmentManager.fragments.none { it is ScreeningTestFragment })
        assertTrue(AppTestKit.texts(dialogRoot(a)).toString(), AppTestKit.texts(dialogRoot(a)).contains("Testing Pack"))
    }

    @Test
    fun deleteRemovesTheResult() {
        val a = lettersList()
        newTest(a, "New Test (3 Free Tests Left)", "Cal").close(AlertDialog.BUTTON_POSITIVE)
        val result = topFragment(a) as PupilTestFragment
        // The Delete item is found by its title among the toolbar menu's items and triggered by
        // its id; its confirmation alert is then accepted.
        val delete = result.fragmentLayout.toolbar!!.menu.let { menu -> (0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Delete" } }
        result.fragmentLayout.toolbar!!.menu.performIdentifierAction(delete.itemId, 0)
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()

        assertEquals(listOf<PupilTest>(), Rlm.findAll<PupilTest>())
        assertTrue(topFragment(a) is LetterSoundsTestFragment)
        assertFalse(listTexts(a.window.decorView).contains("Cal"))
    }

    @Test
    fun screeningChecksPastTheirExpiryCannotBeStarted() {
        // Both checks' last year (2019, 2020) has passed: none is offered, whatever the date setting or country.
        assertTrue(LocalDate.now().year > 2020)
        // screeningTests is empty, so the Assessment dialog lists no screening check and Start
        // opens nothing. The free count stays at 3 and nothing is saved.
        assertEquals(listOf<AssessmentIdentifier>(), AssessmentIdentifier.screeningTests)

        val a = AppTestKit.start("gb")
        tap(a.window.decorView, "Tests")
        tap(a.window.decorView, "Phonics Screening Test")
        tap(a.window.decorView, "New Test (3 Free Tests Left)")
        val dialog = dialogRoot(a)
        assertTrue(AppTestKit.texts(dialog).containsAll(listOf("Assessment", "Start")))
        assertFalse(AppTestKit.texts(dialog).any { it.contains("Phonics Screening") })
        tap(dialog, "Start")
        assertTrue(a.supportFragmentManager.fragments.none { it is ScreeningTestFragment })
        assertTrue("no free test used", AppTestKit.texts(a.window.decorView).contains("New Test (3 Free Tests Left)"))
        assertEquals(listOf<PupilTest>(), Rlm.findAll<PupilTest>())
    }
}
