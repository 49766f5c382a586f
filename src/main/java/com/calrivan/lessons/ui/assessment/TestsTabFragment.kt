/*
 * Builds the Tests tab as a title, a closable intro bubble and one card per test, each pushing its
 * own test screen when tapped. The tab's look comes from the overridden title, background colour,
 * green colour scheme and footer scroll divisor. The card list is rebuilt whenever getCards is
 * called.
 */
package com.calrivan.lessons.ui.assessment

import com.calrivan.lessons.ui.home.LessonsTab
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.ui.cardInset

class TestsTabFragment : LessonsTab() {

    override val title: String = "Tests"
    override val tabBackground: Int = R.color.jollyGreen

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.green

    override val footerScrollSpeedDivisor: Int = 3

    override fun getCards(): List<Card<out CardHolder>> {

        // listOfNotNull drops any null entry, so a null bubble leaves just the title and two
        // cards. activity!! requires the fragment to be attached while the cards are built.
        return createTitle(title) + listOfNotNull(
                createClosableBubble("Testing a child's phonetic skills is the key to helping them improve.\n\nUse these quick and easy tests to assess your children.\n\nAnalyse the results to understand how to help."),
                AssessmentCard(
                        "Letter Sounds Test",
                        0,
                        "Test a child on their knowledge of the letter sounds",
                        {
                            // The new screen goes onto the parent fragment's manager; with no
                            // parent fragment, null is passed instead.
                            pushFragment(LetterSoundsTestFragment(), parentFragment?.fragmentManager)
                        }),
                AssessmentCard(
                        "Phonics Screening Test",
                        activity!!.cardInset,
                        "Use the Phonics Screening Check, the UK Government standard assessment for Phonics Skills",
                        {
                            // Pushes in the same way as the first card, but opens the screening
                            // test screen.
                            pushFragment(PhonicsScreeningTestsFragment(), parentFragment?.fragmentManager)
                        })
        )
    }
}
