/*
 * Plain data for one lesson activity, filled from the activities JSON by title, description and
 * number.
 */
package com.calrivan.lessons.data.models

class LessonActivity(
    val title: String,
    val description: String,
    val number: Int
)
