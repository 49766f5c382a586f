/*
 * Runs a screening test as a swipeable stack of word cards, one per question, and records a
 * correct or incorrect answer for each card as it leaves the stack. Questions come from the loaded
 * assessment's sections in order, and the shared answers list lives in the lazily built
 * FinishedTest, so card index and answer index stay aligned. Swipes, the correct and incorrect
 * buttons, undo and tap-to-toggle controls all act on the same CardStackView. When the last card
 * is swiped or the user chooses to save, testComplete fills in unanswered questions, stores a
 * PupilTest in Realm and opens the result screen.
 */
package com.calrivan.lessons.ui.assessment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import com.calrivan.lessons.data.realm.assessment.PupilTest
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.delegates.FragmentArgumentDelegate
import com.calrivan.uls.core.ui.cards.core.CardsBaseAdapter
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.lockedOrPortrait
import com.calrivan.uls.core.ui.fragment.pop
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import io.realm.Realm
import kotlin.reflect.full.createInstance
import org.jetbrains.anko.support.v4.alert

class ScreeningTestFragment : NavigationFragment() {

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.green

    /**
     * Fragment arguments with defaults: letter sounds when no assessment is passed, and an empty
     * pupil name.
     */
    var assessmentIdentifier by FragmentArgumentDelegate(AssessmentIdentifier.LETTER_SOUNDS)
    var pupilName by FragmentArgumentDelegate("")

    /**
     * Loaded on first access, which needs the fragment attached to an activity; both title and
     * onViewCreated trigger it.
     */
    val assessment by lazy { assessmentIdentifier.load(activity!!) }
    override val title: String
        get() = assessment.identifier.assesmentName

    /**
     * Tracks whether the control buttons are faded in, because the fade uses fillAfter and leaves
     * the views' own visibility unchanged.
     */
    var visible = true

    /**
     * Owns the answers list shared by the swipe and reverse callbacks and by testComplete; built
     * lazily from the same assessment instance.
     */
    val finishedTest by lazy { FinishedTest(assessment) }

    /**
     * Looked up on every access, so it is usable only while the fragment's view exists.
     */
    val stackView: CardStackView
        get() = view!!.findViewById<View>(R.id.stack_view) as CardStackView

    val answers: MutableList<TestAnswer>
        get() = finishedTest.answers

    override val layoutID: Int
        get() = R.layout.fragment_screening_test

    override fun getRequestedOrientation(): Int
        = lockedOrPortrait

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to a local so the button and card listeners capture one view instead of repeating
        // the lookup.
        val stackView = stackView

        val correctButton = view.findViewById<Button>(R.id.correct_button)
        // Clearing the transformation method makes the label display exactly as written.
        correctButton.transformationMethod = null
        correctButton.setOnClickListener { swipeRight(stackView) }

        val incorrectButton = view.findViewById<Button>(R.id.incorrect_button)
        incorrectButton.transformationMethod = null
        incorrectButton.setOnClickListener { swipeLeft(stackView) }

        val closeButton = view.findViewById<Button>(R.id.close_button)
        closeButton.transformationMethod = null
        // Offers save, discard or cancel; save runs the padding in testComplete, discard just pops
        // without storing anything.
        closeButton.setOnClickListener {
            (alert("All unanswered questions will be marked as incorrect", "Would you like to save this test?")
                    .build() as AlertDialog).apply {
                setButton(DialogInterface.BUTTON_POSITIVE, "Save Results") { i, _ -> testComplete(); i.dismiss() }
                setButton(DialogInterface.BUTTON_NEGATIVE, "Discard Results") { i, _ -> pop()  ; i.dismiss() }
                setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel") { i, _ -> i.dismiss() }
            }.show()
        }

        val undoButton = view.findViewById<Button>(R.id.undo_button)
        undoButton.transformationMethod = null
        undoButton.setOnClickListener {
            // Brings the last swiped card back; the stack then calls onCardReversed, which drops
            // the matching answer.
            stackView.reverse()
        }

        val controls = listOf(correctButton, incorrectButton, closeButton, undoButton)

        // Flattening in section order gives the same order as the cards, so card position n
        // corresponds to questions[n].
        val questions : List<TestQuestion> = assessment.sections.map { it.questions }.flatten()
        val cards = questions.map { WordCard(it) }

