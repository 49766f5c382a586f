/*
 * Shared key strings, kept in one place so code that writes and code that reads the same entries
 * use identical names.
 */
package com.calrivan.uls.core.util

object Constants {
    const val partnerIdKey = "PARTNER_KEY"
    const val appLinkKey = "APP_LINK_KEY"
    const val instanceIdKey = "INSTANCE_KEY"
    const val analyticsPrefKey = "AnalyticsInfo"
}
