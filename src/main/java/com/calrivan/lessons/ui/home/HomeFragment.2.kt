package com.calrivan.lessons.ui.home

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.calrivan.lessons.ui.nigeria.sales.FutureStateFragment
import com.calrivan.lessons.ui.nigeria.sales.NigeriaSalesFragment
import com.calrivan.lessons.ui.nigeria.sales.OperatingStateFragment
import com.calrivan.lessons.ui.nigeria.sales.card.fetchSalesPackageWithCaching
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.doRequest
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.pushFragment

/**
 * Opens the URL with an external ACTION_VIEW intent rather than pushing a fragment, then records
 * the same WEB_PAGE_LOADED event as the in-app web view listener.
 */
fun NavigationFragment.pushWebViewFragment(baseUrl: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(baseUrl)
    startActivity(intent)

    SalesAnalytics.track(SalesEvent.WEB_PAGE_LOADED, mapOf(
            "url" to baseUrl
    ))
}

fun NavigationFragment.pushNigeriaSalesFragment() {
    NigerianUser.sync(context)
    // The sales package is fetched only after the user is synced, and the fragment is pushed only
    // when the request succeeds; on failure nothing is pushed.
    doRequest(Api.lessons.fetchSalesPackageWithCaching(fragment.context), { salesConfig: SalesPackageDto ->
        pushFragment(NigeriaSalesFragment(salesConfig), parentFragment?.fragmentManager)
    })
}

fun NavigationFragment.pushStateAgentsFragment() {
    NigerianUser.sync(context)
    doRequest(Api.lessons.fetchSalesPackageWithCaching(fragment.context), { salesConfig: SalesPackageDto ->
        val state = NigerianUser.load(context).state
        // State names are matched case-insensitively; operating states take priority over future
        // states when a name appears in both.
        val operatingState = salesConfig.operatingStates.find {
            it.name.equals(state, ignoreCase = true)
        }
        if (operatingState != null) {
            pushFragment(OperatingStateFragment(operatingState, salesConfig.futureStatePage),
                    parentFragment?.fragmentManager)
        } else {
            // If the user's state matches neither list, no fragment is pushed and the tap does
            // nothing.
            salesConfig.futureStates.find {
                it.name.equals(state, ignoreCase = true)
            }?.let {
                pushFragment(FutureStateFragment(it, salesConfig.futureStatePage),
                        parentFragment?.fragmentManager)
            }
        }
    })
}

/**
 * Only true for landscape; square or undefined orientation counts as not horizontal.
 */
fun Context.isHorizontal()  = resources.configuration.orientation ==

        Configuration.ORIENTATION_LANDSCAPE
