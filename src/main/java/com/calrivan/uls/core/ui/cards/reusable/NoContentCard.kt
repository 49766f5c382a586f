/*
 * Shows one message in a text-only row, writing the given text into the holder's label each time
 * the card is bound.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

class NoContentCard(
        val text: String
): Card<NoContentCard.Holder>(Holder::class) {

  override fun createHolder(view: ViewGroup) = Holder(view)

  override fun Holder.loadContent() {
    textView.text = text
  }

  override val layoutId = R.layout.row_no_content
  /**
   * The layout id doubles as the view type, so these rows share recycled views only with cards
   * reporting that same id.
   */
  override val itemViewType = layoutId

  override fun cleanupCurrentContent() {}

  class Holder(itemView: View): CardHolder(itemView) {
		val textView: TextView = itemView.findViewById(R.id.no_content_label)
  }
}