        stackView.adapter = CardsBaseAdapter(cards)
        stackView.setCardEventListener(object : CardStackView.CardEventListener {
            override fun onCardDragging(percentX: Float, percentY: Float) {
                if(visible) {
                    setControlOpacity(controls, 0F)
                    visible = false
                }
            }

            // A null direction records nothing but still reaches the completion check below.
            override fun onCardSwiped(direction: SwipeDirection?) {
                if (direction != null) {
                    // The swiped card is the one just before the new top card
                    questions.getOrNull(stackView.topIndex-1)?.let {
                        answers.add(TestAnswer().apply {
                            question = it
                            correct = direction == SwipeDirection.Right
                        })
                    }
                }

                // With 3 questions the third swipe moves topIndex to 3, which ends the test.
                if(stackView.topIndex == questions.size) {
                    Log.i("Cards", "Reached maximum")
                    testComplete()
                }
            }

            override fun onCardReversed() {
                // Removes the most recent answer so the list stays a prefix matching the cards
                // still swiped away.
                answers.removeAt(answers.size-1)
            }

            // A tap flips all four controls between faded out and shown, using visible to know
            // which way to fade.
            override fun onCardClicked(index: Int) {
                if(visible) {
                    setControlOpacity(controls, 0F)
                    visible = false
                } else {
                    setControlOpacity(controls, 1F)
                    visible = true
                }
            }

            override fun onCardMovedToOrigin() {
            }

        })

        // Undo starts faded out while the other controls start shown, though visible stays true.
        setControlOpacity(listOf(undoButton), 0F)
    }

    /**
     * Pops the fragment before the save, then pushes the result screen from inside the
     * transaction. Answers recorded so far are saved, and, as the close alert says, the questions
     * left unanswered are saved as incorrect.
     */
    internal fun testComplete() {
        pop()
        // Because answers cover the first questions in order, drop(answers.size) pads the rest;
        // with 10 questions and 4 answered, questions 5 to 10 are appended with correct left at
        // its default.
        assessment.sections.flatMap { it.questions }.drop(answers.size).forEach { answers.add(TestAnswer().apply { question = it }) }
        // The default instance is opened for this one transaction and closed right after it.
        Realm.getDefaultInstance().apply {
            executeTransaction { realm ->
                val test = PupilTest().apply {
                    pupilName = this@ScreeningTestFragment.pupilName
                    assementIdentifier = this@ScreeningTestFragment.assessmentIdentifier
                    correctAnswers = finishedTest.concatAnswers(true)
                    incorrectAnswers = finishedTest.concatAnswers(false)
                    // Score is the number of answers marked correct, padded ones included.
                    score = finishedTest.answers.count { it.correct }
                }
                // The managed copy returned here, not the unmanaged test, is handed to the result
                // fragment.
                val storedTest = realm.copyToRealm<PupilTest>(test)
                pushFragment(PupilTestFragment::class.createInstance().apply {
                    this.test = storedTest
                })
            }
        }.close()
    }

    /**
     * AlphaAnimation runs from 1-opacity to opacity, so 0 fades out from fully shown and 1 fades
     * in from hidden; fillAfter keeps the end state, and one animation object is shared by all
     * buttons.
     */
    private fun setControlOpacity(controls: List<Button>, opacity: Float) {
        val animation = AlphaAnimation(1-opacity, opacity).apply {
            duration = 400
            fillAfter = true
        }
        for (control in controls) {
            control.startAnimation(animation)
        }
    }

    /**
     * Animates the top card off to the left and down with a tilt of -10 degrees, starting the
     * slide 100 ms after the 200 ms rotation begins; the swipe then reaches onCardSwiped as Left
     * and is recorded as incorrect.
     */
    fun swipeLeft(stackView: CardStackView) {
        val target = stackView.topView
        val targetOverlay = stackView.topView.overlayContainer

        val rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", -10f))
        rotation.duration = 200

        val translateX = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationX", 0f, -2000f))
        val translateY = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("translationY", 0f, 500f))
        translateX.startDelay = 100
        translateY.startDelay = 100
        translateX.duration = 500
        translateY.duration = 500
        val cardAnimationSet = AnimatorSet()
        cardAnimationSet.playTogether(rotation, translateX, translateY)

        // Fades the card's overlay in over 200 ms while the card moves.
        val overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f)
        overlayAnimator.duration = 200
        val overlayAnimationSet = AnimatorSet()
        overlayAnimationSet.playTogether(overlayAnimator)

        stackView.swipe(SwipeDirection.Left, cardAnimationSet, overlayAnimationSet)
    }

    /**
     * Mirror of swipeLeft with positive rotation and x offset; the Right direction makes
     * onCardSwiped record the answer as correct.
     */
    fun swipeRight(stackView: CardStackView) {
        val target = stackView.topView
        val targetOverlay = stackView.topView.overlayContainer

        val rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", 10f))
        rotation.duration = 200
        val translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, 2000f))
        val translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f))
        translateX.startDelay = 100
        translateY.startDelay = 100
        translateX.duration = 500
        translateY.duration = 500
        val cardAnimationSet = AnimatorSet()
        cardAnimationSet.playTogether(rotation, translateX, translateY)

        val overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f)
        overlayAnimator.duration = 200
        val overlayAnimationSet = AnimatorSet()
        overlayAnimationSet.playTogether(overlayAnimator)

        stackView.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet)
    }
}
