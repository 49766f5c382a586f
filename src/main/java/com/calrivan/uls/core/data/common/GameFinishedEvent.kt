/*
 * Event recording a finished game's score and its type string.
 */
package com.calrivan.uls.core.data.common

data class GameFinishedEvent(
    val score: Int,
    val type: String
) : BaseEvent
