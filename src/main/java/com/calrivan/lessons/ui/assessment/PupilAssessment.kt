/*
 * Holds an assessment's identifier, sections and optional expiry year.
 */
package com.calrivan.lessons.ui.assessment

class PupilAssessment(
  val identifier : AssessmentIdentifier,
  val sections : List<TestSection>,
  val expiryYear : Int?
)
