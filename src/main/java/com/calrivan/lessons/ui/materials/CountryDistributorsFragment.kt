/*
 * Lists the distributors for one country: a title card naming the country comes first, followed by
 * one tappable row per distributor, displayed as a group. Tapping a row pushes a
 * DistributorFragment for that row's distributor.
 */
package com.calrivan.lessons.ui.materials

import com.calrivan.lessons.data.models.organization.distributor.Distributor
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
import com.calrivan.teachphonics.teachers.R

class CountryDistributorsFragment(
        val country: String?,
        val distributors: List<Distributor>
) : RecyclerFragment() {

    /**
     * A null country gives an empty title rather than failing.
     */
    override val title = country ?: ""

    override fun getCards(): List<Card<out CardHolder>> {

        // The bottom margin is half the card inset under integer division, so an inset of 16 gives
        // 8 and an inset of 15 gives 7.
        val countryCard = BigTitle(title = country ?: "", bottomMargin = getCardInset(context) / 2,
                textColor = R.color.white)

        // Each tap lambda captures its own distributor, so a row opens the matching detail screen.
        // An empty list yields only the title card.
        val distributorCards = distributors.map { distributor ->
            TitleStatusRow(viewModel = TitleStatusView.ViewModel(distributor.name,
                    horizontalInset = context.resources.getDimension(R.dimen.card_view_inset).toInt()),
                    tapEvent = { pushFragment(DistributorFragment(distributor)) })
        }

        return listOf(countryCard).plus(distributorCards.displayAsGroup())
    }

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.purple

    override fun getRequestedOrientation(): Int =
        getLockedOrSensorOrientation()
}
