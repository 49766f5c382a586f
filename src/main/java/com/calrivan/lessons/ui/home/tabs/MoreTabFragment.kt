/*
 * Defines the home tab titled "More", with a purple background and red fragment style, whose card
 * list holds only a purple footer image taken from the core library's drawables.
 */
package com.calrivan.lessons.ui.home.tabs

import com.calrivan.lessons.ui.home.LessonsTab
import com.calrivan.lessons.ui.home.card.FooterImageCard
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

class MoreTabFragment : LessonsTab() {

	override val title: String = "More"
	override val tabBackground: Int = R.color.jollyPurple
	/**
	 * A getter, so the style is read on each access instead of being stored.
	 */
	override val colorScheme: FragmentStyle
		get() = FragmentStyle.red
	override val footerScrollSpeedDivisor: Int = 1
	override fun getCards(): List<Card<out CardHolder>> = listOf(
			FooterImageCard(com.calrivan.uls.core.R.drawable.jolly_footer_purple)
	)

}
