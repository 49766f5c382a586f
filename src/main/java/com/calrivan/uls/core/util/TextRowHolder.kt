/*
 * Card holder that adds one full-width TextRow to its layout; row is unset until constructViews
 * runs, so reading it earlier throws.
 */
package com.calrivan.uls.core.util

import android.view.View
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class TextRowHolder(view: View) : AnkoCardHolder(view) {
    lateinit var row: TextRow

    override fun _LinearLayout.constructViews() {
        row = ankoView({ TextRow(it) }, theme = 0) {}.lparams(width = matchParent, height = wrapContent)
    }
}
