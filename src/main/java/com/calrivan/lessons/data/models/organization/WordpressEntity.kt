/*
 * Describes one item: plain title and link, CData date and content, plus metadata pairs.
 */
package com.calrivan.lessons.data.models.organization

data class WordpressEntity (
        val title: String,
        val link: String,
        val encoded: List<CData>,
        val postDate: CData,
        val postmeta: List<PostMeta>
)
