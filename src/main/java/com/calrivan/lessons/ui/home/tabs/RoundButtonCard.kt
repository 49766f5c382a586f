/*
 * Renders a full-width rounded white button that shows the given text and runs the given callback
 * when tapped. The holder builds a LinearLayout around one Anko button and keeps a reference to
 * it, and loadContent then binds the text and click handler.
 */
package com.calrivan.lessons.ui.home.tabs

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.view.Drawables
import com.calrivan.uls.core.util.getCardInset
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.button
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class RoundButtonCard(val text: String, val onClick: () -> Unit) : AnkoCard<RoundButtonCard.Holder>(Holder::class) {

	override fun createHolder(view: ViewGroup): Holder = Holder(view)

	override fun Holder.loadContent() {

		button.text = text
		button.setOnClickListener { onClick() }

		// Half the inset above and half below, so two stacked button cards are one full inset
		// apart.
		topMarginOverride = getCardInset(context)/2
		bottomMarginOverride = getCardInset(context)/2
	}

	class Holder(view: ViewGroup) : CardHolder(_LinearLayout(view.context)) {

		lateinit var button: Button

		init {

			(itemView as _LinearLayout).apply {

				button {

					textSize = 20f
					background = Drawables.createWhiteBGRounded(40)

					layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
					// Stored during init, so the button exists before loadContent binds to it.
					button = this

				}

				layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

			}

		}

	}

	/**
	 * All RoundButtonCards share one view type from the class's hash, so holders are recycled only
	 * among these cards.
	 */
	override val itemViewType: Int = RoundButtonCard::class.hashCode()

}
