/*
 * Pairs an integer id with the instant it was last updated.
 */
package com.calrivan.uls.core.data.sync

import org.threeten.bp.Instant

data class PresentLocalObject(
    val id: Int,
    val updateInstant: Instant,
)
