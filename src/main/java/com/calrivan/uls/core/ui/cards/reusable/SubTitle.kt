/*
 * A tappable subtitle row card: loadContent puts the title into the holder's title view and routes
 * every tap on the row to callback, which does nothing by default.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class SubTitle(
    val title: String,
    val callback: () -> Unit = { },
) : Card<SubTitle.Holder>(Holder::class) {
    override val layoutId = R.layout.row_sub_title
    override fun createHolder(view: ViewGroup) = Holder(view)
    override fun cleanupCurrentContent() {
    }

    override fun Holder.loadContent() {
        titleTextView.text = title
        itemView.setOnClickListener {
            callback()
        }
    }

    // Derived from the simple class name, so every SubTitle row reports the same view type.
    override val itemViewType: Int
        get() = this::class.java.simpleName.hashCode()


    class Holder(itemView: ViewGroup) : CardHolder(itemView)
}
