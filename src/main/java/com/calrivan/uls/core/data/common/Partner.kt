/*
 * Describes a partner who may have a trainer profile, a distributor profile, both or neither. Its
 * derived properties choose the partner type, profile id and phone number from whichever profiles
 * exist.
 */
package com.calrivan.uls.core.data.common

data class Partner(
    val id: Long,
    val email: String,
    val name: String,
    val country: CountryDto,
    val trainerProfile: TrainerProfile?,
    val distributorProfile: DistributorProfile?
) {
    val partnerType: String
        get() = when {
            // Only a partner with a distributor profile and no trainer profile is a distributor;
            // having both or neither counts as trainer.
            trainerProfile == null && distributorProfile != null -> "distributor"
            else -> "trainer"
        }

    val profileId: Long
        get() = when {
            // When both profiles exist, the trainer profile id wins; with neither, the result is
            // 0.
            trainerProfile != null -> trainerProfile.trainerProfileId
            distributorProfile != null -> distributorProfile.distributorProfileId
            else -> 0L
        }

    /**
     * The number to call: a non-empty trainer number wins over the distributor number.
     */
    val phoneNumber: String?
        get() = trainerProfile?.phoneNumber.takeUnless { it.isNullOrEmpty() } ?: distributorProfile?.phoneNumber
}
