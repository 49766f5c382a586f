/*
 * Builds a title row card from a string, text size, color resource and optional margins, writing
 * them into a plain CardHolder each time the card is bound.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.ui.getCardInset
import org.jetbrains.anko.textColorResource

class MediumTitle(
        val title: String,
        val size: Float = 22F,
        val topMargin: Int? = null,
        val bottomMargin: Int? = null,
        val horizontalMargin: Int? = null,
        val titleColor: Int = R.color.white
): Card<MediumTitle.Holder>(Holder::class) {

    override val layoutId = R.layout.row_medium_title

    /**
     * The background is always NONE, and the empty setter silently drops any assignment.
     */
    override var background: CardBackground
        get() = CardBackground.NONE
        set(value) {}

    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun Holder.loadContent() {
        titleTextView.text = title
        // A single float given to textSize is read as scaled pixels (sp), so 22F means 22sp.
        titleTextView.textSize = size
        // titleColor is a color resource id that is resolved here, not a raw color value.
        titleTextView.textColorResource = titleColor
        // Assigned even when null, clearing any override left by a previously bound card; a null
        // horizontal margin goes back to the holder's own card inset.
        topMarginOverride = topMargin
        bottomMarginOverride = bottomMargin
        horizontalMarginOverride = horizontalMargin ?: context.getCardInset()
    }

    override fun cleanupCurrentContent() {}

    class Holder(itemView: ViewGroup) : CardHolder(itemView)
}
