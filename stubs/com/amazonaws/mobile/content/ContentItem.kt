// Stand-in for the AWS Mobile Hub content item (com.amazonaws.mobile.content.ContentItem; generated code, not served).
package com.amazonaws.mobile.content

import java.io.File

/**
 * A piece of content: its path in the store (e.g. "json/json_alternatives.json"), its local file and its state.
 */
class ContentItem(val filePath: String, val file: File, val contentState: ContentState) {
    override fun toString() = "ContentItem($filePath, $contentState, $file)"
}
