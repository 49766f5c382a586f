/*
 * Creates one shared content manager through the mobile client, then records which files under two
 * path prefixes are already cached on the device. createContentManager must finish before
 * availableFiles is filled, and the listing runs on the io scheduler after the manager callback
 * fires.
 */
package com.calrivan.lessons.services

import android.util.Log
import com.amazonaws.mobile.AWSMobileClient
import com.amazonaws.mobile.content.ContentItem
import com.amazonaws.mobile.content.ContentManager
import com.amazonaws.mobile.content.ContentState
import rx.Observable
import rx.schedulers.Schedulers

object S3Manager {

    var contentManager: ContentManager? = null

    val availableFiles = HashMap<String, ContentItem>()

    fun createContentManager(): Observable<Unit> {

        // If a manager already exists, this emits at once and does not list the files again.
        contentManager?.let {
            return Observable.just(null)
        }
        return Observable.create<Unit> { subs ->
            AWSMobileClient.defaultMobileClient().createDefaultContentManager { contentManager ->
                this.contentManager = contentManager
                subs.onNext(null)
                subs.onCompleted()
            }

        }.observeOn(Schedulers.io())
                .map { fetchListOfAvailableFiles(); null }
    }

    private fun fetchListOfAvailableFiles() {
        val prefixes = listOf("resources/word_", "json/json_")

        for (prefix in prefixes) {
            val availableContentIterator = contentManager?.getAvailableContentIterator(prefix)
            if (availableContentIterator != null) {
                // Stops when the next item would block, so the map holds only what the iterator
                // had ready.
                while (!availableContentIterator.willNextBlock() && availableContentIterator.hasNext()) {
                    val item = availableContentIterator.next()
                    registerContentItemAsCached(item)
                }

            }

        }

    }

    fun registerContentItemAsCached(contentItem: ContentItem) {
        // Items that are not CACHED are ignored, and a repeated path overwrites the earlier entry.
        if (contentItem.contentState == ContentState.CACHED) {
            Log.d("S3Manager", "Item Cached ${contentItem.filePath}")
            availableFiles.put(contentItem.filePath, contentItem)
        }
    }
}
