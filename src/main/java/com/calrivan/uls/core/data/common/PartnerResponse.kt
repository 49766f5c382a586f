/*
 * Holds trainer and distributor partner lists and labels which kinds are present.
 */
package com.calrivan.uls.core.data.common

data class PartnerResponse(
    val trainers: List<Partner>,
    val distributors: List<Partner>,
) {
    val type: String
        get() = when {
            trainers.isNotEmpty() && distributors.isNotEmpty() -> "both"
            trainers.isNotEmpty() -> "trainer"
            distributors.isNotEmpty() -> "distributor"
            else -> "trainer"
        }
}
