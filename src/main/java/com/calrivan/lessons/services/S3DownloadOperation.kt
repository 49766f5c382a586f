/*
 * Wraps a single content-manager fetch as an Observable source. Each subscription first checks the
 * S3Manager cache and, only under DOWNLOAD_IF_NOT_CACHED, emits a cached item directly. Otherwise
 * it asks the content manager using the given policy and registers a successful item as cached. It
 * then emits exactly one item and completes, or it errors. Download percentages are published
 * separately on progress.
 */
package com.calrivan.lessons.services

import android.util.Log
import com.amazonaws.mobile.content.ContentDownloadPolicy
import com.amazonaws.mobile.content.ContentItem
import com.amazonaws.mobile.content.ContentProgressListener
import rx.Observable
import rx.Subscriber
import rx.subjects.PublishSubject

/**
 * Class to helo with downloading files from s3
 */
class S3DownloadOperation(val path: String, val downloadPolicy: ContentDownloadPolicy = ContentDownloadPolicy.DOWNLOAD_IF_NOT_CACHED)
    : Observable.OnSubscribe<ContentItem> {
    companion object {
        var TAG = "S3DownloadOperation"
            private set
    }
    class NoContentManagerException : Exception()

    val progress = PublishSubject.create<Int>()

    override fun call(subscriber: Subscriber<in ContentItem>?) {
        Log.d(TAG, "Starting $path")
        val item = S3Manager.availableFiles[path]
        /**
         * Any other policy, such as DOWNLOAD_IF_NEWER_EXIST, skips this shortcut and queries the
         * content manager even when a cached copy exists.
         */
        if (item != null && downloadPolicy == ContentDownloadPolicy.DOWNLOAD_IF_NOT_CACHED) {
            Log.d(TAG, "Returning Cached $path")
            subscriber?.onNext(item)
            subscriber?.onCompleted()
            return
        }
        S3Manager.contentManager?.let {
            it.getContent(path, 0, downloadPolicy, true, object : ContentProgressListener {
                override fun onSuccess(contentItem: ContentItem) {
                    S3Manager.registerContentItemAsCached(contentItem)
                    subscriber?.onNext(contentItem)
                    subscriber?.onCompleted()
                    Log.d(TAG, "Fetched $path")
                }

                override fun onError(fileName: String, ex: Exception) {
                    Log.d(TAG, "Error $fileName, $ex")
                    subscriber?.onError(ex)
                }

                override fun onProgressUpdate(fileName: String, isWaiting: Boolean, bytesCurrent: Long, bytesTotal: Long) {
                    if (bytesTotal.toInt() != 0) {
                        // The multiplication happens in Long before the division, so the result is
                        // not truncated to zero: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        val n = (bytesCurrent * 100 / bytesTotal).toInt()
                        progress.onNext(n)
                    }
                }
            })
        } ?: subscriber?.onError(NoContentManagerException())
    }
}
