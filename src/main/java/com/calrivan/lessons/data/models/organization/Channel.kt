/*
 * Groups the WordpressEntity items that make up one channel.
 */
package com.calrivan.lessons.data.models.organization

data class Channel(
        val item: List<WordpressEntity>
)
