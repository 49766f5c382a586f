// Stand-in for the AWS Mobile Hub content state (com.amazonaws.mobile.content.ContentState; generated code, not served).
package com.amazonaws.mobile.content

enum class ContentState {
    /** The item's file is in the local cache. */
    CACHED
}
