/*
 * Plain data holder for an agent's name, phone, photo, location and id.
 */
package com.calrivan.uls.core.data.common

data class AgentPromoDto(
    val name: String,
    val phoneNumber: String,
    val photoUrl: String,
    val location: String,
    val id: Int
)
