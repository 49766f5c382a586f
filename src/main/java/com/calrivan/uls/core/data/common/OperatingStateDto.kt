/*
 * Groups an operating state's name and id with an optional manager and its agents.
 */
package com.calrivan.uls.core.data.common

data class OperatingStateDto(
    val name: String,
    val manager: AgentPromoDto?,
    val agents: List<AgentPromoDto>,
    val id: Int
)
