package com.calrivan.uls.core.ui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

/**
 * Empty space at the end of a card list, as tall as heightProvider gives when it is bound, so the
 * last card can scroll clear of the footer image.
 */
class FooterCard(val heightProvider: () -> Int) : Card<FooterCard.Holder>(Holder::class) {

    override fun createHolder(view: ViewGroup) = Holder(View(view.context))

    override fun Holder.loadContent() {
        // New layout params on every bind, so the height follows heightProvider each time the card
        // is shown.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightProvider())
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        /**
         * Zero margins keep the space exactly as tall as heightProvider gives.
         */
        override var topMarginOverride: Int? = 0
        override var bottomMarginOverride: Int? = 0
    }
}
