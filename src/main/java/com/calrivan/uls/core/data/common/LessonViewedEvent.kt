/*
 * Carries the type, group and item of a viewed lesson as an event.
 */
package com.calrivan.uls.core.data.common

data class LessonViewedEvent(
    val type: String,
    val groupId: String,
    val itemId: String
) : BaseEvent
