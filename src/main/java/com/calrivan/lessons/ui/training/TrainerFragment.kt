/*
 * Shows one trainer's detail page as three cards in order: the profile card with name and photo, a
 * "Profile" card rendering the trainer's HTML, and a "Contact Details" card. Contact fields that
 * are null are dropped. Website, phone and email values become HTML links.
 */
package com.calrivan.lessons.ui.training

import com.calrivan.lessons.data.models.organization.trainer.Trainer
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.HTMLMap
import com.calrivan.uls.core.ui.cards.reusable.HTMLPair
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

class TrainerFragment(val trainer: Trainer) : RecyclerFragment() {
    /**
     * Each kept contact value is prefixed with a break tag so it sits on the line below its label;
     * a pair whose value is null is removed by mapNotNull.
     */
    override fun getCards(): List<Card<out CardHolder>> = listOf(TrainerProfileCard(trainer)) +
            TitleHtmlCard("Profile", trainer.html) +
            TitleHtmlCard("Contact Details", HTMLMap(
                    listOf(
                            "Website" to link("", trainer.websiteUrl),
                            "Phone Number" to link("tel:", trainer.phoneNumber?.replace(" ", "")),
                            "Email" to link("mailto:", trainer.email),
                            "Email 2" to link("mailto:", trainer.email2),
                            "Country" to trainer.country,
                            "Travel Info" to trainer.travelInfo
                    ).mapNotNull { it.second?.let { value -> HTMLPair(it.first, "<br>$value") } }
            ))

    /**
     * Wraps content in an anchor whose href is prefix plus content, and returns null for null
     * content so the row is dropped. For example, prefix "tel:" with "0123 456", after the caller
     * removes spaces, gives <a href="tel:0123456">0123456</a>. Website uses an empty prefix, so
     * its href is the URL unchanged.
     */
    fun link(prefix: String, content: String?): String? = content?.let {
        "<a href=\"$prefix$it\">$it</a>"
    }

    override fun getRequestedOrientation(): Int = getLockedOrSensorOrientation()

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.red

    /**
     * The title is always "Trainer", whatever the trainer's name.
     */
    override val title = "Trainer"
}
