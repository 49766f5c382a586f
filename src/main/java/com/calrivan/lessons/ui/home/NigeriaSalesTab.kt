/*
 * Red-themed tab that shows the advert card without a "More" title, followed by the footer card
 * when getFooterCard returns one.
 */
package com.calrivan.lessons.ui.home

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

class NigeriaSalesTab : LessonsTab() {
    override val tabBackground get() = R.color.jollyRed
    override val footerScrollSpeedDivisor = 1
    override val colorScheme get() = FragmentStyle.red
    override val title = "Training & Materials"
    override fun getCards() = advertCard(false)  + listOfNotNull(getFooterCard())
}
