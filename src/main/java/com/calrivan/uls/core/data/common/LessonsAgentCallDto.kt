/*
 * Pairs a lessons user id with an agent id for a call.
 */
package com.calrivan.uls.core.data.common

data class LessonsAgentCallDto(
    val lessonsUserId: Int,
    val agentId: Int
)
