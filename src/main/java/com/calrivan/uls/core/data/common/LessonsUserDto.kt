/*
 * Holds a lessons user, whose id and state may be null; the name, school, phone, trainer and
 * training fields default to null and can be reassigned after creation.
 */
package com.calrivan.uls.core.data.common

import org.threeten.bp.LocalDate

data class LessonsUserDto(
    val id: Int?,
    val creationId: String,
    val state: String?,
    val fcmToken: String?,
    var name: String? = null,
    var schoolName: String? = null,
    var phoneNumber: String? = null,
    var trainerName: String? = null,
    var trainingId: Int? = null,
    var trainingDate: LocalDate? = null
)
