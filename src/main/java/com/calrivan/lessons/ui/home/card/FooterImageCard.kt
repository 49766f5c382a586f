/*
 * A card that shows one drawable, given as imageId, in the card_footer_image layout; Holder finds
 * the ImageView once, and loadContent binds the image to it.
 */
package com.calrivan.lessons.ui.home.card

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

import org.jetbrains.anko.imageResource

class FooterImageCard(val imageId: Int) : Card<FooterImageCard.Holder>(Holder::class) {

	override val layoutId: Int?
		get() = R.layout.card_footer_image

	override fun createHolder(view: ViewGroup): Holder {
		return Holder(view)
	}

	override fun Holder.loadContent() {
		imageView.imageResource = imageId
		// INVISIBLE hides the image but keeps its space in the layout, unlike GONE.
		imageView.visibility = View.INVISIBLE
	}

	class Holder(itemView: View) : CardHolder(itemView) {
		val imageView = itemView.findViewById<View>(R.id.image_view) as ImageView
	}
}
