/*
 * Lead data: state id, name, message, phone number and an optional user id.
 */
package com.calrivan.uls.core.data.common

data class LeadDetailsDto(
    val stateId: Int,
    val name: String,
    val message: String,
    val phoneNumber: String,
    val userId: Int?
)
