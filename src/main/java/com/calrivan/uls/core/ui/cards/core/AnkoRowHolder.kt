/*
 * Builds a row holder whose item view is a vertical linear layout made in code, with no card
 * around it, and fills it through the subclass's constructViews during construction.
 */
package com.calrivan.uls.core.ui.cards.core

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

abstract class AnkoRowHolder(parent: View) : CardHolder(_LinearLayout(parent.context)) {

    val layout: _LinearLayout?
        get() = itemView as? _LinearLayout



    /**
     * With these zero values, updateLayout sets top and bottom margins to 0 at every position,
     * while the horizontal margins keep the card inset.
     */
    override var defaultVerticalMargin: Int = 0
    override var bottomMarginOverride: Int? = 0
    override var topMarginOverride: Int? = 0

    init {
        layout?.apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            constructViews()
        }
    }
    abstract fun _LinearLayout.constructViews()
}
