/*
 * Shows one country's trainers as a scrolling card list: a large title with the country name, then
 * one grouped row per trainer. The country and the trainer list are fixed at construction, and
 * getCards builds every card from them. Tapping a row pushes a TrainerFragment for that row's
 * trainer.
 */
package com.calrivan.lessons.ui.training

import com.calrivan.lessons.data.models.organization.trainer.Trainer
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusView
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.util.ui.getCardInset

class CountryTrainersFragment(val country: String?, val trainers: List<Trainer>) : RecyclerFragment() {
    /**
     * A null country gives an empty title, matching the header text below.
     */
    override val title: String get() = country ?: ""

    override fun getCards(): List<Card<out CardHolder>> {
        // The header margin is half the card inset, while each trainer row uses the full inset.
        val header = BigTitle(
                country ?: "",
                margin = context.getCardInset() / 2,
                textColor = R.color.white
        )

        // displayAsGroup applies only to the mapped trainer rows, so the header stays outside the
        // group.
        return listOf(header) +
                trainers.map {
                    // Each tap lambda captures its own trainer, so a row always opens the trainer
                    // it shows.
                    TitleStatusRow(
                            TitleStatusView.ViewModel(it.name, horizontalInset = context.getCardInset()),
                            tapEvent = { pushFragment(TrainerFragment(it)) }
                    )
                }.displayAsGroup()
    }

    override fun getRequestedOrientation(): Int = getLockedOrSensorOrientation()

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.purple
}
