/*
 * Shows an app usage screen as cards built from the lesson counters in EvaluationAnalytics and the
 * game and test records read through Rlm, and exports the same figures as a CSV file. getCards
 * joins an info bubble, the three usage builders and the export card in that order. The export
 * card collects a teacher and school name, asks for storage permissions and then calls sendExport.
 * sendExport writes the CSV to internal storage, may copy it to external storage, and hands it to
 * a send intent. The card builders and sendExport compute the same aggregates separately, so a
 * change to one belongs in the other.
 */
package com.calrivan.lessons.ui.user

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.lessons.data.realm.assessment.getAverageScore
import com.calrivan.lessons.ui.assessment.AssessmentIdentifier
import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.lessons.ui.game.sound.logic.realm.SavedGame
import com.calrivan.uls.core.data.common.DateFormatting
import com.calrivan.uls.core.data.common.defaultFormat
import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.realm.SyncStatus
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.NameInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.cards.reusable.ButtonCard
import com.calrivan.uls.core.ui.cards.reusable.DetailsCard
import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.InputDialog
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.ui.ButtonDef
import com.calrivan.uls.core.util.ui.show
import com.github.florent37.runtimepermission.kotlin.askPermission
import java.io.File

class AnalyticsFragment : RecyclerFragment() {
	override val title = "App Usage"
	/**
	 * Rebuilt on every call, so every read queries Realm and the analytics again and shows current numbers.
	 */
	override fun getCards(): List<Card<out CardHolder>> =
			listOf(
					InfoBubble("These analytics numbers can be used by Jolly Phonics evaluation teams, " +
							" to understand the impact of usage of the lessons app on pupil's reading ability\n\n" +
							"This information can only transmitted off the device using the export functionality on this screen.\n\n" +
							"Your data is safe, as it cannot not leave the device without your consent")
			) +
					lessonsUsage() +
					gameUsage() +
					testsUsage() +
					listOf(exportCard())

	/**
	 * Builds one card whose rows each sum a single counter across all sound usage entries,
	 * starting from 0, so an empty map shows zeros; its button pushes SoundsUsageFragment.
	 */
	fun lessonsUsage(): List<DetailsCard> {
		val deet = ButtonDef("View Details", {
			pushFragment(SoundsUsageFragment())
		})

		// A local helper that reads the usage collection each time it is called.
		fun getSoundUsage() = EvaluationAnalytics.soundsAndWords.soundUsage.values
		return listOf(
				DetailsCard("Lessons Usage", buttonDef = deet) { val c = this
					getSoundUsage().let { sound ->
						c.row("First Open Date", EvaluationAnalytics.soundsAndWords.firstDate.defaultFormat())
						// Sums one counter across all entries; for example, two sounds with
						// numOpens 3 and 4 give 7.
						c.row("Lesson Opens", sound.fold(0, { acc, usage -> acc + usage.numOpens }))
						c.row("Seconds in Lesson", sound.fold(0, { acc, usage -> acc + usage.secondsInLesson }))
						c.row("Audio Plays", sound.fold(0, { acc, usage -> acc + usage.audioPlays}))
						c.row("Formation Plays", sound.fold(0, { acc, usage -> acc + usage.formationPlays }))
						c.row("Blending Plays", sound.fold(0, { acc, usage -> acc + usage.blendingPlays }))
						c.row("Sounding Plays", sound.fold(0, { acc, usage -> acc + usage.soundingPlays }))
						c.row("Song Plays", sound.fold(0, { acc, usage -> acc + usage.songPlays }))
					}
				}
		)
	}

	/**
	 * Splits questions by which ID is set, so a question with both IDs counts in both lists. Each
	 * game is classified by the question of its first recent answer, so a game with no recent
	 * answers counts in neither.
	 */
	fun gameUsage() : List<DetailsCard> {
		val questions = Rlm.findAll<BeeQuestion>()
		val soundQuestions = questions.filter { it.soundID != null }
		val wordQuestions = questions.filter { it.wordID != null }

		val games = Rlm.findAll<SavedGame>()
		val soundGames = games.filter { it.recentAnswers.findAll().firstOrNull()?.question?.soundID != null }
		val wordGames = games.filter { it.recentAnswers.findAll().firstOrNull()?.question?.wordID != null }

		return listOf(
			DetailsCard("Sound Game") { val c = this
				c.row("Number of Games", soundGames.size)
				// Only scores strictly below 200 count here, so a score of exactly 200 is left
				// out.
				c.row("Number of Familiar Sounds", soundQuestions.count { it.familiarityScore < 200 })
			},
			DetailsCard("Word Game") { val c = this
				c.row("Number of Games", wordGames.size)
				c.row("Number of Familiar Words", wordQuestions.count { it.familiarityScore < 200 })
			}
		)
	}

