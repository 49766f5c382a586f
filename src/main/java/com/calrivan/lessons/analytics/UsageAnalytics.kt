/*
 * Forwards app events to the Answers analytics service: content views built from an AnalyticsEvent
 * and an optional sound, shares tagged with their origin, and in-app purchases filled from billing
 * SKU details.
 */
package com.calrivan.lessons.analytics

import android.content.Context
import com.anjlab.android.iab.v3.SkuDetails
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.PurchaseEvent
import com.crashlytics.android.answers.ShareEvent
import com.calrivan.lessons.data.models.sound.Sound
import java.math.BigDecimal
import java.util.Currency

object UsageAnalytics {

    fun sendEvent(event: AnalyticsEvent, properties: MutableMap<String, Any> = mutableMapOf(), sound: Sound? = null, context: Context) {

        if (sound != null)  properties["Sound"] = sound.id

        // The AnalyticsEvent builds the content view itself from the sound, which may be null.
        Answers.getInstance().logContentView(event.contentViewEvent(sound))
    }

    fun sendShare(origin: String) {
        Answers.getInstance().logShare(ShareEvent().putContentName(origin))
    }

    fun sendPurchase(details: SkuDetails?) {
        val event = PurchaseEvent()
        // With null details the purchase event is still logged, but with none of its fields set.
        details?.let {
            // Currency.getInstance throws for a code that is not a valid ISO 4217 currency, so
            // nothing is logged in that case.
            Currency.getInstance(it.currency)?.let { event.putCurrency(it) }
            event.putItemId(details.productId)
            event.putItemName(details.title)
            event.putItemPrice(BigDecimal(details.priceValue))
            event.putItemType("inapp")
            event.putSuccess(true)
        }

        Answers.getInstance().logPurchase(event)
    }
}
