package com.calrivan.lessons.ui.assessment

import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.util.ui.cardInset

/**
 * Closing the bubble rebuilds the card list; the default top margin is a quarter of the card
 * inset.
 */
fun RecyclerFragment.createClosableBubble(html: String, topMargin: Int = context.cardInset / 4): InfoBubble? = createBubble(html, topMargin, {
    reloadCards()
})

/**
 * A null close action gives a bubble that cannot be closed.
 */
fun RecyclerFragment.createBubble(html: String, topMargin: Int = context.cardInset / 4, closeLambda: (() -> Unit)?): InfoBubble? = InfoBubble.withText(
        context,
        html,
        topMargin,
        closeLambda
)
