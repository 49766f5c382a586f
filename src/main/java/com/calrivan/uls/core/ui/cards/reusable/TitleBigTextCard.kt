/*
 * A card showing a title above large text in the TitleBigText layout, built from plain strings or
 * from a ViewModel; loadContent fills the holder and remembers it.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground

open class TitleBigTextCard(
    val title: String,
    var bigText: String,
    val tapEvent: () -> Unit = { }
) : Card<TitleBigText>(TitleBigText::class) {

    // Set on each loadContent call and null until the card is first bound; cleanupCurrentContent
    // leaves it set.
    var holder: TitleBigText? = null

    override val layoutId: Int
        get() = TitleBigText.layoutId

    constructor(viewModel: ViewModel, tapEvent: () -> Unit = {}):
            this(viewModel.title, viewModel.bigText, tapEvent)

    override fun createHolder(view: ViewGroup) = TitleBigText(view)

    override fun TitleBigText.loadContent() {

        this@TitleBigTextCard.holder = this

        // An empty title hides the title view so it takes no space. A non-empty title makes it
        // visible again, which matters when the view held an untitled card before.
        titleTextView.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE

        titleTextView.text = title
        bigTextView.text = bigText
        itemView.setOnClickListener { tapEvent() }
    }

    override fun cleanupCurrentContent() {
    }

    override var background: CardBackground = CardBackground.TOP_AND_BOTTOM

    // Uses the holder class hash, the same value TitleHtmlCard uses, so both kinds of card report
    // one view type.
    override val itemViewType = TitleBigText::class.java.hashCode()

    open class ViewModel(
        val title: String,
        val bigText: String,
    )
}
