/*
 * Builds a card header in code with Anko: a vertical stack of a bold title, a subtitle, a
 * past-answers button and a one-dip divider, added in that order. The subtitle and the button
 * start hidden. setup fills in both texts and shows the subtitle only for non-blank guidance, and
 * callers decide whether the button is shown. The cardHeader extension lets DSL layouts create the
 * header inline and configure it with a lambda.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.grayButton
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView

class CardHeader(context: Context) : _LinearLayout(context) {

    val titleTextView: TextView
    val subtitleTextView: TextView
    val pastAnswerButton: Button
    val divider: View

    init {
        this.orientation = LinearLayout.VERTICAL
        titleTextView = textView  {
            textSize = 25F
            textColorResource = R.color.dark_text
            typeface = Typeface.DEFAULT_BOLD
            setPadding(dip(15), dip(15), dip(15), dip(7))
        }.lparams(width = matchParent, height = wrapContent)

        subtitleTextView = textView {
            textSize = 17F
            visibility = View.GONE
            setPadding(dip(15), dip(0), dip(15), dip(7))
        }.lparams(width = matchParent, height = wrapContent)

        pastAnswerButton = grayButton {
            text = "View Previous Answers"
            visibility = View.GONE
            textSize = 16F
            typeface = Typeface.DEFAULT
        }

        divider =  view {
            setPadding(0, 8, 0, 0)
            backgroundColorResource = R.color.dark_text
        }.lparams(width = matchParent, height = dip(1))
    }

    fun setup(title: String, guidance: String) {
        titleTextView.text = title
        subtitleTextView.text = guidance
        // Blank guidance such as "  " keeps the subtitle gone even though its text is still set.
        subtitleTextView.visibility = if (guidance.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}

/**
 * Theme 0 applies no theme override. ankoView adds the new header to the receiving ViewManager and
 * runs init on it.
 */
fun ViewManager.cardHeader(init: CardHeader.() -> Unit = {}): CardHeader = ankoView({ CardHeader(it) }, 0, init)
