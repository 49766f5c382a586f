/*
 * Sends each sales event to both the Mixpanel and Firebase trackers, copying the same string
 * properties into each library's own container.
 */
package com.calrivan.lessons.analytics

import android.os.Bundle
import org.json.JSONObject

object SalesAnalytics {
    val token = "YOUR_MIXPANEL_TOKEN"

    fun track(event: SalesEvent, properties: Map<String, String> = mapOf()) {
        val mixpanelProperties = JSONObject()
        val firebaseProperties = Bundle()

        properties.forEach { (key, value) ->
            mixpanelProperties.put(key, value)
            firebaseProperties.putString(key, value)
        }

        // Each service gets its own name for the event, taken from the event itself.
        Anly.mixpanel.track(event.mixpanelName(), mixpanelProperties)
        Anly.firebase.logEvent(event.firebaseName(), firebaseProperties)
    }
}
