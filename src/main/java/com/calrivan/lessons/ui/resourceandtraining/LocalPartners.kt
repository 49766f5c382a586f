/*
 * ResourceAndTrainingInput holding a country code; two instances are equal when their codes match.
 */
package com.calrivan.lessons.ui.resourceandtraining

data class LocalPartners(val countryCode: String) : ResourceAndTrainingInput()
