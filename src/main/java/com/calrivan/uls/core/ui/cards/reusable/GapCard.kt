/*
 * Card with no data that only inflates the card_gap layout; loading and cleanup do nothing, and
 * its holder adds nothing to CardHolder.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class GapCard : Card<GapCard.Holder>(Holder::class) {
    override fun Holder.loadContent() {}

    override fun cleanupCurrentContent() {}

    override val layoutId: Int get() = R.layout.card_gap

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    class Holder(itemView: View) : CardHolder(itemView)
}
