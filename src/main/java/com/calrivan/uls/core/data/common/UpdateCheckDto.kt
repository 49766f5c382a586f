/*
 * Wraps an update check result whose app update part may be null.
 */
package com.calrivan.uls.core.data.common

data class UpdateCheckDto(
    val appUpdate: AppUpdateDto?,
)
