package com.calrivan.uls.core.data.common

/**
 * Which app a build is, told apart by package name (see Context.getAppType).
 */
enum class AppType {
    /**
     * Declaration order sets ordinal(), so reordering changes any ordinal that was stored.
     */
    MONITORING,
    LESSONS,
    LESSONS_PRO
}
