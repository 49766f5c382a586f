/*
 * Callbacks for a polled update download: state with percent progress, or failure reason.
 */
package com.calrivan.uls.core.data.app_update

interface UpdateManagerListener {
    fun downloadUpdated(state: DownloadState, progress: Double?)

    fun downloadFailed(failure: DownloadFailure)
}
