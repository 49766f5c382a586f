package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

/**
 * Card showing one line of text when a list has nothing to display.
 */
class NoContentCard(
        val text: String
): Card<NoContentCard.Holder>(Holder::class) {

  override fun createHolder(view: ViewGroup) = Holder(view)

  override fun loadContent(holder: Holder) {
    holder.textView.text = text
  }

  private val layoutId = R.layout.row_no_content
  override fun getLayoutId() = layoutId
  /**
   * The layout id doubles as the view type, so every card inflating this layout shares recycled
   * holders.
   */
  private val itemViewType = layoutId

  override fun getItemViewType(): Int = itemViewType

  override fun cleanupCurrentContent() {}

  class Holder(itemView: View): CardHolder(itemView) {
		val textView: TextView = itemView.findViewById(R.id.no_content_label)
  }
}
