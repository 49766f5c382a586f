/*
 * One analytics record: event type, timestamp, optional app-link fields and optional event
 * payload.
 */
package com.calrivan.uls.core.data.common

data class AnalyticsData(
    val timestamp: String,
    val eventType: EventType,
    val appLink: String?,
    val appLinkPartnerId: Long?,
    val instanceId: String,
    val payload: BaseEvent? = null
)
