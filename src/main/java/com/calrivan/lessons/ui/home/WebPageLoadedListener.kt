/*
 * Web view listener that tracks a sales analytics event with the URL after each page finishes
 * loading, sending an empty string when the URL is null.
 */
package com.calrivan.lessons.ui.home

import com.calrivan.lessons.analytics.SalesAnalytics
import com.calrivan.lessons.analytics.SalesEvent
import com.thefinestartist.finestwebview.listeners.WebViewListener

class WebPageLoadedListener : WebViewListener() {

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)

        SalesAnalytics.track(SalesEvent.WEB_PAGE_LOADED, mapOf(
                "url" to (url ?: "")
        ))
    }
}
