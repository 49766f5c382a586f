/*
 * Groups several child cards into one card. When the holder is created, each child's layout is
 * inflated into a shared row container, the child builds its holder and loads its content, and the
 * view is appended in list order. Content is filled in only at that point, so loadContent and
 * cleanup have nothing to do.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import android.view.View
import java.util.Random

class CardContainerCard(
        val cards: List<Card<out CardHolder>>
) : Card<CardContainerCard.Holder>(CardContainerCard.Holder::class) {

    override val layoutId: Int = R.layout.card_agent_performance

    // Random per instance, fixed for the card's lifetime
    override val itemViewType: Int = Random().nextInt()

    override fun createHolder(view: ViewGroup): Holder = Holder(view).also {
        it.addCards(cards)
    }

    override fun Holder.loadContent() {

    }

    override fun cleanupCurrentContent() {

    }

    class Holder(itemView: View) : CardHolder(itemView) {

        val container = itemView.findViewById<View>(R.id.rows_container) as LinearLayout

        fun addCards(cards: List<Card<out CardHolder>>) {
            val inflater = LayoutInflater.from(itemView.context)

            cards.forEach { card ->
                val view = inflater.inflate(card.layoutId!!, container, false) as ViewGroup
                card.createHolderAndLoadContent(view, itemView.context)
                container.addView(view)
            }
        }
    }

}
