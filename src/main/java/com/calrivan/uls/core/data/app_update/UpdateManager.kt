package com.calrivan.uls.core.data.app_update

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import java.io.File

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

/**
 * Downloads the apk of the update kept in AppUpdateCache with Android's DownloadManager, into the
 * public Downloads folder under the update's file name. The download id is kept in the
 * "UpdateManager" preferences, so a download goes on across screens and restarts. While a
 * listener is set, the download is polled twice a second and its state and progress reported;
 * polling stops once it has succeeded or failed.
 */
object UpdateManager {

    private const val downloadIdKey = "downloadId"
    private const val pollMillis = 500L

    var listener: UpdateManagerListener? = null

    private lateinit var context: Context
    private val downloadManager get() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val prefs: SharedPreferences get() = context.getSharedPreferences("UpdateManager", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())
    private val poll = Runnable { pollDownload() }

    private var downloadId: Long?
        get() = prefs.getLong(downloadIdKey, -1).takeIf { it != -1L }
        set(value) { prefs.edit().putLong(downloadIdKey, value ?: -1).commit() }

    /**
     * Full path of the apk of the required update, or null when there is none.
     */
    val fileName: String?
        get() = AppUpdateCache.getRequiredUpdate()?.let {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), it.fileName).path
        }

    fun setup(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Goes on with the stored download, or starts one when there is none.
     */
    fun resumeUpdate() {
        val id = downloadId
        if (id != null && query(id) { true } == true) pollDownload()
        else startUpdate()
    }

    /**
     * Starts a new download of the required update's apk, replacing any earlier one.
     */
    fun startUpdate() {
        val update = AppUpdateCache.getRequiredUpdate() ?: return
        removeDownload()
        val request = DownloadManager.Request(Uri.parse(update.downloadUrl))
            .setTitle("App Update")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, update.fileName)
        downloadId = downloadManager.enqueue(request)
        pollDownload()
    }

    fun restartUpdate() {
        startUpdate()
    }

    /**
     * Forgets the update: its download and apk are removed and the cached update cleared.
     */
    fun resetUpdates(context: Context) {
        setup(context)
        removeDownload()
        AppUpdateCache.clearUpdate()
    }

    /**
     * At start-up: once the installed version is no older than the cached update, the update and
     * its download are cleared.
     */
    fun clearUpdateIfNeeded(context: Context) {
        if (!AppUpdateCache.isUpdateRequired(context)) resetUpdates(context)
    }

    private fun removeDownload() {
        handler.removeCallbacks(poll)
        downloadId?.let { downloadManager.remove(it) }
        downloadId = null
        fileName?.let { File(it).delete() }
    }

    private fun <T> query(id: Long, read: (Cursor) -> T): T? =
        downloadManager.query(DownloadManager.Query().setFilterById(id))?.use { cursor ->
            if (cursor.moveToFirst()) read(cursor) else null
        }

    private fun pollDownload() {
        handler.removeCallbacks(poll)
        val id = downloadId ?: return
        val state = query(id) { cursor ->
            val state = cursor.state
            if (state == DownloadState.FAILED) listener?.downloadFailed(cursor.failureReason)
            else listener?.downloadUpdated(state, cursor.progress)
            state
        }
        when (state) {
            // The download was removed outside the app: report it failed so it can be started again.
            null -> listener?.downloadUpdated(DownloadState.FAILED, null)
            DownloadState.SUCCESSFUL, DownloadState.FAILED -> Unit
            else -> if (listener != null) handler.postDelayed(poll, pollMillis)
        }
    }
}
