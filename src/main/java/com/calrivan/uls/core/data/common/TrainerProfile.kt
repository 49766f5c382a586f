package com.calrivan.uls.core.data.common

/**
 * Represents a trainer
 */
data class TrainerProfile(
    val trainerProfileId: Long,
    val partnerId: Long,
    val profileHtml: String,
    val imageUrl: String?,
    val phoneNumber: String?,
    val travelInfo: String?,
    val websiteUrl: String?
)
