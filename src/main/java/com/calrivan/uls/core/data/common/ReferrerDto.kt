/*
 * Holds an instance id with an optional token and app link.
 */
package com.calrivan.uls.core.data.common

data class ReferrerDto(
    val instanceId: String,
    val instanceToken: String?,
    val appLink: String?,
)
