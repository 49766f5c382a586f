/*
 * Builds a tab of partner cards for trainers and distributors, and reports an analytics event the
 * first time partner data of each kind arrives. Each time the view is created, createContent picks
 * one of three sources: a referral partner found by app link, the partners for the network's
 * region code, or the full country list. Each source's success callback replaces cards and then
 * calls reloadCards. Tapping a row or button starts a further request whose result pushes a list
 * or detail fragment onto the parent fragment's manager. referralPartner and localPartners
 * remember the first result of each kind, so its event is sent only when that field is first
 * filled.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.home.LessonsTab
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.asyncUI
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.AnalyticsData
import com.calrivan.uls.core.data.common.BaseEvent
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.data.common.ItemViewedEvent
import com.calrivan.uls.core.data.common.ListViewedEvent
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.data.common.PartnerResponse
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.reusable.ButtonCard
import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.cards.reusable.PartnerProfileCard
import com.calrivan.uls.core.ui.cards.reusable.SingleLineButtonCard
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusView
import com.calrivan.uls.core.ui.fragment.getLockedOrSensorOrientation
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.util.ui.getCardInset
import com.calrivan.uls.core.util.ui.show
import com.google.firebase.iid.FirebaseInstanceId
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import rx.Subscription

/**
 * The lint check for fragment constructors is silenced; the class declares only the no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
class ResourcesAndTrainingTabFragment() : LessonsTab() {
    override val title = "Resources And Training"
    override val tabBackground = R.color.jollyPurple
    override fun getRequestedOrientation(): Int =
        getLockedOrSensorOrientation()
    override val footerScrollSpeedDivisor = 3
    override val colorScheme: FragmentStyle
        get() = FragmentStyle.purple
    /**
     * Placeholder shown until a request succeeds; Retry reruns createContent, which chooses its
     * source again and sends a new request.
     */
    private var cards: List<Card<out CardHolder>> = listOf(
            InfoBubble("Loading Trainers and Distributors...", bottomMargin = 0),
            ButtonCard("Retry", action = { createContent() })
    )
    /**
     * Every success path assigns cards before calling reloadCards, so the new list is what this
     * returns from then on.
     */
    override fun getCards() = cards

    private fun createContent() {
        val cleanedPhonicsAppLink = context.getAppLink()

        // A referral link wins; otherwise use the network's region, falling back to the country list
        val input = if (cleanedPhonicsAppLink == null || cleanedPhonicsAppLink == "google-play")
            // Example: with no app link and region code "gb", the input is LocalPartners("GB");
            // with no region code it is Countries; a link such as "abc" gives Referral("abc").
            Config.getMnoRegionCode(context)?.toUpperCase()?.let { LocalPartners(it) } ?: Countries
        else Referral(cleanedPhonicsAppLink)

        // Each branch sends exactly one request, and only its success callback changes the cards.
        when (input) {
            is Referral -> doRequest(Api.partners.getPartnerByAppLink(input.id),
                    {
                        // Only the first referral result is stored and reported, so a Retry or a
                        // reload of the view does not send a second PARTNER_VIEWED event.
                        if (referralPartner == null) {
                            referralPartner = it
                            sendAnalyticsEvent()
                        }

                        // Cards are built in this order: a title, the profile card, a second
                        // title, then three buttons.
                        cards = createTitle("Recommended Trainer") +
                                PartnerProfileCard(it, {
                                    // Tapping the profile opens a contact dialog for the partner
                                    // it shows.
                                    show(ContactPartnerDialog(it))
                                }) +
                                createTitle("More Partners") +
                                SingleLineButtonCard("Distributors in ${it.country.name}", {
                                    // Both country buttons call the same endpoint; only the
                                    // PartnerType given to the list fragment differs, which tells
                                    // it which half of the response to show.
                                    doRequest(Api.partners.getPartnersByCountry(it.country.iso2), onSuccess = { partners ->
                                        pushFragment(PartnerListFragment(it.country.name, partners, PartnerType.DISTRIBUTORS), parentFragment?.fragmentManager)
                                    })
                                }) +
                                SingleLineButtonCard("Other Trainers in ${it.country.name}", {
                                    doRequest(Api.partners.getPartnersByCountry(it.country.iso2), onSuccess = { partners ->
                                        pushFragment(PartnerListFragment(it.country.name, partners, PartnerType.TRAINERS), parentFragment?.fragmentManager)
                                    })
                                }) +
                                SingleLineButtonCard("Global Trainers & Distributors", {
                                    // Inside this callback, `it` is the country list returned by
                                    // the request, not the partner.
                                    doRequest(Api.partners.countries, onSuccess = {
                                        pushFragment(CountriesFragment(it), parentFragment?.fragmentManager)
                                    })
                                })

                        reloadCards()
                    },
                    false
            )

            is LocalPartners -> doRequest(
                    Api.partners.getPartnersByCountry(input.countryCode.toUpperCase()),
                    {

                        // Works the same way as the referral branch: the first local result is
                        // kept, and only that first result triggers PARTNER_LIST_VIEWED.
                        if (localPartners == null) {
                            localPartners = it
                            sendAnalyticsEvent()
                        }

                        // A section is left out when its list is empty, and its heading takes the
                        // country from the first entry. Example: 2 trainers and 0 distributors
                        // give a trainers title, 2 grouped rows, then the "More" title and the
                        // global button.
                        cards = (if (it.trainers.isNotEmpty()) {
                            createTitle("Trainers in ${it.trainers.first().country.name}") +
                                    it.trainers.map {
                                        // Here `it` is each trainer; tapping a row opens that
                                        // partner's detail fragment.
                                        TitleStatusRow(TitleStatusView.ViewModel(
                                                it.name,
                                                horizontalInset = context.resources.getDimension(R.dimen.card_view_inset).toInt()
                                        ), tapEvent = { pushFragment(PartnerDetailsFragment(it), parentFragment?.fragmentManager) })
                                    }.displayAsGroup()
                        } else listOf()) +
                                (if (it.distributors.isNotEmpty()) {
                                    // Distributor rows follow the trainer rows and are built the
                                    // same way.
                                    createTitle("Distributors in ${it.distributors.first().country.name}") +
                                            it.distributors.map {
                                                TitleStatusRow(TitleStatusView.ViewModel(
                                                        it.name,
                                                        horizontalInset = context.resources.getDimension(R.dimen.card_view_inset).toInt()
                                                ), tapEvent = { pushFragment(PartnerDetailsFragment(it), parentFragment?.fragmentManager) })
                                            }.displayAsGroup()
                                } else listOf()) +
                                createTitle("More", context.getCardInset(), 0) +
                                SingleLineButtonCard("Global Trainers & Distributors", {
                                    // Same global-country action as in the referral branch.
                                    doRequest(Api.partners.countries, onSuccess = {
                                        pushFragment(CountriesFragment(it), parentFragment?.fragmentManager)
                                    })
                                })

                        reloadCards()
                    },
                    false
            )

            is Countries -> doRequest(
                    Api.partners.countries,
                    {
                        // This branch sets neither analytics field, so showing the country list
                        // sends no event.
                        cards = createTitle("Countries") +
                                it.map {
                                    TitleStatusRow(
                                            TitleStatusView.ViewModel(
                                                    it.name,
                                                    horizontalInset = context.resources.getDimension(R.dimen.card_view_inset).toInt()
                                            ),
                                            {
                                                // Tapping a country fetches its partners and picks
                                                // the list type. Both lists non-empty gives BOTH,
                                                // only trainers gives TRAINERS, only distributors
                                                // gives DISTRIBUTORS, and both empty falls back to
                                                // TRAINERS.
                                                doRequest(
                                                        Api.partners.getPartnersByCountry(it.iso2),
                                                        onSuccess = { partners ->
                                                            pushFragment(PartnerListFragment(
                                                                    it.name,
                                                                    partners,
                                                                    if (partners.trainers.isNotEmpty() && partners.distributors.isNotEmpty()) PartnerType.BOTH
                                                                    else if (partners.trainers.isNotEmpty()) PartnerType.TRAINERS
                                                                    else if (partners.distributors.isNotEmpty()) PartnerType.DISTRIBUTORS
                                                                    else PartnerType.TRAINERS
                                                            ), parentFragment?.fragmentManager)
                                                        })
                                            }
                                    )
                                }.displayAsGroup()

                        reloadCards()
                    },
                    false
            )
        }
    }

    /**
     * Written only by the first referral success and read by sendAnalyticsEvent; localPartners
     * below follows the same rule for the local branch.
     */
    private var referralPartner: Partner? = null
    private var localPartners: PartnerResponse? = null

    /**
     * Sends one analytics record holding the current UTC time as an ISO string, the event type,
     * the app link, the partner id, the Firebase instance id and the payload. Success logs at
     * debug level; a failure is only logged as an error and is not retried. The subscription goes
     * into the activity's subscription bag, and is not kept when the activity is null.
     */
    private fun sendAnalyticsEvent(eventType: EventType, event: BaseEvent) {
        val subscription: Subscription = asyncUI(Api.analytics.sendAnalyticsEvent(AnalyticsData(
                LocalDateTime.now(ZoneOffset.UTC).toString(),
                eventType,
                context.getAppLink(),
                context.getPartnerId(),
                FirebaseInstanceId.getInstance().id,
                event
        )))
                .subscribe({
                    Log.d(this.javaClass.simpleName, "Successful analytics event upload")
                }, {
                    Log.e(this.javaClass.simpleName, it.toString())
                })
        (activity as MainActivity?)?.subscriptionBag?.add(subscription)
    }

    /**
     * Reports every field that is set: PARTNER_VIEWED for a referral partner and
     * PARTNER_LIST_VIEWED for local partners, so one call can send both.
     */
    fun sendAnalyticsEvent() {
        referralPartner?.let {
            sendAnalyticsEvent(EventType.PARTNER_VIEWED,
                    ItemViewedEvent(
                            it.partnerType,
                            it.profileId,
                            it.id
                    )
            )
        }
        localPartners?.let {
            // Example: with no trainers and one distributor in "FR", the country comes from the
            // distributor. With both lists empty, country is null and no list event is sent.
            val country = if (it.trainers.isNotEmpty()) it.trainers.first().country
            else it.distributors.firstOrNull()?.country
            if (country != null) {
                sendAnalyticsEvent(EventType.PARTNER_LIST_VIEWED, ListViewedEvent(it.type, country.iso2))
            }
        }
    }

    /**
     * Content is requested again each time the view is created. The analytics fields live on the
     * fragment instance, so a new view does not repeat an event already sent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createContent()
    }
}
