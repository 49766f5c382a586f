package com.calrivan.uls.core.realm

import org.threeten.bp.Instant

/**
 * Lets a school be flagged as having changed child records, together with when they changed.
 */
interface SyncSchool {

    var childUpdateInstant: Instant?

    var childrenUpdated: Boolean
        get

    fun markChildUpdated() {
        childrenUpdated = true
    }
}
