/*
 * Shows the letter sounds screen: an explanatory bubble above the past letter-sounds tests, and a
 * button whose tap branches on context.canTest, either asking for an optional child name and
 * starting a test or opening a purchase dialog. The bubble can be closed only after tests are
 * purchased, and closing it reloads the cards. The extensions at the end build bubbles for any
 * RecyclerFragment.
 */
package com.calrivan.lessons.ui.assessment

import android.os.Bundle
import android.view.View

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.InputDialog
import com.calrivan.uls.core.util.ui.ButtonDef
import com.calrivan.uls.core.util.ui.cardInset
import com.calrivan.uls.core.util.ui.show

import org.jetbrains.anko.backgroundColorResource

class LetterSoundsTestFragment : RecyclerFragment(), AssessmentFragment {

    override val title = "Letter Sound Tests"

    override fun getButtonDefinition(): ButtonDef? = ButtonDef(context.buttonTitle, {
        if (context.canTest) {
            // Captured by the Start callback, which reads whatever name was entered when it fires.
            val field = TextInputField("Child Name (Optional)")
            show(this@LetterSoundsTestFragment, InputDialog("New Test", "Start",
                    listOf(InputSectionCard(InputSection("", listOf(field)))),
                    {
                        it.dismiss()

                        // A preview is counted before the test starts, once per Start tap.
                        context.incrementPreviews()
                        startTest(field.content, AssessmentIdentifier.LETTER_SOUNDS)
                    }
            ))
        } else {
            show(this@LetterSoundsTestFragment, TestsPurchaseDialog())
        }
    })

    override fun getCards(): List<Card<out CardHolder>> {
        // Full inset here, unlike the quarter-inset default of the extensions below.
        val inset = context.cardInset
        // The bubble can only be closed once tests have been purchased
        return listOfNotNull(
                createBubble("The Letter Sounds test lets you show each letter sound to your child." +
                        "\n\nAsk the child to read the sound and mark them right or wrong." +
                        "\n\nAfter the test has finished, view the results, then practice the sounds they got wrong" +
                        "\n\nTap on New Test to begin", inset, if (context.hasPurchasedTests) {
                    { reloadCards() }
                } else {
                    // Without a close lambda the bubble cannot be closed; listOfNotNull drops it
                    // if createBubble returns null.
                    null
                })
        ) + pastTestsList(listOf(AssessmentIdentifier.LETTER_SOUNDS))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // toolbar may be null, so only the recycler background is set unconditionally.
        toolbar?.backgroundColorResource = R.color.jollyGreen
        recyclerView.backgroundColorResource = R.color.jollyGreenFaded
    }
}

/**
 * Default margin example: an inset of 32 gives 8. Closing the bubble reloads the cards.
 */
fun RecyclerFragment.createClosableBubble(html: String, topMargin: Int = context.cardInset / 4): InfoBubble? = createBubble(html, topMargin, {
    reloadCards()
})

fun RecyclerFragment.createBubble(html: String, topMargin: Int = context.cardInset / 4, closeLambda: (() -> Unit)?): InfoBubble? = InfoBubble.withText(
        context,
        html,
        topMargin,
        closeLambda
)
