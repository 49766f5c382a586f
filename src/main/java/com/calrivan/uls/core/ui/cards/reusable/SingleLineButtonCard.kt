/*
 * Renders a single tappable line of text on a card with a TOP_AND_BOTTOM background, and runs
 * tapEvent when the card view is tapped. When it is created, Holder converts fixed
 * density-independent top and bottom margins to pixels.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.util.TypedValue
import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground
import com.calrivan.uls.core.ui.cards.core.CardHolder

open class SingleLineButtonCard(val title: String,
                                val tapEvent: () -> Unit = {}
) : Card<SingleLineButtonCard.Holder>(Holder::class) {
    // The view type comes from the runtime class's simple name, so each subclass gets its own
    // type.
    override val itemViewType: Int = javaClass.simpleName.hashCode()

    override val layoutId: Int = R.layout.card_single_line_button

    override var background: CardBackground = CardBackground.TOP_AND_BOTTOM

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    override fun Holder.loadContent() {
        titleTextView.text = title

        // When cardView is null, no tap listener is attached and tapEvent never runs.
        cardView?.setOnClickListener {
            tapEvent.invoke()
        }
    }

    class Holder(itemView: ViewGroup) : CardHolder(itemView) {
        init {
            val resources = itemView.context.resources

            // The 4 dp margin is scaled by screen density, for example to 8 px at density 2.0, and
            // toInt drops any fraction.
            topMarginOverride = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4f,
                    resources.displayMetrics
            ).toInt()
            bottomMarginOverride = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f,
                    resources.displayMetrics
            ).toInt()
        }
    }
}
