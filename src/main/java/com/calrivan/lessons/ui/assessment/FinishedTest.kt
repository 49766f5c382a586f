/*
 * Holds one assessment run: start time taken at construction, a later-set end time, and its
 * answers.
 */
package com.calrivan.lessons.ui.assessment

import org.threeten.bp.LocalDateTime

class FinishedTest(val assessment: PupilAssessment) {

    val startDate = LocalDateTime.now()
    var endDate: LocalDateTime? = null
    var answers: MutableList<TestAnswer> = arrayListOf()

    /**
     * Empty string when no answer matches.
     */
    fun concatAnswers(correct: Boolean): String {
        return answers
            .filter { it.correct == correct }
            .map { it.question.text }
            .joinToString(", ")
    }
}
