/*
 * Anko DSL builders for the app's recurring text views and buttons. Most apply their default
 * styling first and then run the caller's init block, so the caller can override those defaults.
 * darkTextView is the exception: it sets its text color after init, so that color always wins.
 */
package com.calrivan.uls.core.util

import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.view.Drawables
import com.calrivan.uls.core.util.ui.FontFitTextView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedTextView

fun ViewManager.cardTitleTextView(init: (TextView).() -> Unit) = themedTextView(R.style.Card_Title) {
    id = R.id.title_text_view
    setPadding(dip(12), dip(8), dip(8), dip(4))
    init()
}

/**
 * A theme of 0 means no theme wrapper is applied to the created view.
 */
fun ViewManager.fontFitTextView(init: (FontFitTextView).() -> Unit) = ankoView({ FontFitTextView(it) }, theme = 0) {
    textColorResource = R.color.dark_text
    setPadding(dip(12), dip(8), dip(8), dip(4))
    init()
}

fun ViewManager.smallTitleView(init: SmallTitleView.() -> Unit = {}) =
        ankoView({ SmallTitleView(it) }, theme = 0, init = init)

fun ViewManager.darkTextView(init: TextView.() -> Unit) = textView {
    init()
    textColorResource = R.color.dark_text
}

fun ViewManager.grayButton(init: (Button).() -> Unit) = button {
    textSize = 25f
    backgroundColorResource = R.color.verylightgray
    // Clearing the transformation method stops the button style from upper-casing the label.
    transformationMethod = null
    init()
}

fun ViewManager.orangeButton(init: (Button).() -> Unit) = button {
    textSize = 25f
    backgroundResource = R.drawable.orange_button_bg
    transformationMethod = null
    init()
}

/**
 * Uses a fixed radius of 10, which roundedOrangeButton converts to pixels with dip.
 */
fun ViewManager.smallRoundedOrangeButton(init: (Button).() -> Unit) =
        roundedOrangeButton(10, init)

fun ViewManager.roundedOrangeButton(radius: Int, init: (Button).() -> Unit) = button {
    textSize = 25f
    // The fill is the jollyYellow color, and the corner radius is given in dip and converted to
    // pixels.
    backgroundDrawable = Drawables.createBGRounded(context.color(R.color.jollyYellow),
            dip(radius))
    transformationMethod = null
    init()
}
