/*
 * Holds a distributor's contact and location details; only the two ids are non-null.
 */
package com.calrivan.uls.core.data.common

data class DistributorProfile (
    val distributorProfileId: Long,
    val partnerId: Long,
    val mobileNumber: String?,
    val phoneNumber: String?,
    val state: String?,
    val town: String?,
    val websiteUrl: String?
)
