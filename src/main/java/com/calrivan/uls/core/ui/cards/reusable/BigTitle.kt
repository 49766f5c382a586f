/*
 * Card showing one title line that runs tapEvent when the row is tapped and lets the caller set
 * margins and text color. The customization lambda gets the holder last, so it can change anything
 * further.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.ViewGroup

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder

import org.jetbrains.anko.textColorResource

class BigTitle(val title: String,
               val tapEvent: () -> Unit = {},
               val bottomMargin: Int? = null,
               val topMargin: Int? = null,
               val margin: Int? = null,
               val textColor: Int = R.color.white,
               val customization: (Holder.() -> Unit) = {}) : Card<BigTitle.Holder>(Holder::class) {
    override val layoutId: Int = R.layout.row_big_title

    // Always drawn without a background; assigned values are ignored.
    override var background: CardBackground
        get() = CardBackground.NONE
        set(value) {}

    // Derived from the class name, so every BigTitle shares one view type.
    override val itemViewType: Int = this.javaClass.simpleName.hashCode()

    companion object {
        fun single(title: String) = listOf(BigTitle(title))
    }

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    // Nothing bound here needs releasing.
    override fun cleanupCurrentContent() {

    }

    override fun Holder.loadContent() {
        titleTextView?.text = title
        titleTextView.textColorResource = textColor
        itemView?.setOnClickListener { tapEvent() }

        // A null value leaves the holder's current override as it is.
        if (topMargin != null) topMarginOverride = topMargin
        if (bottomMargin != null) bottomMarginOverride = bottomMargin
        if (margin != null) horizontalMarginOverride = margin

        // Runs after the defaults above, so it can override them.
        customization()
    }

    class Holder(itemView: ViewGroup) : CardHolder(itemView)
}
