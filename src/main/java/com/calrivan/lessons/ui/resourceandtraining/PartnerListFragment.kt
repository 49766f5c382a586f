/*
 * Shows the trainers, the distributors or both for one country as a scrolling list of cards,
 * picked by the given PartnerType. getCards builds a bold title card for each non-empty section,
 * followed by one tappable row per partner, with the rows grouped under that title. Tapping a row
 * pushes a PartnerDetailsFragment for that partner. Each time a non-empty list is built, a
 * PARTNER_LIST_VIEWED analytics event is sent. Its subscription is added to the hosting
 * MainActivity's subscriptionBag.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.annotation.SuppressLint
import android.util.Log

import com.calrivan.lessons.ui.MainActivity
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.api.asyncUI
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.data.common.ListViewedEvent
import com.calrivan.uls.core.data.common.PartnerResponse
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
import com.calrivan.uls.core.util.ui.cardInset
import com.google.firebase.iid.FirebaseInstanceId

/**
 * The ValidFragment lint check flags this fragment because its constructor takes arguments; this
 * annotation silences that check.
 */
@SuppressLint("ValidFragment")
class PartnerListFragment(val countryName: String, val partners: PartnerResponse, val type: PartnerType) : RecyclerFragment() {

    /**
     * The title is the countryName passed in. The section titles below instead take the country
     * from the first partner in the list.
     */
    override val title: String get() = countryName

    override fun getRequestedOrientation() = getLockedOrSensorOrientation()

    /**
     * The event is sent while the cards are built, so it fires again each time getCards runs for a
     * non-empty list.
     */
    override fun getCards(): List<Card<out CardHolder>> = when (type) {
        PartnerType.TRAINERS -> if (partners.trainers.isNotEmpty()) {
            // The event carries "trainer", the first trainer's iso2 code and the Firebase instance
            // ID. If the fragment has no activity, the cast yields null and the subscription is
            // not added to any bag.
            asyncUI(sendAnalyticsEvent(EventType.PARTNER_LIST_VIEWED, ListViewedEvent("trainer", partners.trainers.first().country.iso2), FirebaseInstanceId.getInstance().id)).subscribe({ Log.d(javaClass.simpleName, "Successful analytics event upload") }, { Log.e(javaClass.simpleName, it.toString()) }).also { (activity as MainActivity?)?.subscriptionBag?.add(it) }
            // The title card comes first, and the partner rows follow as one group. For example,
            // three trainers give a title plus a group of three rows.
            listOf(BigTitle("Trainers in ${partners.trainers.first().country.name}", topMargin = context.cardInset, margin = context.cardInset, textColor = R.color.white)) +
                    partners.trainers.map { partner ->
                TitleStatusRow(TitleStatusView.ViewModel(partner.name, horizontalInset = context.cardInset), {
                    // Each row captures its own partner, so a tap opens the details for that row.
                    pushFragment(PartnerDetailsFragment(partner))
                })
            }.displayAsGroup()
        } else {
            // With no trainers, the country name is taken from the distributors. When both lists
            // are empty, the list is empty.
            listOfNotNull(if (partners.distributors.isNotEmpty()) BigTitle("No trainers in ${partners.distributors.first().country.name}") else null)
        }
        // This branch mirrors the trainers case, but uses the distributors list and the label
        // "distributor".
        PartnerType.DISTRIBUTORS -> if (partners.distributors.isNotEmpty()) {
            asyncUI(sendAnalyticsEvent(EventType.PARTNER_LIST_VIEWED, ListViewedEvent("distributor", partners.distributors.first().country.iso2), FirebaseInstanceId.getInstance().id)).subscribe({ Log.d(javaClass.simpleName, "Successful analytics event upload") }, { Log.e(javaClass.simpleName, it.toString()) }).also { (activity as MainActivity?)?.subscriptionBag?.add(it) }
            listOf(BigTitle("Distributors in ${partners.distributors.first().country.name}", topMargin = context.cardInset, margin = context.cardInset, textColor = R.color.white)) +
                    partners.distributors.map { partner ->
                        TitleStatusRow(TitleStatusView.ViewModel(partner.name, horizontalInset = context.cardInset), {
                            pushFragment(PartnerDetailsFragment(partner))
                        })
                    }.displayAsGroup()
        } else {
            // This mirrors the trainers case: the country name comes from the trainers, and the
            // list is empty when both lists are empty.
            listOfNotNull(if (partners.trainers.isNotEmpty()) BigTitle("No distributors in ${partners.trainers.first().country.name}") else null)
        }
        // In this branch, the event is sent before either list is checked.
        PartnerType.BOTH -> {
            // The event label comes from partners.type, while the country code still comes from
            // the first trainer.
            asyncUI(sendAnalyticsEvent(EventType.PARTNER_LIST_VIEWED, ListViewedEvent(partners.type, partners.trainers.first().country.iso2), FirebaseInstanceId.getInstance().id)).subscribe({ Log.d(javaClass.simpleName, "Successful analytics event upload") }, { Log.e(javaClass.simpleName, it.toString()) }).also { (activity as MainActivity?)?.subscriptionBag?.add(it) }
            (if (partners.trainers.isNotEmpty()) {
                listOf(BigTitle("Trainers in ${partners.trainers.first().country.name}", topMargin = context.cardInset, margin = context.cardInset, textColor = R.color.white)) +
                        partners.trainers.map { partner ->
                            TitleStatusRow(TitleStatusView.ViewModel(partner.name, horizontalInset = context.cardInset), {
                                pushFragment(PartnerDetailsFragment(partner))
                            })
                        }.displayAsGroup()
            } else {
                // An empty trainers list adds nothing, not even a "No trainers" title.
                listOf()
            }) + if (partners.distributors.isNotEmpty()) {
                listOf(BigTitle("Distributors in ${partners.distributors.first().country.name}", topMargin = context.cardInset, margin = context.cardInset, textColor = R.color.white)) +
                        partners.distributors.map { partner ->
                            TitleStatusRow(TitleStatusView.ViewModel(partner.name, horizontalInset = context.cardInset), {
                                pushFragment(PartnerDetailsFragment(partner))
                            })
                        }.displayAsGroup()
            } else {
                // Likewise, no distributors adds nothing, so when both lists are empty the screen
                // has no cards.
                listOf()
            }
        }
    }

    /**
     * The purple style is fixed and does not change with the partner type.
     */
    override val colorScheme: FragmentStyle get() = FragmentStyle.purple
}
