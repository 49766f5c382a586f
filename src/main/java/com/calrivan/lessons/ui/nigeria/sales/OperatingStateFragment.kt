/*
 * Lists one operating state's team as a portrait card list and lets the user phone a member.
 * getCards stacks an intro, an optional manager section, an agents heading with one card per
 * agent, and an agent enquiry card; each person card routes its tap to callPerson. callPerson
 * needs the CALL_PHONE permission. With it, it dials, logs analytics and reports the call to the
 * lessons API; without it, it asks for the permission and the user must tap again.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.analytics.SalesEvent.Companion.varient
import com.calrivan.lessons.ui.nigeria.sales.card.AgentPromoCard
import com.calrivan.lessons.ui.nigeria.sales.card.EnquiryCard
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.AgentPromoDto
import com.calrivan.uls.core.data.common.FutureStateDto
import com.calrivan.uls.core.data.common.FutureStatePageTemplateDto
import com.calrivan.uls.core.data.common.LessonsAgentCallDto
import com.calrivan.uls.core.data.common.OperatingStateDto
import com.calrivan.uls.core.startIntent
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pushFragment

class OperatingStateFragment(val state: OperatingStateDto, val pageTemplate: FutureStatePageTemplateDto) : RecyclerFragment() {
    override val title: String get() = state.name

    override fun getCards(): List<Card<out CardHolder>> {
        // Example: a state without a manager and with two agents gives 1 + 0 + 1 + 2 + 1 = 5
        // cards; the agents heading is added even when the agents list is empty.
        return emptyList<Card<out CardHolder>>()
                .plus(
                        TitleHtmlCard("${state.name} Team",
                                "Our Team in ${state.name} is ready to deliver trainings, and take orders for materials.<br><br>Select an agent, and call them to coordinate."
                        )
                )
                .plus(
                        managerCards()
                        +
                        listOf(
                        MediumTitle("Jolly Phonics Agents")
                        )
                )
                .plus(
                        state.agents.map { AgentPromoCard(it) {
                            callPerson(it)
                        } }
                )
                .plus(
                        agentEnquiryCard()
                )
    }

    override fun getRequestedOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun managerCards() : List<Card<out CardHolder>> {
        // A null manager yields an empty list, dropping both the Manager heading and the manager's
        // card.
        return state.manager?.let { manager ->
            listOf(
                    MediumTitle("Manager"),
                    AgentPromoCard(manager) {
                        callPerson(manager)
                    }
            )

        } ?: listOf()
    }

    fun callPerson(agent: AgentPromoDto) {
        val permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // Uri.fromParts puts the number in the URI's scheme-specific part and encodes
            // characters where needed.
            val callIntent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", agent.phoneNumber, null))
            context.startIntent(context, callIntent)
            SalesAnalytics.track(SalesEvent.CALLS_AGENT, mapOf("name" to agent.name))

            // The call is reported to the server only when the saved user has an id; the empty
            // lambda means nothing here reacts to the response.
            NigerianUser.load(context).id?.let { user ->
                val logCallDto = LessonsAgentCallDto(user, agent.id)
                doRequest(Api.lessons.logCall(logCallDto), {}, false)
            }
        } else {
            // This cast requires the fragment's context to be an Activity. The call is not placed
            // once the user approves, which is why the toast asks for a second press.
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.CALL_PHONE), 100)
            val toast = Toast.makeText(context, "Approve the permission, and then press call again", Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView
                .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The last assignment is the one in effect: with FOCUS_AFTER_DESCENDANTS the list takes
        // focus only when none of its children want it.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

    }
    fun agentEnquiryCard(): EnquiryCard {
        // The enquiry targets this same state: one FutureStateDto built from its name and id goes
        // both to the card and to the SubmitAgentEnquiryFragment pushed on tap.
        val defaultFutureState = FutureStateDto(name = state.name, id = state.id)

        return EnquiryCard(pageTemplate.agentEnquiryPrompt,
                defaultFutureState
        ) {
            SalesAnalytics.track(SalesEvent.SELECTS_AGENT_ENQUIRY,
                    varient(pageTemplate.agentEnquiryPrompt.analyticsKey))
            pushFragment(SubmitAgentEnquiryFragment(defaultFutureState))
        }
    }

}
