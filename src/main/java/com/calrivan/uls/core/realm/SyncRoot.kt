package com.calrivan.uls.core.realm

import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.isToday
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

interface SyncRoot {

    var _lastRootSync: String?
    val hasSyncedToday: Boolean get() =  lastRootSync?.let { LocalDateTime.ofInstant(it, ZoneId.systemDefault()).toLocalDate().isToday() } ?: false

    /**
     * Green for synced today, faded yellow for synced before today, very light yellow for never
     * synced.
     */
    val syncColor: Int get() = if (hasSyncedToday) R.color.jollyGreenVeryLight
                        else if (lastRootSync != null) R.color.jollyYellowFaded
                        else R.color.jollyYellowVeryLight // never synced

    val syncDescription: String get() = "Last Synced: ${lastRootSync.timeSinceDescription()}"
}
