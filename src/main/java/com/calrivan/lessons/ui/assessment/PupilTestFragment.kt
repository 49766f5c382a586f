/*
 * Shows one pupil test result as a list of cards and lets the user delete it. The test comes from
 * RealmArgumentDelegate. getCards builds a details card followed by an incorrect-answers section
 * and a correct-answers section. The same test is exposed as the sync object used by the delete
 * support.
 */
package com.calrivan.lessons.ui.assessment

import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.uls.core.data.common.defaultFormat
import com.calrivan.uls.core.delegates.RealmArgumentDelegate
import com.calrivan.uls.core.realm.ui.RealmDeletableSyncObject
import com.calrivan.uls.core.realm.ui.RealmDeleteUI
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.reusable.DetailsCard
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.fragment.MenuOption
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.lockedOrPortrait

class PupilTestFragment : RecyclerFragment(), RealmDeleteUI {

    var test by RealmArgumentDelegate(PupilTest::class)

    /**
     * Returns the current test, so deletion acts on the same record the cards display.
     */
    override val syncObject: RealmDeletableSyncObject
        get() = test

    override fun getRequestedOrientation(): Int = lockedOrPortrait

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.green

    override fun getCards(): List<Card<out CardHolder>> {
        // Cards appear in order: details, then incorrect answers, then correct answers; a section
        // with no answers contributes nothing.
        return listOf<Card<out CardHolder>>(
                DetailsCard("Details") {
                    // Only an exactly empty name falls back to Unknown; a whitespace-only name is
                    // shown as is.
                    row("Pupil", test.pupilName.takeIf { it.isNotEmpty() } ?: "Unknown")
                    row("Test", test.assementIdentifier.assesmentName)
                    row("Score", test.score.toString())
                    row("Date", test.date.defaultFormat())
                }
        ) + sectionForResults("Incorrect Answers", test.incorrectAnswers) + sectionForResults("Correct Answers", test.correctAnswers)
    }

    // Answers are stored as a single ", "-separated string; an empty list yields no section
    private fun sectionForResults(title: String, answers: String): Iterable<Card<out CardHolder>> {
        // Example: "a, , b" splits to ["a", "", "b"] and filters to ["a", "b"]; "" splits to [""],
        // filters to empty, and takeIf turns that into null.
        val answerList = answers.split(", ").filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
        if (answerList != null) {
            // The title stays outside the grouped rows, and each answer becomes a row with an
            // empty status.
            return listOf(MediumTitle(title)) + answerList.map { TitleStatusRow(it, "") }.displayAsGroup()
        } else {
            return emptyList()
        }
    }

    override val menuOptions: List<MenuOption> get() {
        // listOfNotNull drops deleteMenuOption when it is null, which leaves the menu empty.
        return listOfNotNull(deleteMenuOption)
    }

    override val title: String = "Test Result"

}