	/**
	 * Puts every test in exactly one list: letter sounds tests, or anything else as phonics
	 * screening; getAverageScore computes each list's average.
	 */
	fun testsUsage(): List<DetailsCard> {
		val tests = Rlm.findAll<PupilTest>()
		val letterSoundsTests = tests.filter { it.assementIdentifier == AssessmentIdentifier.LETTER_SOUNDS }
		val phonicsTests = tests.filter { it.assementIdentifier != AssessmentIdentifier.LETTER_SOUNDS }
		return listOf(
				DetailsCard("Letter Sounds Test") { val c = this
					c.row("Number of Tests", letterSoundsTests.size)
					c.row("Average Score", getAverageScore(letterSoundsTests))
				},
				DetailsCard("Phonics Screening Tests") { val c = this
					c.row("Number of Tests", phonicsTests.size)
					c.row("Average Score", getAverageScore(phonicsTests))
				}
		)
	}

	/**
	 * The name fields are read only after the dialog is submitted. The dialog is dismissed before
	 * permission is asked, and the export runs whether or not permission is granted.
	 */
	fun exportCard() = ButtonCard("Export Data") {
		val teachernameInput = NameInputField("Teacher Name", "", minLength = 2)
		val schoolNameInput = NameInputField("School Name", "", minLength = 2)
		val inputSection =
				InputSection("", listOf(teachernameInput, schoolNameInput))
		val inputSectionCard = InputSectionCard(inputSection)
		val dialog =
			InputDialog("Enter Password", "Submit", listOf(inputSectionCard)) {
				it.dismiss()
				askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) {
					// isAccepted decides only the external storage copy; the internal file and the
					// send intent happen in both cases.
					sendExport(teachernameInput.content, schoolNameInput.content, it.isAccepted)
				}
			}
		this@AnalyticsFragment.show(dialog)
	}

	/**
	 * Writes the sections in a fixed order: details, aggregates, games, tests, per-sound rows and
	 * per-test rows. It then saves the text and starts a send intent for it.
	 */
	fun sendExport(teacherName: String, schoolName: String, writeExternal: Boolean) {
		// Initialise File Builder
		val df = DateFormatting.csvDateFormatter
		val csvFile = CSVFile()



		// Header
		csvFile.title("Details")
		// Uses the CSV date formatter here, where the screen uses defaultFormat.
		csvFile.pair("Analytics Collection Date", EvaluationAnalytics.soundsAndWords.firstDate.format(df))
		csvFile.pair("Teacher", teacherName)
		csvFile.pair("School", schoolName)
		csvFile.blank() // Just spacing
		csvFile.blank()
		// Aggregates

		val soundUsage = EvaluationAnalytics.soundsAndWords.soundUsage.values
		csvFile.title("Aggregates")
		// Same sums as lessonsUsage, so the file and the screen agree.
		csvFile.pair("Lesson Opens", soundUsage.fold(0, { acc, usage -> acc + usage.numOpens }))
		csvFile.pair("Seconds in Lesson", soundUsage.fold(0, { acc, usage -> acc + usage.secondsInLesson }))
		csvFile.pair("Audio Plays", soundUsage.fold(0, { acc, usage -> acc + usage.audioPlays }))
		csvFile.pair("Formation Plays", soundUsage.fold(0, { acc, usage -> acc + usage.formationPlays }))
		csvFile.pair("Blending Plays", soundUsage.fold(0, { acc, usage -> acc + usage.blendingPlays }))
		csvFile.pair("Sounding Plays", soundUsage.fold(0, { acc, usage -> acc + usage.soundingPlays }))
		csvFile.pair("Song Plays", soundUsage.fold(0, { acc, usage -> acc + usage.songPlays }))
		csvFile.blank()
		csvFile.blank()

		// Games
		val questions = Rlm.findAll<BeeQuestion>()
		val soundQuestions = questions.filter { it.soundID != null }
		val wordQuestions = questions.filter { it.wordID != null }

		val games = Rlm.findAll<SavedGame>()
		val soundGames = games.filter { it.recentAnswers.findAll().firstOrNull()?.question?.soundID != null }
		val wordGames = games.filter { it.recentAnswers.findAll().firstOrNull()?.question?.wordID != null }
		csvFile.title("Games")
		csvFile.blank()
		csvFile.title("Sound Game")
		csvFile.pair("Number of Games", soundGames.size)
		csvFile.pair("Number of Familiar Sounds", soundQuestions.count { it.familiarityScore < 200 })
		csvFile.blank()
		csvFile.title("Word Game")
		csvFile.pair("Number of Games", wordGames.size)
		csvFile.pair("Number of Familiar Words", wordQuestions.count { it.familiarityScore < 200 })

		// Tests
		val tests = Rlm.findAll<PupilTest>()
		val letterSoundsTests = tests.filter { it.assementIdentifier == AssessmentIdentifier.LETTER_SOUNDS }
		val phonicsTests = tests.filter { it.assementIdentifier != AssessmentIdentifier.LETTER_SOUNDS }

		csvFile.blank()
		csvFile.blank()
		csvFile.title("Tests")
		csvFile.blank()
		csvFile.title("Letter Sounds")
		csvFile.pair("Number of Tests", letterSoundsTests.size)
		csvFile.pair("Average Score", getAverageScore(letterSoundsTests))
		csvFile.blank()
		csvFile.title("Phonics Screening")
		csvFile.pair("Number of Tests", phonicsTests.size)
		csvFile.pair("Average Score", getAverageScore(phonicsTests))

		// Sound Data
		csvFile.blank()
		csvFile.blank()
		csvFile.title("Sound Data")
		csvFile.line { addAll(listOf("Sound", "Opens", "Seconds in Lesson", "Audio Plays", "Formation Plays", "Blending Plays", "Sounding Plays", "Song Plays", "Open Dates")) }
		// The position of each ID in this list gives the sort key for the sound rows below.
		val soundOrder = SoundGroups.it.soundList.map { it.id }
		// sortedBy uses indexOf, so an ID missing from soundOrder gets -1 and sorts before all
		// listed sounds. Because the sort is stable, such entries keep their map order among
		// themselves.
		EvaluationAnalytics.soundsAndWords.soundUsage.values
				// Put sounds in "right" order
				.sortedBy { soundOrder.indexOf(it.soundId) }
				.forEach {
					csvFile.line {
						add(it.soundId)
						// Counters are turned into strings to sit beside the sound ID in the same
						// row.
						addAll(listOf( it.numOpens, it.secondsInLesson, it.audioPlays, it.formationPlays, it.blendingPlays, it.soundingPlays, it.songPlays).map { it.toString() })

						// Sessions share one cell; two sessions give "d1 (30 seconds)  |  d2 (12
						// seconds)".
						add(it.sessions.map { it.date.format(df) + " (${it.duration} seconds)" }.joinToString("  |  "))
					}
				}

		// Assessments

		// Write out full assessentn details

		csvFile.blank()
		csvFile.blank()
		csvFile.title("Assessments")
		// groupBy keeps types in the order they first appear in the query results, which sets the
		// order of the assessment blocks.
		val alltests = Rlm.findAll<PupilTest>()
		val testsByType = alltests.groupBy { it.assementIdentifier }
		testsByType.entries
				.filter { it.value.isNotEmpty() }
				.forEach { (type, tests) ->
					csvFile.title(type.assesmentName)
					csvFile.line { addAll(listOf("Name", "Date", "Score", "Correct Answers", "Incorrect Answers")) }
					tests.forEach {
						csvFile.line {
							// Commas in the answer lists become "|", so no commas from them reach
							// the CSV cell.
							addAll(listOf(it.pupilName, it.date.format(df), it.score.toString(), it.correctAnswers.replace(",", "|"), it.incorrectAnswers.replace(",", "|")))
						}
					}
				}

		// Get Content
		val content = csvFile.writeToString()

		// Save file
		val dir = File(context.filesDir, "shared")
		dir.mkdirs()
		val csv = File(dir, "lessons_analytics.csv")
		csv.writeText(content)

		try {
			// The external copy is made only on KITKAT or later and only when permission was
			// accepted. The old file is deleted first, and any exception in this block is caught,
			// so the send below still runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && writeExternal) {
				val exportDir = File(Environment.getExternalStorageDirectory(), "Jolly Phonics Lessons")
				exportDir.mkdir()
				val exportFile = File(exportDir, "Lessons Analytics.csv")
				exportFile.delete()
				exportFile.writeText(content)
			}
		} catch (e: Exception) { }

		// Launch intent
		val uri = FileProvider.getUriForFile(context, "analytics_email", csv)
		val sendIntent = Intent(Intent.ACTION_SEND)
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Lessons App Data, $teacherName, $schoolName")
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Lessons App Usage Data Attached for $teacherName, $schoolName")
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
		// Lets the receiving app read the content URI without any file permission of its own.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		sendIntent.type = "text/plain"
		// Starts ACTION_SEND directly with type text/plain; the subject and text include both
		// entered names.
		startActivity(sendIntent)
	}
}
