/*
 * Mutable per-sound usage totals keyed by soundId, with a list of lesson sessions that starts
 * empty unless one is passed in.
 */
package com.calrivan.lessons.analytics

class SoundUsage(
    val soundId: String,
    var numOpens: Int,
    var secondsInLesson: Int,
    var audioPlays: Int,
    var songPlays: Int,
    var formationPlays: Int,
    var blendingPlays: Int,
    var soundingPlays: Int,
    val sessions: MutableList<LessonSession> = mutableListOf()
)
