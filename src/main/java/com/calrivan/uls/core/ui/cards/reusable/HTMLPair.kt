package com.calrivan.uls.core.ui.cards.reusable

/**
 * Key/value pair of strings.
 */
data class HTMLPair(val key: String, val value: String)

/**
 * Ordered key/value pairs shown by TitleHtmlCard, one paragraph per entry.
 */
data class HTMLMap(val entries: List<HTMLPair>)
