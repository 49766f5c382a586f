// Stand-in for the AWS Mobile Hub content listener (com.amazonaws.mobile.content.ContentProgressListener; generated
// code, not served). ContentManager.getContent calls it on the thread that called getContent.
package com.amazonaws.mobile.content

interface ContentProgressListener {
    /** The content is in the cache. */
    fun onSuccess(contentItem: ContentItem)

    /** The content could not be fetched; fileName is the path that was asked for. */
    fun onError(fileName: String, ex: Exception)

    /** bytesCurrent of bytesTotal bytes have been copied so far. */
    fun onProgressUpdate(fileName: String, isWaiting: Boolean, bytesCurrent: Long, bytesTotal: Long)
}
