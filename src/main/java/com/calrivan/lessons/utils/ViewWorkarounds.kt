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

    /**
     * With false, children may draw beyond this group's bounds.
     */
    fun setClipChildren(viewGroup: ViewGroup, value: Boolean) {
        viewGroup.clipChildren = value
    }

    /**
     * Sets the view's own alpha, so it stays at this value once a running AlphaAnimation ends.
     */
    fun setAlphaHack(view: View, alpha: Float) {
        // An AlphaAnimation's alpha multiplies with this value while it runs.
        view.alpha = alpha
    }
}

/**
 * Translation is read and written through ViewWorkarounds rather than directly on the View.
 */
public var View.transX: Float
    get() = ViewWorkarounds.getTransX(this)
    set(value) = ViewWorkarounds.setTransX(this, value)

/**
 * The vertical counterpart of transX, also routed through ViewWorkarounds.
 */
public var View.transY: Float
    get() = ViewWorkarounds.getTransY(this)
    set(value) = ViewWorkarounds.setTransY(this, value)

/**
 * Clipping of child views is set through ViewWorkarounds.
 */
public fun ViewGroup.setClipKids(value: Boolean) {
    ViewWorkarounds.setClipChildren(this, value)
}
