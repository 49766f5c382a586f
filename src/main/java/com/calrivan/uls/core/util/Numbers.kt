package com.calrivan.uls.core.util

import java.util.Locale

/**
 * A whole number of units as an Int; values beyond the Int range are clamped.
 */
fun Long.roundDown(): Int = coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()

/**
 * Nearest whole number, halves rounded up: 2.5f gives 3.
 */
fun Float.round(): Int = Math.round(this)

/**
 * A whole price in naira with thousands separators: 12500 gives "₦12,500".
 */
fun Int.currencyFormatted(): String = "₦" + String.format(Locale.US, "%,d", this)
