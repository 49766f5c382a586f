// Stand-in for the AWS Mobile Hub download policy (com.amazonaws.mobile.content.ContentDownloadPolicy; generated code,
// not served). See ContentManager.getContent for what each policy does.
package com.amazonaws.mobile.content

enum class ContentDownloadPolicy {
    /** A cached copy is returned as it is; the store is read only when there is none. */
    DOWNLOAD_IF_NOT_CACHED,
    /** The store's file is copied when it is newer than the cached copy (or there is none). */
    DOWNLOAD_IF_NEWER_EXIST
}
