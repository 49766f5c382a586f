/*
 * A card row that shows a bold, centered section title. AnkoCard receives Holder::class. The
 * Holder builds its views in constructViews and keeps the TextView. loadContent then writes the
 * title and copies the card's top and bottom margins into the holder's overrides.
 */
package com.calrivan.uls.core.ui.cards

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.AnkoRowHolder
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko._LinearLayout

/**
 * topMargin and bottomMargin default to 0.
 */
class SectionTitleRow(val title: String, val topMargin: Int = 0, val bottomMargin: Int = 0): AnkoCard<SectionTitleRow.Holder>(Holder::class) {

    override fun Holder.loadContent() {
        titleTextView.text = title
        // The label reads the card's constructor value rather than any same-named member of the
        // Holder receiver.
        topMarginOverride = this@SectionTitleRow.topMargin
        bottomMarginOverride = this@SectionTitleRow.bottomMargin
    }

    class Holder(parent: View): AnkoRowHolder(parent) {
        /**
         * This replaces the base value with 0 for this row.
         */
        override var horizontalMarginOverride: Int? = 0

        /**
         * This is assigned inside constructViews. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        override lateinit var titleTextView: TextView
        override fun _LinearLayout.constructViews() {
            relativeLayout {
                titleTextView = textView {
                    textSize = 30f
                    typeface = Typeface.DEFAULT_BOLD
                    textColorResource = R.color.dark_text
                    gravity = Gravity.CENTER_HORIZONTAL
                    backgroundColorResource = R.color.section_divide_white
                    // This gives 20dp of padding above and below and none at the sides; dip
                    // converts dp to pixels for the device density.
                    setPadding(0, dip(20), 0, dip(20))
                }.lparams(matchParent, wrapContent) {
                    // Together with match_parent width, the four parent-aligned rules stretch the
                    // text across the RelativeLayout so its background fills the row.
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
            }.lparams(matchParent, wrapContent)
        }
    }

}
