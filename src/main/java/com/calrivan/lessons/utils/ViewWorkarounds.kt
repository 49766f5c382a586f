package com.calrivan.lessons.utils

import android.view.View
import android.view.ViewGroup

/**
 * View properties set in one place, for the extensions in ViewWorkaroundsKt and the bee game.
 */
object ViewWorkarounds {

    fun getTransX(view: View): Float = view.translationX

    fun setTransX(view: View, value: Float) {
        view.translationX = value
    }

    fun getTransY(view: View): Float = view.translationY

    fun setTransY(view: View, value: Float) {
        view.translationY = value
    }

    fun setClipChildren(viewGroup: ViewGroup, value: Boolean) {
        viewGroup.clipChildren = value
    }

    /**
     * Sets the view's own alpha, so it stays at this value once a running AlphaAnimation ends.
     */
    fun setAlphaHack(view: View, alpha: Float) {
        view.alpha = alpha
    }
}
