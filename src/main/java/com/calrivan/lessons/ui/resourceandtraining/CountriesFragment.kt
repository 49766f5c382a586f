/*
 * Lists the countries passed to the constructor under a "Countries" title, one tappable row per
 * country. Tapping a row requests that country's partners by ISO2 code and pushes a
 * PartnerListFragment whose PartnerType reflects which partner lists came back non-empty. Because
 * the countries arrive through the constructor, the lint check on fragment constructors is
 * suppressed.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.annotation.SuppressLint
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.CountryDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusView
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.ui.getCardInset

@SuppressLint("ValidFragment")
class CountriesFragment(val countries: List<CountryDto>) : RecyclerFragment() {

    override fun getRequestedOrientation() = getLockedOrSensorOrientation()

    /**
     * displayAsGroup applies only to the country rows, not to the title in front of them.
     */
    override fun getCards(): List<Card<out CardHolder>> = listOf(
            BigTitle("Countries", {}, context.getCardInset(), context.getCardInset(), context.getCardInset(), R.color.white)
    ) + countries.map { countryDto ->
        TitleStatusRow(TitleStatusView.ViewModel(countryDto.name,
                horizontalInset = context!!.resources.getDimension(R.dimen.card_view_inset).toInt()), {
            // Only the success callback is given, so nothing is pushed unless the request
            // succeeds.
            doRequest(Api.partners.getPartnersByCountry(countryDto.iso2), { partners ->
                val type = if (partners.trainers.isNotEmpty() && partners.distributors.isNotEmpty()) {
                    PartnerType.BOTH
                } else if (partners.trainers.isNotEmpty()) {
                    PartnerType.TRAINERS
                } else if (partners.distributors.isNotEmpty()) {
                    PartnerType.DISTRIBUTORS
                } else PartnerType.TRAINERS
                pushFragment(PartnerListFragment(countryDto.name, partners, type))
            })
        })
    }.displayAsGroup()

    override val colorScheme: FragmentStyle get() = FragmentStyle.purple

    override val title: String = "Countries"

}
