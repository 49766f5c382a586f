/*
 * Stores a root record's last sync time as a string in _lastRootSync, exposes it as an Instant
 * through NullableInstantDelegate, and derives a status colour and a "time since" label from it.
 */
package com.calrivan.uls.core.realm

import com.cesarferreira.pluralize.pluralize
import com.calrivan.uls.core.R
import com.calrivan.uls.core.delegates.NullableInstantDelegate
import com.calrivan.uls.core.util.isToday
import com.calrivan.uls.core.util.roundDown
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

interface SyncRoot {

    var _lastRootSync: String?
    val hasSyncedToday: Boolean get() =  lastRootSync?.let { LocalDateTime.ofInstant(it, ZoneId.systemDefault()).toLocalDate().isToday() } ?: false

    /**
     * Green when synced on today's local date, faded yellow when synced on an earlier date, and
     * very light yellow when never synced.
     */
    val syncColor: Int get() = if (hasSyncedToday) R.color.jollyGreenVeryLight
                        else if (lastRootSync != null) R.color.jollyYellowFaded
                        else R.color.jollyYellowVeryLight // never synced

    val syncDescription: String get() = "Last Synced: ${lastRootSync.timeSinceDescription()}"
}

var SyncRoot.lastRootSync: Instant? by NullableInstantDelegate(SyncRoot::_lastRootSync)


fun Instant?.timeSinceDescription(): String {
    this?.let {
        val duration = Duration.between(LocalDateTime.ofInstant(it, ZoneId.systemDefault()), LocalDateTime.now())

        // Uses the coarsest non-zero unit. For 90 minutes, toHours() is 1, so the minute text is
        // dropped and the result is "1 Hour Ago"; for 26 hours, it is "1 Day Ago".
        val min = duration.toMinutes().roundDown().let { min ->
            "$min ${pluraliseIfMultiple(min,"Minute")} Ago"
        }.takeIf { duration.toHours().roundDown() == 0 && duration.toDays().roundDown() == 0 }

        val hours = duration.toHours().roundDown().let { hr ->
            "$hr ${pluraliseIfMultiple(hr ,"Hour")} Ago"
        }.takeIf { duration.toDays().roundDown() == 0 }

        val days = duration.toDays().roundDown().let { day ->
            "$day ${pluraliseIfMultiple(day ,"Day")} Ago"
        }

        return min ?: hours ?: days
    }
    // A null instant means the record has never synced.
    return "Never"
}

fun pluraliseIfMultiple(number:Int, string:String): String = pluralize(string, number)
