/*
 * Rocks a view about its X axis for the daimajia animation framework: prepare gives the inherited
 * animatorAgent three animators run together, which fix the pivot while rotationX swings between
 * 55 and -30 degrees four times and ends at 55.
 */
package com.calrivan.lessons.ui.game.bee

import android.animation.ObjectAnimator
import android.view.View

import com.daimajia.androidanimations.library.BaseViewAnimator

class FlapAnimator : BaseViewAnimator() {
    /**
     * A width of 100 with left padding 10 and right padding 20 puts pivotX at 45.
     */
    override fun prepare(target: View) {
        // Pivot at the bottom centre of the content area
        val centerX = ((target.width - target.paddingLeft - target.paddingRight) / 2 + target.paddingLeft).toFloat()
        // pivotY is the full height, so the bottom edge, with no padding taken off.
        val centerY = target.height.toFloat()
        animatorAgent.playTogether(
                ObjectAnimator.ofFloat(target, "pivotX", centerX, centerX, centerX, centerX, centerX, centerX, centerX, centerX, centerX),
                ObjectAnimator.ofFloat(target, "pivotY", centerY, centerY, centerY, centerY, centerY, centerY, centerY, centerY, centerY),
                ObjectAnimator.ofFloat(target, "rotationX", 55f, -30f, 55f, -30f, 55f, -30f, 55f, -30f, 55f)
        )
    }
}
