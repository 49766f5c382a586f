/*
 * Builds a portrait list screen for picking a state. It shows a heading card, then one row per
 * operating state under "Focus States", then one row per future state under "Other States".
 * Tapping a row logs an analytics event and pushes a detail fragment for that state. Both kinds of
 * detail fragment receive the package's futureStatePage.
 */
package com.calrivan.lessons.ui.nigeria.sales

import android.content.pm.ActivityInfo
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleBigText
import com.calrivan.uls.core.ui.cards.reusable.TitleHtmlCard
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.pushFragment

class SelectStateFragment(val salesPackage: SalesPackageDto) : RecyclerFragment() {
    override fun getCards(): List<Card<out CardHolder>> {
        // Starting from a typed empty list lets plus join single cards and mapped lists into one
        // List<Card<out CardHolder>>. For example, two operating states and three future states
        // give 1+1+2+1+3 = 8 cards.
        return listOf<Card<out CardHolder>>() +
            TitleHtmlCard("Select Your State",
                "Our teams operate across Nigeria. <br><br> Select your state to begin",
                {}, TitleBigText.layoutId) +
            MediumTitle("Focus States") +

            salesPackage.operatingStates.map { operatingState ->
                TitleStatusRow(operatingState.name, {
                    // The event is logged before the push, so the tap is counted before the next
                    // screen opens.
                    SalesAnalytics.track(SalesEvent.SELECTS_FOCUS_STATE)
                    pushFragment(
                        OperatingStateFragment(
                            operatingState,
                            salesPackage.futureStatePage
                        )
                    )
                })
            } +
            MediumTitle("Other States") +
            salesPackage.futureStates.map { futureState ->
                TitleStatusRow(futureState.name, {
                    // A separate event tells taps on other states apart from taps on focus states.
                    SalesAnalytics.track(SalesEvent.SELECTS_OTHER_STATE)
                    pushFragment(
                        FutureStateFragment(
                            futureState,
                            salesPackage.futureStatePage
                        )
                    )
                })
            }
    }

    override val title = "Get Materials"
    /**
     * Locks this screen to portrait.
     */
    override fun getRequestedOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
