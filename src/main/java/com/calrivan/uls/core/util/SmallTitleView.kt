/*
 * A vertical Anko layout with a small bold heading above a larger content line. load copies a
 * SmallTitle's two strings into those views, and a null content leaves the content line empty.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SmallTitleView(ctx: Context) : _LinearLayout(ctx) {

    val title: TextView
    val content: TextView

    init {
        orientation = LinearLayout.VERTICAL
        // The textView builders add each view to this layout as they run, so the order here sets
        // the order on screen.
        title = textView {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, dip(5), 0)
            textColorResource = R.color.dark_text
        }.lparams(wrapContent, wrapContent)
        content = textView {
            textSize = 20f
        }.lparams(matchParent, wrapContent) {
            // Weight 1 lets the content line take up any spare height left in the vertical layout.
            weight = 1f
        }
    }

    fun load(smallTitle: SmallTitle) {
        title.text = smallTitle.title
        content.text = smallTitle.content
    }
}
