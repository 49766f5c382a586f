@file:JvmName("ViewWorkaroundsKt")

package com.calrivan.lessons.utils

import android.view.View
import android.view.ViewGroup

/**
 * Translation is read and written through ViewWorkarounds rather than directly on the View.
 */
public var View.transX: Float
    get() = ViewWorkarounds.getTransX(this)
    set(value) = ViewWorkarounds.setTransX(this, value)

public var View.transY: Float
    get() = ViewWorkarounds.getTransY(this)
    set(value) = ViewWorkarounds.setTransY(this, value)

/**
 * Clipping of child views is set through ViewWorkarounds.
 */
public fun ViewGroup.setClipKids(value: Boolean) {
    ViewWorkarounds.setClipChildren(this, value)
}
