/*
 * Holds a lesson's sections keyed by component, decoded from the JSON string stored under
 * LessonSections in the arguments.
 */
package com.calrivan.lessons.ui.lesson.lesson

import com.calrivan.lessons.data.models.Lesson
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.util.Json
import com.google.gson.reflect.TypeToken

import java.util.HashMap

class LessonLocaleFragment : NavigationFragment() {
    override val title: String = ""

    /**
     * The TypeToken keeps the generic map type, so Gson builds Component keys and LessonSection
     * values. If the arguments are null, the first read throws.
     */
    val sections : HashMap<Lesson.Component, Lesson.LessonSection> by lazy {
        val type = object : TypeToken<HashMap<Lesson.Component, Lesson.LessonSection>>() {}.type
        val sectionsJson = arguments!!.getString("LessonSections")
        Json.gson.fromJson(sectionsJson, type) as HashMap<Lesson.Component, Lesson.LessonSection>
    }
}
