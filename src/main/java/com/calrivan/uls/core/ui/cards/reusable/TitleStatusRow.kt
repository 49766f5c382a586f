/*
 * Describes a tappable list card that shows a title and a status, backed by a
 * TitleStatusView.ViewModel. Each secondary constructor builds that ViewModel from plain strings,
 * lines or a sync flag, then delegates to the primary constructor. When the card is bound,
 * loadContent copies the ViewModel's text, color and inset onto the holder's views and attaches
 * the tap and long-tap callbacks.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground

open class TitleStatusRow(val viewModel: TitleStatusView.ViewModel,
                     val tapEvent: () -> Unit, val longTap: () -> Unit = {}): Card<TitleStatusHolder>(TitleStatusHolder::class) {
    override var background: CardBackground = CardBackground.TOP_AND_BOTTOM
    override val layoutId: Int = TitleStatusHolder.layoutId
    // The view type reuses the layout id, so every card that inflates the same layout is recycled
    // as the same type.
    override val itemViewType: Int = layoutId
    var backgroundColor: Int? = null

    constructor(title: String, status: String, tapEvent: () -> Unit = {}, longTap: () -> Unit = {},
                needsToSync: Boolean = false): this(TitleStatusView.ViewModel(title, status, needsToSync.syncColorResource()), tapEvent, longTap)
    constructor(title: String, tapEvent: () -> Unit, longTap: () -> Unit = {},
                needsToSync: Boolean = false): this(title, "", tapEvent, longTap, needsToSync)
    // Delegates to the string constructor above with an empty status and the default long tap and
    // sync flag.
    constructor(title: String, tapEvent: () -> Unit): this(title, "", tapEvent)
    constructor(lines: List<String>, status: String = "", tapEvent: () -> Unit,
                needsToSync: Boolean = false): this(TitleStatusView.ViewModel(lines, status, needsToSync), tapEvent)
    constructor(title: String, status: String, colorResource: Int = R.color.white,
                tapEvent: () -> Unit): this(TitleStatusView.ViewModel(title, status, colorResource), tapEvent)

    override fun createHolder(view: ViewGroup): TitleStatusHolder = TitleStatusHolder(view)

    override fun TitleStatusHolder.loadContent() {
        titleTextView.text = viewModel.title
        statusTextView.text = viewModel.status
        itemView.setOnClickListener { tapEvent() }
        // Returning true marks the long click as consumed, so no ordinary click is fired after it.
        itemView.setOnLongClickListener { longTap(); true }
        itemView.setBackgroundColor(context.resources.getColor(viewModel.colorResource))
        // The margin override is only assigned when an inset is given; otherwise the holder keeps
        // its current value.
        viewModel.horizontalInset?.let { horizontalMarginOverride = it }
        // Runs after the ViewModel color has been set, so a non-null backgroundColor replaces that
        // color.
        backgroundColor?.let {
            itemView.setBackgroundColor(context.resources.getColor(it))
        }
    }

    override fun cleanupCurrentContent() {

    }
}
