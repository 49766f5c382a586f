/*
 * Shows one partner's profile as a single card on a recycler screen and records that the partner
 * was viewed. Each start sends a view event tagged with the Firebase instance id, and the host
 * activity's subscription bag keeps the subscription when that activity is a MainActivity. The
 * card's action opens a contact dialog for the same partner.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.annotation.SuppressLint
import android.util.Log
import android.util.TypedValue
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.uls.core.data.api.asyncUI
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.data.common.ItemViewedEvent
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.PartnerProfileCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.util.ui.show
import com.google.firebase.iid.FirebaseInstanceId

/**
 * Silences the lint check on fragments whose constructor takes parameters, since the partner is
 * passed in directly.
 */
@SuppressLint("ValidFragment")
class PartnerDetailsFragment constructor(val partner: Partner) : RecyclerFragment() {
    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to the screen sends another view event.
        asyncUI(sendAnalyticsEvent(EventType.PARTNER_VIEWED, ItemViewedEvent(partner.partnerType, partner.profileId, partner.id), FirebaseInstanceId.getInstance().id)).subscribe({
            Log.d(this.javaClass.simpleName, "Successful analytics event upload")
        }, {
            // Falls back to the error's text form when it has no message.
            Log.e(this.javaClass.simpleName, it.message ?: it.toString())
        }).also {
            (activity as MainActivity?)?.subscriptionBag?.add(it)
        }
    }

    override fun getRequestedOrientation(): Int =
        getLockedOrSensorOrientation()

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.purple

    override val title: String
        get() = partner.name

    /**
     * The 32 dp value is converted to pixels with the screen density, so at density 2.0 the card
     * gets 64 px, truncated by toInt.
     */
    override fun getCards(): List<Card<out CardHolder>> {
        return listOf<Card<out CardHolder>>(PartnerProfileCard(partner, {
            show(ContactPartnerDialog(partner))
        }, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()))
    }

}
