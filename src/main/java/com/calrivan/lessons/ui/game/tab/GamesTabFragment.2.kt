package com.calrivan.lessons.ui.game.tab

import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import org.jetbrains.anko.textView

/** Large, left-aligned title text for a card. */
fun ViewManager.cardTitleTextView(init: TextView.() -> Unit = {}): TextView = textView {
    gravity = Gravity.LEFT
    textSize = 30f
    // Runs last so the caller's settings override the default gravity and size.
    init()
}
