/*
 * Shows up to six tricky word groups as numbered buttons on one card, reusing the sound group
 * layout. loadContent turns the title into a blank 40-pixel yellow strip and sets the top margin
 * to zero. It then walks the six buttons in order, pairing button i with groups[i]. A paired
 * button shows the group number, passes that group to clickListener and is coloured by
 * group.enabled(), while an unpaired button is hidden.
 */
package com.calrivan.lessons.ui.home.card

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundColorResource

class TrickyWordGroupsCard(
  val groups: List<TrickyWordGroup>,
  val clickListener: (TrickyWordGroup) -> Unit): Card<TrickyWordGroupsCard.Holder>(TrickyWordGroupsCard.Holder::class) {

  override fun createHolder(view: ViewGroup) = Holder(view)
  override val layoutId = R.layout.card_sound_group
  override val itemViewType = 123513452

  override fun Holder.loadContent() { val holder = this
    holder.titleTextView.text = ""
    // The width matches the parent, and the height is 40 raw pixels, because LayoutParams takes
    // pixels, not dp.
    holder.titleTextView.layoutParams = LinearLayout.LayoutParams(matchParent, 40)
    holder.titleTextView.backgroundColorResource = R.color.jollyYellow
    holder.chin.backgroundColorResource = R.color.jollyYellow
    holder.topMarginOverride = 0

    // The layout has buttons 1-6, one per group
    holder.buttons.forEach { button ->
      val index = holder.buttons.indexOf(button)
      // With, say, four groups, buttons 5 and 6 get null here and fall through to the run block
      // that hides them; groups beyond the sixth are never shown.
      groups.getOrNull(index)?.let { group ->
        button.apply {
          visibility = View.VISIBLE
          text = group.number.toString()
          setOnClickListener { clickListener(group) }

          when {
            group.enabled() -> {
              button.setTextColor(holder.context.resources.getColor(com.calrivan.uls.core.R.color.black))
              button.setBackgroundColor(holder.context.resources.getColor(R.color.white))
            }
            else -> {
              button.setTextColor(holder.context.resources.getColor(R.color.white))
              button.setBackgroundColor(holder.context.resources.getColor(R.color.clear))
            }
          }
        }
      } ?: run { button.visibility = View.GONE }
    }
  }

  class Holder(itemView: View) : CardHolder(itemView) {
    val topLayout = itemView.findViewById(R.id.sound_button_container) as LinearLayout
    val chin = itemView.findViewById(R.id.card_chin) as View
    /**
     * Ids are looked up by name, from sound_button_1 to sound_button_6, so the list order follows
     * the number in each id.
     */
    val buttons =
      (1..6).map { itemView.findViewById(
        itemView.context.resources
          .getIdentifier("sound_button_$it", "id",
            itemView.context.packageName)) as Button
      }
  }
}
