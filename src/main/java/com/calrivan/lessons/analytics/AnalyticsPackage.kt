/*
 * Holds mutable sound and blending usage maps keyed by string, with a start date that defaults to
 * today.
 */
package com.calrivan.lessons.analytics

import org.threeten.bp.LocalDate

class AnalyticsPackage(

    val firstDate: LocalDate = LocalDate.now(),
    val soundUsage: MutableMap<String, SoundUsage> = mutableMapOf(),
    val blendingUsage: MutableMap<String, BlendingUsage> = mutableMapOf()

)
