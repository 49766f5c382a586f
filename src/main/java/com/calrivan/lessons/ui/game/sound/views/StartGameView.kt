package com.calrivan.lessons.ui.game.sound.views

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewPropertyAnimator
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.guideline

fun _ConstraintLayout.verticalGuide(percent: Float): Guideline =
        newGuide(percent, ConstraintLayout.LayoutParams.VERTICAL)

fun _ConstraintLayout.horizontalGuide(percent: Float): Guideline =
        newGuide(percent, ConstraintLayout.LayoutParams.HORIZONTAL)

@SuppressLint("InlinedApi")
private fun _ConstraintLayout.newGuide(percent: Float, orient: Int): Guideline {
    val guide = guideline {
        // A generated id is unique, so constraints can refer to this guide.
        id = ViewCompat.generateViewId()
    }
    return guide.lparams(
            width = ConstraintLayout.LayoutParams.WRAP_CONTENT,
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT) {
        // The percent is a fraction of the parent, for example 0.5 for the middle.
        guidePercent = percent
        orientation = orient
    }
}

internal fun View.animateOutHorzontally(amount: Float): ViewPropertyAnimator {
    // When the slide ends the view is set to GONE, so it no longer takes layout space.
    return animate().translationXBy(amount).withEndAction { visibility = View.GONE }
}

internal fun View.animateOutVertically(amount: Float): ViewPropertyAnimator {
    return animate().translationYBy(amount).withEndAction { visibility = View.GONE }
}

fun View.animateInVertically(amount: Float): ViewPropertyAnimator {
    // The view is first offset by amount and then animated by -amount, so it always ends at
    // translation 0.
    translationY = amount
    return animate().translationYBy(-amount)
}
fun View.animateInHorzontally(amount: Float): ViewPropertyAnimator {
    translationX = amount
    return animate().translationXBy(-amount)
}

/**
 * Returns null when the drawable can't be created.
 */
fun Context.vectorDrawable(@DrawableRes drawableRes: Int): VectorDrawableCompat? =
        VectorDrawableCompat.create(resources, drawableRes, null)
