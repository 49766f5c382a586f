/*
 * Analytics payload naming the contacted profile, its partner and the contact method.
 */
package com.calrivan.uls.core.data.common

data class ContactedEvent(
    val profileType: String,
    val profileId: Long,
    val partnerId: Long,
    val method: String
) : BaseEvent
