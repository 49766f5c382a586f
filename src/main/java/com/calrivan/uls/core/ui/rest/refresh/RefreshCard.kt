/*
 * A list card showing one button that calls the refreshPressed callback given at construction. The
 * holder looks the button up once when it is created, and loadContent attaches the click listener.
 */
package com.calrivan.uls.core.ui.rest.refresh

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class RefreshCard(val refreshPressed: () -> Unit) : Card<RefreshCard.Holder>(RefreshCard.Holder::class) {

    override val layoutId: Int = R.layout.card_refresh

    /**
     * The layout id also serves as the view type, so each distinct layout gets its own type.
     */
    override val itemViewType: Int = layoutId

    override fun createHolder(view: ViewGroup) = Holder(view)

    override fun RefreshCard.Holder.loadContent() {
        // The listener is set again on every load, so a reused holder calls this card's callback.
        button.setOnClickListener { refreshPressed() }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val button: Button = itemView.findViewById(R.id.refresh_button) as Button
    }
}
