// Stand-in for the AWS Mobile Hub content manager (com.amazonaws.mobile.content.ContentManager; generated code, not
// served), which fetched files from an S3 bucket into a local cache.
//
// Here the bucket is a local folder named by the system property "content.store" (System.getProperty, read on every
// call, e.g. -Dcontent.store=/path/to/bucket or System.setProperty("content.store", path)). A file's path in the store
// is its path under that folder, e.g. "json/json_alternatives.json". Without the property the store is empty, so every
// fetch that needs the store fails through the listener's onError.
// Fetched files are copied into <context.cacheDir>/content/<path>, which is the cache that the available-content
// iterator lists. The cache is never evicted, so pinning changes nothing.
package com.amazonaws.mobile.content

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ContentManager(context: Context) {

    /** The local cache: <cacheDir>/content. */
    val cacheFolder = File(context.cacheDir, "content")

    /** The folder standing in for the bucket, or null when the "content.store" property is not set. */
    val storeFolder: File?
        get() = System.getProperty(STORE_PROPERTY)?.takeIf { it.isNotEmpty() }?.let { File(it) }

    /**
     * Fetches the content at path into the cache and reports it to the listener, on the calling thread, before
     * returning.
     * DOWNLOAD_IF_NOT_CACHED returns a cached copy without reading the store; DOWNLOAD_IF_NEWER_EXIST returns the cached
     * copy unless the store's file was modified after it. Otherwise the store's file is copied into the cache, with
     * progress reported as it goes. A file missing from the store (or no store) ends in onError.
     * size is the expected size (0 when unknown); the progress total is the store file's own length. pin would keep
     * the file from eviction, and nothing is evicted from this cache.
     */
    fun getContent(path: String, size: Long, policy: ContentDownloadPolicy, pin: Boolean, listener: ContentProgressListener) {
        val cached = File(cacheFolder, path)

        if (policy == ContentDownloadPolicy.DOWNLOAD_IF_NOT_CACHED && cached.isFile) {
            listener.onSuccess(ContentItem(path, cached, ContentState.CACHED))
            return
        }

        val store = storeFolder
        val source = store?.let { File(it, path) }
        if (source == null || !source.isFile) {
            val reason = if (store == null) "no content store is set (system property $STORE_PROPERTY)" else "$path is not in the content store $store"
            listener.onError(path, FileNotFoundException(reason))
            return
        }

        if (policy == ContentDownloadPolicy.DOWNLOAD_IF_NEWER_EXIST && cached.isFile && source.lastModified() <= cached.lastModified()) {
            listener.onSuccess(ContentItem(path, cached, ContentState.CACHED))
            return
        }

        try {
            copy(path, source, cached, listener)
        } catch (e: IOException) {
            listener.onError(path, e)
            return
        }
        listener.onSuccess(ContentItem(path, cached, ContentState.CACHED))
    }

    /**
     * Copies through a temporary file beside the target, so an interrupted copy never leaves a partial cached file.
     */
    private fun copy(path: String, source: File, target: File, listener: ContentProgressListener) {
        val total = source.length()
        target.parentFile?.mkdirs()
        val partial = File(target.path + ".part")
        try {
            listener.onProgressUpdate(path, false, 0, total)
            FileInputStream(source).use { input ->
                FileOutputStream(partial).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var copied = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        copied += n
                        listener.onProgressUpdate(path, false, copied, total)
                    }
                }
            }
            if (!partial.renameTo(target)) {
                // renameTo does not replace an existing file on every platform
                target.delete()
                if (!partial.renameTo(target)) throw IOException("could not move $partial to $target")
            }
        } finally {
            partial.delete()
        }
    }

    /**
     * Lists the cached items whose path (relative to the cache, with "/" separators) starts with prefix, in path order.
     */
    fun getAvailableContentIterator(prefix: String): AvailableContentIterator {
        val items = cacheFolder.walkTopDown()
                .filter { it.isFile && !it.name.endsWith(".part") }
                .map { it to it.relativeTo(cacheFolder).invariantSeparatorsPath }
                .filter { (_, path) -> path.startsWith(prefix) }
                .sortedBy { (_, path) -> path }
                .map { (file, path) -> ContentItem(path, file, ContentState.CACHED) }
                .toList()
        return AvailableContentIterator(items)
    }

    companion object {
        /** The system property naming the folder that stands in for the bucket. */
        const val STORE_PROPERTY = "content.store"
        private const val BUFFER_SIZE = 8192
    }
}
