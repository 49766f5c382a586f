/*
 * Downloads a list of asset keys one at a time in the background. Once the content manager is
 * ready, each finished or failed download starts the next one. The queue therefore drains in order
 * until it is empty or no allowed connection is present. The companion keeps one app-wide preload
 * built from every download group, and starting a new preload first empties the old one's queue.
 */
package com.calrivan.lessons.services

import android.content.Context
import android.net.ConnectivityManager
import com.crashlytics.android.Crashlytics
import com.calrivan.lessons.data.models.config.Config
import java.util.ArrayList
import java.util.LinkedList
import rx.Observable
import rx.schedulers.Schedulers

class AssetDownload(queue: List<String>, val context: Context) {

    /**
     * Keys are taken from the front. Replacing this with an empty list stops a running chain once
     * its current file ends.
     */
    var queue = LinkedList<String>()

    init {
        this.queue.addAll(queue)
    }

    fun startDownloads() {
        S3Manager.createContentManager().subscribe({ downloadNextFile() }, { e -> Crashlytics.logException(e) })
    }

    fun stopDownloads() {
        queue = LinkedList<String>()
    }

    fun onCorrectConnectionForDownload(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

        if (wifi != null && wifi.isConnectedOrConnecting) {
            // On mobile data, downloads are allowed only with the DOWNLOAD_ALL preference. A null
            // config counts as not allowed.
            return true
        } else if (mobile != null && mobile.isConnectedOrConnecting) {
            return Config.config?.audioFetchPreference == Config.AudioFetchPreference.DOWNLOAD_ALL
        } else {
            return false
        }
    }

    private fun downloadNextFile() {
        // If this check fails, the chain ends and the remaining keys stay queued.
        if (queue.size > 0 && onCorrectConnectionForDownload()) {
            val item = queue.removeFirst()
            downloadFile(item.toString())
        }
    }

    fun downloadFile(key: String) {
        Observable.create(S3DownloadOperation(key))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe({ downloadNextFile() }, { downloadNextFile() })
    }

    companion object {

        private val TAG = "AssetDownload"
        private var fullPreload: AssetDownload? = null

        fun downloadAllFiles(context: Context) {
            fullPreload?.stopDownloads()

            val keys = ArrayList<String>()

            for (group in AssetGroup.downloadGroups()) {
                keys.addAll(group.downloadKeys())
            }

            // The application context is kept so the long-running preload does not hold the
            // caller's context.
            fullPreload = AssetDownload(keys, context.applicationContext)
            fullPreload?.startDownloads()

        }
    }
}
