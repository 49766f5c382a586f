/*
 * Carries a viewed list's profile type and country ISO code as an event.
 */
package com.calrivan.uls.core.data.common

data class ListViewedEvent(
    val profileType: String,
    val countryIso: String
) : BaseEvent
