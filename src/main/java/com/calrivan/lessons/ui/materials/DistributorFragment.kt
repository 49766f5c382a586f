/*
 * Shows one distributor's details as a title card with the name, followed by a card of contact
 * details rendered as HTML. getCards builds label/value pairs and turns website, phone and email
 * values into anchor links through link. It then drops any pair whose value is null and puts a
 * line break before each remaining value before wrapping it in an HTMLPair. Spaces are stripped
 * from phone numbers before they go into tel: links.
 */
package com.calrivan.lessons.ui.materials

import com.calrivan.lessons.data.models.organization.distributor.Distributor
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.BigTitle
import com.calrivan.uls.core.ui.cards.reusable.HTMLMap
import com.calrivan.uls.core.ui.cards.reusable.HTMLPair
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.util.ui.getCardInset
import com.calrivan.teachphonics.teachers.R

class DistributorFragment(val distributor: Distributor) : RecyclerFragment() {
    
    override val title: String
        get() = "Distributor"

    override fun getRequestedOrientation(): Int =
        getLockedOrSensorOrientation()

    override fun getCards(): List<Card<out CardHolder>> {

        val name: String = distributor.name

        // Country and town are passed as plain text, not links. Null values are filtered out
        // before the !!, so the assertion cannot fail. A distributor with no contact fields gets a
        // contact card with no entries.
        return listOf(BigTitle(
                title = name,
                topMargin = getCardInset(context),
                textColor = R.color.white)
        ).plus(TitleHtmlCard(
                "Contact Details", HTMLMap(listOf(
                "Website" to link("http://", distributor.website),
                "Phone Number" to link("tel:", distributor.mobile?.replace(" ", "")),
                "Phone Number" to link("tel:", distributor.phone?.replace(" ", "")),
                "Email" to link("mailto:", distributor.email),
                "Email" to link("mailto:", distributor.email2),
                "Country" to distributor.country,
                "Town" to distributor.town)
                .filter { it.second != null }
                .map { pair -> HTMLPair(pair.first, "<br>" + pair.second!!) })
        )
        )
    }

    fun link(prefix: String, content: String?): String? = if (content != null) "<a href=\"$prefix$content\">$content</a>" else null

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.purple
}
