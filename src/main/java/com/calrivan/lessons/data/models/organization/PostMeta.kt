/*
 * Pairs a CData key with a CData value; valueForKey matches entries by key text.
 */
package com.calrivan.lessons.data.models.organization

data class PostMeta (
        val metaKey: CData,
        val metaValue: CData
)
