package com.calrivan.lessons.data.models.organization

/**
 * The rss element of a WordPress export, holding its single channel.
 */
data class Rss(
        val channel: Channel
)
