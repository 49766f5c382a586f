/*
 * Maps DownloadManager status constants to download states with display titles; NOT_STARTED uses
 * -1, outside those constants, for a download that has not begun.
 */
package com.calrivan.uls.core.data.app_update

import android.app.DownloadManager

enum class DownloadState(val code: Int, val title: String) {

    NOT_STARTED(-1, "Not Started"),
    PENDING(DownloadManager.STATUS_PENDING, "Pending"),
    RUNNING(DownloadManager.STATUS_RUNNING, "Downloading"),
    PAUSED(DownloadManager.STATUS_PAUSED, "Paused"),
    SUCCESSFUL(DownloadManager.STATUS_SUCCESSFUL, "Complete"),
    FAILED(DownloadManager.STATUS_FAILED, "Failed");
}
