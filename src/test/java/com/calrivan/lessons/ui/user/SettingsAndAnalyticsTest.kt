/*
 * Exercises the Settings screen reached from Lessons: the lesson font choice, resetting the info
 * bubbles, the usage dashboard, and its CSV export with and without the storage permission. Before
 * each test, the setup empties FileProvider's cached roots, the in-memory sound usage, and the
 * stored tests, answers and saved games, so counts start from zero. The helpers find a value by
 * the labels before it in the flattened screen texts, collect every EditText in a view tree, and
 * fill in the export dialog. The dashboard test builds its data through the app's own screens and
 * classes, then expects the same numbers on the dashboard and in the CSV.
 */
package com.calrivan.lessons.ui.user

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.AppTestKit.alert
import com.calrivan.lessons.AppTestKit.dialogRoot
import com.calrivan.lessons.AppTestKit.listTexts
import com.calrivan.lessons.AppTestKit.tap
import com.calrivan.lessons.AppTestKit.texts
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.assessment.ScreeningTestFragment
import com.calrivan.lessons.ui.game.sound.BeeGameConfig
import com.calrivan.lessons.ui.game.sound.logic.BeeGame
import com.calrivan.lessons.ui.game.sound.logic.SoundQuestionSelector
import com.calrivan.lessons.ui.game.sound.logic.realm.GameAnswer
import com.calrivan.lessons.ui.game.sound.logic.realm.SavedGame
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.util.Font
import com.calrivan.uls.core.util.FontService
import com.github.florent37.runtimepermission.kotlin.PermissionRequestFragment
import io.realm.RealmObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsAndAnalyticsTest {

    @Before
    fun nothingDoneYet() {
        // FileProvider keeps each authority's roots for the process; each Robolectric test has its own files dir.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // These are emptied so the dashboard and the CSV count only what the current test does.
        EvaluationAnalytics.soundsAndWords.soundUsage.clear()
        Rlm.executeTransaction {
            (Rlm.findAll<PupilTest>() + Rlm.findAll<GameAnswer>() + Rlm.findAll<SavedGame>()).forEach { RealmObject.deleteFromRealm(it) }
        }
    }

    /**
     * Settings is reached through the Lessons tab, and each tap finds its target by visible text.
     */
    private fun settings(a: MainActivity) {
        tap(a.window.decorView, "Lessons")
        tap(a.window.decorView, "Settings")
    }

    private fun back(a: MainActivity) {
        // settle lets the fragment pop finish before the next lookup.
        a.onBackPressed()
        AppTestKit.settle()
    }

    /** The text shown after [labels], each looked for after the one before it. */
    private fun List<String>.after(vararg labels: String): String =
            labels.fold(this) { rest, label -> rest.dropWhile { it != label }.drop(1) }.firstOrNull() ?: "nothing after ${labels.toList()} in $this"

    private fun edits(v: View): List<EditText> =
            if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()

    /** The typefaces of the big sound on the lesson screen of sound "s" (its audio and formation cards). */
    private fun lessonFonts(a: MainActivity): List<Any> {
        tap(a.window.decorView, "s")
        // Every card with a sound_text_view contributes one view. distinct then collapses the
        // typefaces, so a single font in use gives a one-element list.
        val sounds = AppTestKit.cardViews(a.window.decorView).mapNotNull { it.findViewById<TextView>(R.id.sound_text_view) }
        back(a)
        return sounds.map { it.typeface }.distinct()
    }

    private fun export(a: MainActivity) {
        tap(a.window.decorView, "Export Data")
        val dialog = dialogRoot(a)
        // zip pairs the dialog's first two fields, in layout order, with the teacher and the
        // school. The CSV then contains Teacher and School rows with these values.
        edits(dialog).zip(listOf("Ms Hart", "Oak School")).forEach { (edit, name) -> edit.setText(name) }
        tap(dialog, "Submit")
    }

    @Test
    fun settingsChooseTheLessonFontAndShowTheInfoBubblesAgain() {
        val a = AppTestKit.start("gb")
        settings(a)
        tap(a.window.decorView, "Print")
        back(a)
        // The lesson screen's sound must use the font just chosen in Settings.
        assertEquals(listOf(FontService.loadFont(Font.PRINT, a)), lessonFonts(a))
        settings(a)
        tap(a.window.decorView, "Precursive")
        back(a)
        assertEquals(listOf(FontService.loadFont(Font.PRECURSIVE, a)), lessonFonts(a))

        val bubble = "Testing a child's phonetic skills is the key to helping them improve."
        tap(a.window.decorView, "Tests")
        val text = texts(a.window.decorView).first { it.startsWith(bubble) }
        ((AppTestKit.find(a.window.decorView, text)!!.parent as ViewGroup).getChildAt(1) as ImageButton).performClick()
        AppTestKit.settle()
        assertFalse(texts(a.window.decorView).any { it.startsWith(bubble) })
        settings(a)
        tap(a.window.decorView, "Reset Info Bubble Visibility")
        // The reset is confirmed by an alert, whose positive button is pressed before going back.
        assertEquals("Information Bubbles now visible", shadowOf(alert()).title)
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        back(a)
        tap(a.window.decorView, "Tests")
        assertTrue(texts(a.window.decorView).any { it.startsWith(bubble) })
    }

    @Test
    fun dashboardAndCsvHoldWhatWasDone() {
        val a = AppTestKit.start("gb")
        // Opening the lesson for s once gives the dashboard's Lesson Opens count of 1.
        tap(a.window.decorView, "s")
        back(a)
        // One correct answer for s is saved directly through BeeGame, which the dashboard shows as
        // one sound game and one familiar sound.
        BeeGame(BeeGameConfig.sound).saveCorrect(SoundQuestionSelector().questionsForSound(SoundGroups.it.allSounds["s"]!!).single())
        tap(a.window.decorView, "Tests")
        tap(a.window.decorView, "Letter Sounds Test")
        // The label expects three free tests left, which holds only because the setup deleted
        // every stored PupilTest.
        tap(a.window.decorView, "New Test (3 Free Tests Left)")
        edits(dialogRoot(a)).single().setText("Amy")
        tap(dialogRoot(a), "Start")
        val runner = AppTestKit.topFragment(a) as ScreeningTestFragment
        // The clicks mark the first sound correct, the second incorrect and the third correct,
        // then close the test. advance runs pending work between clicks. This gives a score of 2,
        // with s and t correct and a incorrect in the CSV.
        listOf(R.id.correct_button, R.id.incorrect_button, R.id.correct_button, R.id.close_button).forEach {
            runner.view!!.findViewById<View>(it).performClick()
            AppTestKit.advance()
        }
        // Confirming the alert shown on closing saves the test, and the two backs then return to
        // Home.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppTestKit.settle()
        back(a)
        back(a)

        settings(a)
        tap(a.window.decorView, "View Dashboard")
        val dashboard = listTexts(a.window.decorView)
        // The expected values are one lesson open, one sound game, one familiar sound from the
        // saved answer, and an average score of 2 from the single test.
        assertEquals(listOf("1", "1", "1", "2"), listOf(dashboard.after("Lesson Opens"), dashboard.after("Sound Game", "Number of Games"),
                dashboard.after("Number of Familiar Sounds"), dashboard.after("Letter Sounds Test", "Average Score")))
        assertEquals(listOf("0", "1"), listOf(dashboard.after("Word Game", "Number of Games"), dashboard.after("Letter Sounds Test", "Number of Tests")))
        tap(a.window.decorView, "View Details")
        assertEquals(listOf("s", "Opens", "1"), listTexts(a.window.decorView).take(3))
        back(a)

        // With both storage permissions granted, the export also writes the file to external
        // storage, which is checked at the end.
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        export(a)
        val share = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared content URI uses the analytics_email authority and the shared path.
        assertEquals(Uri.parse("content://analytics_email/shared/lessons_analytics.csv"), uri)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val csv = a.contentResolver.openInputStream(uri)!!.reader().readText()
        val rows = csv.lines()
        // The whole CSV text is the failure message, so a missing row shows the full file.
        assertTrue(csv, rows.containsAll(listOf("Teacher,Ms Hart", "School,Oak School", "Lesson Opens,1")))
        // Each row reads label,value, and substringAfter(',') takes the value. A whole row such as
        // Number of Games,1 serves as a label, so the row that follows it is read.
        assertEquals(listOf("1", "1", "1", "2"), listOf(rows.after("Sound Game").substringAfter(','), rows.after("Sound Game", "Number of Games,1").substringAfter(','),
                rows.after("Letter Sounds").substringAfter(','), rows.after("Letter Sounds", "Number of Tests,1").substringAfter(',')))
        assertTrue(csv, rows.any { it.startsWith("s,1,") })
        // The test's row follows the header row. Fields 0, 2, 3 and 4 are the name, score, correct
        // and incorrect answers; the date is skipped, and only the text before the first bar of
        // the incorrect field is kept.
        assertEquals(listOf("Amy", "2", "s| t", "a"), rows.after("Letter Sounds", "Name,Date,Score,Correct Answers,Incorrect Answers").split(",").let { listOf(it[0], it[2], it[3], it[4].substringBefore('|')) })
        assertEquals(csv, File(Environment.getExternalStorageDirectory(), "Jolly Phonics Lessons/Lessons Analytics.csv").readText())
    }

    @Test
    fun exportWithoutTheStoragePermissionStillSharesTheFile() {
        val a = AppTestKit.start("gb")
        settings(a)
        tap(a.window.decorView, "View Dashboard")
        export(a)
        // Without the permission, the export leaves a PermissionRequestFragment, and the test
        // answers its request with both permissions denied.
        val request = a.supportFragmentManager.findFragmentByTag(PermissionRequestFragment.TAG)!!
        request.onRequestPermissionsResult(23, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        AppTestKit.settle()

        val uri = shadowOf(a).nextStartedActivity.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(a.contentResolver.openInputStream(uri)!!.reader().readText().contains("Teacher,Ms Hart"))
        // No folder is created on external storage, yet the shared URI still carries the CSV.
        assertFalse(File(Environment.getExternalStorageDirectory(), "Jolly Phonics Lessons").exists())
    }
}
