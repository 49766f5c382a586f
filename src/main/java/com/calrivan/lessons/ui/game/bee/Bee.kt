package com.calrivan.lessons.ui.game.bee

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrivan.lessons.ui.game.sound.logic.realm.BeeQuestion
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.FontService

/**
 * A bee of the bee games, the root view of layout_letter_bee and layout_word_bee. It carries one
 * question, whose sound or word it shows in its text_view, and flaps (its image_view) while it
 * flies.
 */
class Bee(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet) {

    var question: BeeQuestion? = null

    /**
     * Lazy because the children exist only after the layout has been inflated into this view.
     */
    private val textView by lazy { findViewById<View>(R.id.text_view) as TextView }
    /**
     * Optional. A layout without image_view gets no flapping.
     */
    private val imageView: View? by lazy { findViewById<View>(R.id.image_view) }

    private val flapAnimator = FlapAnimator()

    /**
     * Shows the question and starts flapping. The flapping repeats until the flight set by
     * setTranslationAnimation ends.
     */
    fun setup(question: BeeQuestion) {
        this.question = question
        // Cleared so that no all-caps style changes the sound or word.
        textView.transformationMethod = null
        textView.typeface = FontService.sassoonFont(context)
        textView.text = question.displayString
        imageView?.let {
            flapAnimator.setTarget(it)
                    .setDuration(FLAP_DURATION)
                    .setRepeatTimes(ValueAnimator.INFINITE)
                    .animate()
        }
    }

    /**
     * The flight across the screen: the wings pause and resume with it and stop when it ends or is
     * cancelled.
     */
    fun setTranslationAnimation(animation: ValueAnimator) {
        val wings = object : AnimatorListenerAdapter() {
            // Ending or cancelling the flight stops the wings. onAnimationEnd is also called after
            // a cancel.
            override fun onAnimationEnd(animation: Animator) = flapAnimator.cancel()
            override fun onAnimationPause(animation: Animator) = flapAnimator.animatorAgent.pause()
            override fun onAnimationResume(animation: Animator) = flapAnimator.animatorAgent.resume()
        }
        animation.addListener(wings)
        // Pause and resume arrive only through a pause listener, so the same adapter is registered
        // both ways.
        animation.addPauseListener(wings)
    }

    companion object {
        /**
         * One run of the flap animation, four beats of the wings.
         */
        const val FLAP_DURATION = 1_000L
    }
}
