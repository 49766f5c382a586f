/*
 * Card holding one full-width bold button whose text, background and click action come from the
 * card. loadContent stores the bound holder, so later changes to title reach the visible button.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import com.calrivan.uls.core.util.orangeButton

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class ButtonCard(title: String, val backgroundDrawable: Int = R.drawable.orange_button_bg, var customise: Holder.() -> Unit = {}, val action: ButtonCard.() -> Unit) : AnkoCard<ButtonCard.Holder>(Holder::class) {
    // Updates the button of the last bound holder, if any, before storing the new text.
    var title: String = title
        set(value) {
            holder?.button?.text = value
            field = value
        }

    // Null until the card is first bound.
    var holder: Holder? = null

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        holder = this

        button.text = title
        button.backgroundResource = backgroundDrawable
        // The action runs with this card as receiver, so it can change title.
        button.setOnClickListener { action() }
        // Runs after the defaults so it can override them.
        customise.invoke(this)
    }

    class Holder(itemView: View) : AnkoCardHolder(itemView) {
        override var bottomMarginOverride: Int? = 35
        lateinit var button: Button

        /**
         * Builds the button with 25sp bold text, at least 70dp tall, with 20dp padding on every
         * side.
         */
        override fun _LinearLayout.constructViews() {
            button = orangeButton {
                textSize = 25f
                setTypeface(Typeface.DEFAULT_BOLD)
                minimumHeight = dip(70)
                val dip = dip(20)
                setPadding(dip, dip, dip, dip)
            }.lparams(matchParent, wrapContent)
        }
    }
}
