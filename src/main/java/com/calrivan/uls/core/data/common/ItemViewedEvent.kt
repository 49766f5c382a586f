/*
 * Event identifying a viewed profile by its type and id, plus a partner id.
 */
package com.calrivan.uls.core.data.common

data class ItemViewedEvent(
    val profileType: String,
    val profileId: Long,
    val partnerId: Long
) : BaseEvent
