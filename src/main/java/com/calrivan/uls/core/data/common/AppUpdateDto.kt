/*
 * Update offer; UpdateManager takes the apk file name from downloadUrl's last path segment.
 */
package com.calrivan.uls.core.data.common

data class AppUpdateDto(
    val appVersion: AppVersionDto,
    val downloadUrl: String
)
