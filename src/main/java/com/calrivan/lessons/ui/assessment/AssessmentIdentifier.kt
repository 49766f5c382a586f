/*
 * Lists the assessments, each with a display name and an expiry year, and exposes the screening
 * tests that have not yet expired. load returns this identifier's entry from the map that
 * TestsFile.load builds.
 */
package com.calrivan.lessons.ui.assessment

import android.content.Context

import org.threeten.bp.LocalDate

enum class AssessmentIdentifier(val assesmentName: String, val expiryYear: Int?) {
    LETTER_SOUNDS("Letter Sounds", 0),
    PHONICS_SCREENING_2016("2016 Phonics Screening", 2019),
    PHONICS_SCREENING_2017("2017 Phonics Screening", 2020);

    companion object {

        val allScreeningTests: List<AssessmentIdentifier> = listOf(PHONICS_SCREENING_2016, PHONICS_SCREENING_2017)

        // Screening tests not yet expired, evaluated once when the class is loaded
        val screeningTests: List<AssessmentIdentifier> =
                allScreeningTests.filter { it.expiryYear!! >= LocalDate.now().year }
    }

    fun load(context: Context): PupilAssessment {
        // The !! throws if TestsFile has no entry for this identifier.
        return TestsFile.load(context)[this]!!
    }

}
