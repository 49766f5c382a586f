package com.calrivan.lessons.data.models.organization

/**
 * Top-level holder whose only field is rss.
 */
data class WordpressFile(
        val rss: Rss

)

// Returns the value of the first entry whose key matches, or null if none does.
fun List<PostMeta>.valueForKey(key:String): String? {
    /**
     * Duplicate keys resolve to the first match; later entries with the same key are ignored.
     */
    return (this.firstOrNull {
        it.metaKey.__cdata == key
    })?.metaValue?.__cdata
}
