/*
 * Shows a page for one future state built from a page template. It has an HTML card whose template
 * title has the state's name filled in, then a customer enquiry card and an agent enquiry card.
 * Tapping either enquiry card tracks an analytics event, whose variant is that prompt's
 * analyticsKey. It then pushes the matching submit-enquiry fragment for the same state. The screen
 * is fixed to portrait.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.content.pm.ActivityInfo
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.ui.nigeria.sales.card.EnquiryCard
import com.calrivan.uls.core.data.common.FutureStateDto
import com.calrivan.uls.core.data.common.FutureStatePageTemplateDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.RecyclerFragment

class FutureStateFragment(
    val futureState: FutureStateDto,
    val pageTemplate: FutureStatePageTemplateDto
) : RecyclerFragment() {

    override val title: String
        get() = futureState.name

    override fun getCards(): List<Card<out CardHolder>> = listOf(
        TitleHtmlCard(
            title = futureState.name,
            html = pageTemplate.title.fillStateName(futureState)
        ),
        EnquiryCard(
                def = pageTemplate.customerEnquiryPrompt,
                futureState = futureState
        ) {
            // The event is tracked before navigating, and the variant comes from the same prompt
            // the card was built from.
            SalesAnalytics.track(SalesEvent.SELECTS_CUSTOMER_ENQUIRY,
                    SalesEvent.varient(pageTemplate.customerEnquiryPrompt.analyticsKey))
            pushFragment(SubmitCustomerEnquiryFragment(futureState))
        },
        agentEnquiryCard()
    )

    fun agentEnquiryCard(): EnquiryCard = EnquiryCard(
            def = pageTemplate.agentEnquiryPrompt,
            futureState = futureState
    ) {
        SalesAnalytics.track(SalesEvent.SELECTS_AGENT_ENQUIRY,
                SalesEvent.varient(pageTemplate.agentEnquiryPrompt.analyticsKey))
        pushFragment(SubmitAgentEnquiryFragment(futureState))
    }

    override fun getRequestedOrientation(): Int =
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * Replaces every occurrence of the #state_name# placeholder, so "Welcome to #state_name#" with a
 * state named Kano becomes "Welcome to Kano". Text without the placeholder comes back unchanged.
 */
fun String.fillStateName(futureState: FutureStateDto): String =
    this.replace("#state_name#", futureState.name)
