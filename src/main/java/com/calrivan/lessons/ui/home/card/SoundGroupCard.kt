/*
 * Renders one group of sounds as a card with a title, a chin strip and up to six sound buttons,
 * each showing one sound in the Sassoon font. The holder comes from createHolder for layoutId, and
 * loadContent fills it on each bind: it first hides every button, then shows one button per sound
 * in list order. enabledQuery decides both the group highlight and each button's colours, and
 * clickListener receives the tapped sound.
 */
package com.calrivan.lessons.ui.home.card

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService
import org.jetbrains.anko.backgroundColorResource

class SoundGroupCard(
  val group: Sound.SoundGroup,
  val topMargin: Int? = null,
  val enabledQuery: (Sound) -> Boolean,
  val clickListener: (Sound) -> Unit): Card<SoundGroupCard.Holder>(SoundGroupCard.Holder::class) {

  override fun createHolder(view: ViewGroup) = Holder(view)
  override val layoutId = R.layout.card_sound_group

  override fun Holder.loadContent() { val holder = this
    val title = "Group ${group.number}"
    holder.titleTextView.text = title
    holder.titleTextView.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
    // Hiding every button first means that, for example, a two-sound group leaves buttons 3 to 6
    // hidden rather than showing whatever they held before.
    holder.soundButtons.forEach { it.visibility = View.GONE }

    // Highlight the group when any of its sounds is enabled
    val isEnabled = group.sounds.any { enabledQuery(it) }
    // If even one sound passes enabledQuery, the chin and title get the yellow highlight; a group
    // whose sounds all fail gets the clear colour instead.
    val highlightColor = if (isEnabled) R.color.jollyYellow else R.color.clear
    holder.chin.setBackgroundResource(highlightColor)
    holder.titleTextView.backgroundColorResource = highlightColor
    holder.cardView?.setCardBackgroundColor(holder.context.resources.getColor(R.color.jollyYellowFaded))
    holder.titleTextView.setTextColor(holder.context.resources.getColor(R.color.white))
    holder.topMarginOverride = topMargin

    // The layout has buttons 1-6, one per sound
    group.sounds.forEach { sound ->
      val buttonIndex = group.sounds.indexOf(sound)
      // getOrNull skips any sound past the sixth, since only six buttons exist, so a seven-sound
      // group shows just its first six.
      holder.soundButtons.getOrNull(buttonIndex)?.apply {
        text = sound.sassoonString
        typeface = FontService.sassoonFont(holder.context)
        visibility = View.VISIBLE
        setOnClickListener { clickListener(sound) }

        when {
          enabledQuery(sound) -> {
            setTextColor(holder.context.resources.getColor(com.calrivan.uls.core.R.color.black))
            setBackgroundColor(holder.context.resources.getColor(R.color.white))
          }
          else -> {
            setTextColor(holder.context.resources.getColor(R.color.white))
            setBackgroundColor(holder.context.resources.getColor(R.color.clear))
          }
        }
      }
    }
  }

  class Holder(itemView: View) : CardHolder(itemView) {
    var chin: View = itemView.findViewById(R.id.card_chin)
    /**
     * The list order matches the sounds list: index 0 is sound_button_1 and index 5 is
     * sound_button_6.
     */
    internal var soundButtons: List<Button> = listOf(
      R.id.sound_button_1,
      R.id.sound_button_2,
      R.id.sound_button_3,
      R.id.sound_button_4,
      R.id.sound_button_5,
      R.id.sound_button_6
    ).map { itemView.findViewById(it) as Button }

    /**
     * Clearing the transformation method stops the Button's default all-caps transform, so each
     * sound keeps its own letter case.
     */
    init {
      soundButtons.forEach { it.transformationMethod = null }
    }
  }
}
