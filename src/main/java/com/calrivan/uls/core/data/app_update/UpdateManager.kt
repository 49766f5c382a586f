package com.calrivan.uls.core.data.app_update

import android.database.Cursor

import com.calrivan.uls.core.data.common.AppUpdateDto

/**
 * Throws if the column is absent, since getColumnIndex then returns -1 and getInt rejects it.
 */
private fun Cursor.getColumnValue(column: String): Int {
    return getInt(getColumnIndex(column))
}

/**
 * Takes the text after the last slash; with no slash, lastIndexOf gives -1, so the whole URL is
 * returned.
 */
internal val AppUpdateDto.fileName
    get() = downloadUrl.let {
        val fileNameIndex = it.lastIndexOf('/') + 1
        it.substring(fileNameIndex)
    }

/**
 * Any status code with no matching DownloadState is reported as FAILED.
 */
internal val Cursor.state
    get() = getColumnValue("status").run {
        DownloadState.values().find { it.code == this } ?: DownloadState.FAILED
    }

/**
 * Reason codes with no matching DownloadFailure map to UNKNOWN.
 */
internal val Cursor.failureReason
    get() = getColumnValue("reason").run {
        DownloadFailure.values().find { it.code == this } ?: DownloadFailure.UNKNOWN
    }

/**
 * Percentage from 0 to 100, e.g. 512 of 2048 bytes gives 25.0; a total of -1 means unknown size
 * and yields 0.0.
 */
internal val Cursor.progress
    get() = getColumnValue("total_size").let { totalSize ->
        getColumnValue("bytes_so_far").let { bytesSoFar ->
            when (totalSize) {
                -1 -> 0.0
                else -> (bytesSoFar * 100.toDouble() / totalSize.toDouble())
            }
        }
    }
