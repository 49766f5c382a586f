/*
 * Parses the lesson-activities JSON asset into a map of named activity lists, and keeps one shared
 * instance that the model setup replaces.
 */
package com.calrivan.lessons.data.models

import android.content.Context
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.uls.core.util.Json

class LessonActivities : HashMap<String, List<LessonActivity>>() {
    /**
     * Reads the list under the "activities" key, and gives an empty list when the JSON has no such
     * key.
     */
    val activities: List<LessonActivity>
        get() = get("activities") ?: emptyList()

    companion object {

        // Starts empty until ModelInitialization assigns the parsed result.
        var lessonActivities: LessonActivities = LessonActivities()

        fun create(context: Context): LessonActivities {
            val activitiesJson = JSONAssetUpdate.File.LESSON_ACTIVITIES.load(context)
            return Json.fromJson<LessonActivities>(activitiesJson, LessonActivities::class.java)
        }
    }
}
