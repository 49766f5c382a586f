/*
 * Shows a dialog with one contact card for a partner, whose call and email actions each start an
 * analytics upload and then open the dialer or an email app chooser without waiting for the
 * upload. The partner travels as JSON in the fragment arguments and is parsed lazily on first
 * access. Each upload's subscription is added to the host's subscriptionBag only when the host is
 * MainActivity. Every event combines a UTC timestamp, an app link and a partner id read from the
 * "AnalyticsInfo" preferences, and the Firebase instance id.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.asyncUI
import com.calrivan.uls.core.data.common.AnalyticsData
import com.calrivan.uls.core.data.common.BaseEvent
import com.calrivan.uls.core.data.common.ContactedEvent
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.ContactPartnerCard
import com.calrivan.uls.core.ui.fragment.RecyclerFooterButtonDialogFragment
import com.google.firebase.iid.FirebaseInstanceId
import okhttp3.ResponseBody
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import rx.Observable

class ContactPartnerDialog() : RecyclerFooterButtonDialogFragment() {

    /**
     * The partner goes into the arguments, so the dialog the system re-creates through the
     * no-argument constructor (after a rotation or a process restore) has it too.
     */
    constructor(partner: Partner) : this() {
        arguments = Bundle().apply { putString("partner", Api.gson.toJson(partner)) }
    }

    /**
     * Parses the JSON written by the secondary constructor; arguments!! throws if the dialog was
     * built through the no-argument constructor and never given arguments.
     */
    val partner: Partner by lazy { Api.gson.fromJson(arguments!!.getString("partner"), Partner::class.java) }

    /**
     * Built once, on first use, from the partner and returned unchanged by getCards.
     */
    val contactCards: List<Card<out CardHolder>> by lazy {
        // The card gets two callbacks: the first logs a "call" contact and opens the dialer, the
        // second logs an "email" contact and opens a mail chooser.
        listOf(
                ContactPartnerCard(partner, {
                    val type = EventType.PARTNER_CONTACTED
                    // A partner with a trainerProfile counts as "trainer"; every other partner
                    // counts as "distributor".
                    val partnerType = if (partner.trainerProfile != null) "trainer" else "distributor"
                    val event = ContactedEvent(
                            partnerType,
                            partner.profileId,
                            partner.id,
                            "call"
                    )
                    val notificationId = FirebaseInstanceId.getInstance().id
                    // A null Observable skips the upload entirely; if the host is not MainActivity
                    // the subscription is kept nowhere.
                    sendAnalyticsEvent(type, event, notificationId)?.let {
                        val subscription = it.asyncUI()
                                .subscribe({
                                    Log.d("MainActivity", "Successful analytics event upload")
                                }, { error ->
                                    Log.e("MainActivity", error.toString())
                                })
                        (activity as? MainActivity)?.subscriptionBag?.add(subscription)
                    }

                    // The number the card shows.
                    val uri = Uri.fromParts("tel", partner.phoneNumber, null)
                    // ACTION_DIAL only fills in the dialer, so the user still places the call and
                    // no call permission is needed.
                    startActivity(Intent(Intent.ACTION_DIAL, uri))
                }, {
                    val type = EventType.PARTNER_CONTACTED
                    val event = ContactedEvent(
                            if (partner.trainerProfile != null) {
                                "trainer"
                            } else "distributor",
                            partner.profileId,
                            partner.id,
                            "email")
                    val notificationId = FirebaseInstanceId.getInstance().id
                    sendAnalyticsEvent(type, event, notificationId)?.let {
                        val subscription = it.asyncUI()
                                .subscribe({
                                    Log.d(this::class.java.simpleName, "Successful analytics event upload")
                                }, { error ->
                                    Log.e(this::class.java.simpleName, error.toString())
                                })
                        (activity as? MainActivity)?.subscriptionBag?.add(subscription)
                    }
                    // The chooser lets the user pick any app that handles the mailto: URI built
                    // from the partner's email.
                    startActivity(
                            Intent.createChooser(
                                    Intent(Intent.ACTION_SENDTO).apply { data = Uri.parse("mailto:${partner.email}") },
                                    "Send email")
                    )
                })
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The back button and a touch outside the dialog both dismiss it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Returns the same lazily built list on every call.
     */
    override fun getCards(): List<Card<out CardHolder>> = contactCards

    private fun Context.getAppLink(): String? {
        // An app link of "google-play" or "(not%20set)" is treated like a missing one, so both
        // give null.
        val sharedPreferences = getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        val appLink = sharedPreferences.getString("APP_LINK_KEY", null)
        val ignorableValues = arrayOf("google-play", "(not%20set)")
        return if (ignorableValues.contains(appLink)) null else appLink
    }

    private fun Context.getPartnerId(): Long? {
        val sharedPreferences = getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        // -1 stands for "not stored", so a stored -1 also comes back as null.
        val partnerId = sharedPreferences.getLong("PARTNER_KEY", -1)
        return if (partnerId == -1L) null else partnerId
    }

    private fun sendAnalyticsEvent(
            eventType: EventType,
            event: BaseEvent,
            notificationId: String
    ): Observable<ResponseBody>? {
        // Both context!! calls throw if the dialog is not attached; the timestamp is the current
        // UTC local date-time in ISO form.
        return Api.analytics.sendAnalyticsEvent(
                AnalyticsData(
                        LocalDateTime.now(ZoneOffset.UTC).toString(),
                        eventType,
                        context!!.getAppLink(),
                        context!!.getPartnerId(),
                        notificationId,
                        event
                )
        )
    }

}
