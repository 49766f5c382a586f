/*
 * Builds the screen for phonics screening tests: an info bubble of explanatory text and resource
 * links, followed by cards for saved pupil tests whose identifier is among the screening tests.
 * The bottom button checks context.canTest. If it is true, the button opens a dialog to choose a
 * test and enter an optional child name. Otherwise it shows a TestsPurchaseDialog. Completing that
 * dialog dismisses it. If a test is selected, it then calls context.incrementPreviews and pushes a
 * ScreeningTestFragment through startTest. pastTestsList and startTest are extensions on
 * NavigationFragment rather than members of this class.
 */
package com.calrivan.lessons.ui.assessment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View

import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.common.defaultFormat
import com.calrivan.uls.core.realm.Rlm
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.ui.cards.input.model.InputSection
import com.calrivan.uls.core.ui.cards.input.model.SelectField
import com.calrivan.uls.core.ui.cards.input.model.TextInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.SingleSelectDialogCard
import com.calrivan.uls.core.ui.cards.reusable.TitleSubtitleStatusCard
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.InputDialog
import com.calrivan.uls.core.util.ui.ButtonDef
import com.calrivan.uls.core.util.ui.cardInset
import com.calrivan.uls.core.util.ui.show

import org.jetbrains.anko.append
import org.jetbrains.anko.backgroundColorResource

class PhonicsScreeningTestsFragment : RecyclerFragment(),
                                      AssessmentFragment {
  override fun onViewCreated(view : View,
                             savedInstanceState : Bundle?) {
    super.onViewCreated(view,
                        savedInstanceState)
    // The toolbar is nullable, so the safe call skips coloring when it is absent, while the
    // recycler view is always colored.
    toolbar?.backgroundColorResource = R.color.jollyGreen
    recyclerView.backgroundColorResource = R.color.jollyGreenFaded
  }
  
  override val title : String
    get() = "Phonics Screening Tests"
  
  /**
   * The bubble gets reloadCards as its last argument only when hasPurchasedTests is true, and null
   * otherwise. listOfNotNull drops the bubble if withSpanned returns null. Past-test cards follow
   * and add nothing when no matching tests are stored.
   */
  override fun getCards() = listOfNotNull(
      InfoBubble.withSpanned(context,
                             SpannableStringBuilder().apply {
                               append(
                                 "The Phonics Screening check is a test created by the UK government to help teachers assess the phonics abilities of their class.\n\n")
                               append(
                                 "Show a pupil each of the 40 words in the test, marking them on the app, pupils scoring below 32 need extra help.\n\n")
                               // Each span applies only to the text appended with it, so the bold
                               // heading and each link cover separate ranges.
                               append(
                                 "Useful Links\n",
                                 StyleSpan(Typeface.BOLD))
                               append(
                                 "2017 Test Resources\n",
                                 URLSpan("https://www.gov.uk/government/publications/phonics-screening-check-2017-materials"))
                               append(
                                 "Introduction Video\n\n",
                                 URLSpan("https://www.youtube.com/watch?v=IPJ_ZEBh1Bk"))
                               append(
                                 "Press 'New Test' to Begin")
                             },
                             context.cardInset,
                             if (context.hasPurchasedTests) ::reloadCards else null)
    ) + pastTestsList(AssessmentIdentifier.allScreeningTests)
  
  override fun getButtonDefinition() : ButtonDef
    = ButtonDef(context.buttonTitle, {
      // canTest alone decides between starting a test and offering a purchase.
      if (context.canTest) showTestSelectionDialog()
      else show(
        TestsPurchaseDialog())
    })
  
  fun showTestSelectionDialog() {
    val nameField = TextInputField("Child Name (Optional)")
    // The default selection is the first screening test, or null if that list is empty. In that
    // case completing the dialog dismisses it and starts nothing.
    val testField = SelectField("Assessment",
                                AssessmentIdentifier.screeningTests,
                                AssessmentIdentifier.screeningTests.firstOrNull(),
                                { it.assesmentName },
                                {})
    show(
      InputDialog(
        "New Test",
        "Start",
        listOf<InputCard<*>>(
          InputSectionCard(
            InputSection("",
                         listOf(nameField))),
          SingleSelectDialogCard(testField,
                                 this) {}),
        completed = {
                  it.dismiss()
                  testField.selection?.let {
                    // The dialog is dismissed first in every case. Previews are counted only when
                    // a test was chosen, and before the test fragment is pushed.
                    context.incrementPreviews()
                    startTest(
                      nameField.content,
                      it)
                  }
                }))
  }
  
  
}

/**
 * Reads every stored PupilTest and keeps those whose identifier is in validIdentifiers. With no
 * matches it returns an empty list, not even the title. Otherwise it returns a white "Tests" title
 * followed by the test cards grouped with displayAsGroup; the title sits outside that group.
 */
fun NavigationFragment.pastTestsList(
  validIdentifiers : List<AssessmentIdentifier>) : List<Card<out CardHolder>> =
  Rlm
    .getAll<PupilTest>()
    .filter { it.assementIdentifier in validIdentifiers }
    .takeIf { it.isNotEmpty() }
    ?.let {
      listOf(MediumTitle("Tests", titleColor = R.color.white)) +
      it.map {
        // A blank or whitespace-only name falls back to "No Name - " plus the test date formatted
        // with defaultFormat.
        TitleSubtitleStatusCard(title = it.pupilName.takeIf { it.isNotBlank() } ?:
                                        "No Name - ${it.date.defaultFormat()}",
                                subtitle = it.assementIdentifier.assesmentName,
                                status = it.score.toString()) {
          // Tapping pushes a PupilTestFragment whose test property is set before it is shown.
          pushFragment(PupilTestFragment().apply { test = it })
        }
      }.displayAsGroup()
    }.orEmpty()

/**
 * The name may be empty because the dialog's name field is optional. Both properties are set
 * before the fragment is pushed.
 */
fun NavigationFragment.startTest(
  name : String,
  selectedTest : AssessmentIdentifier) =
  pushFragment(
    ScreeningTestFragment().apply {
      pupilName = name
      assessmentIdentifier = selectedTest
    })
