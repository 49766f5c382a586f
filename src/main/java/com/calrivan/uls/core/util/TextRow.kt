/*
 * Builds a horizontal row of two vertically centred labels in the dark text colour: a larger left
 * label that stretches, and a smaller right label of limited width beside it.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class TextRow(context: Context) : _LinearLayout(context) {

    val textView: TextView
    val rightTextView: TextView

    init {
        orientation = LinearLayout.HORIZONTAL
        context.dip(10).let {
            this.setPadding(it, it, it, it)
        }

        textView = textView {
            textSize = 20f
            gravity = Gravity.CENTER_VERTICAL
            textColorResource = R.color.dark_text
        }.lparams(width = context.dip(0), height = wrapContent) {
            weight = 1f
        }

        rightTextView = textView {
            textSize = 18f
            gravity = Gravity.CENTER_VERTICAL
            // Caps the right label at 100dp so a long value cannot crowd the left label out.
            maxWidth = context.dip(100)
            textColorResource = R.color.dark_text
        }.lparams {
            width = wrapContent
            height = wrapContent
        }
    }

}
