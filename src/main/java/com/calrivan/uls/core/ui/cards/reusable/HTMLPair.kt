package com.calrivan.uls.core.ui.cards.reusable

/**
 * Key/value pair of strings.
 */
data class HTMLPair(val key: String, val value: String)
