/*
 * An integer version code paired with the app type it belongs to.
 */
package com.calrivan.uls.core.data.common

data class AppVersionDto(
    val versionCode: Int,
    val type: AppType
)
