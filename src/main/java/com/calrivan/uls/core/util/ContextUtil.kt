/*
 * Context extensions that read colors and card dimensions from resources. The JvmName top-level
 * twins let Java callers use them as plain static functions.
 */
package com.calrivan.uls.core.util

import android.content.Context
import com.calrivan.uls.core.R

fun Context.color(id: Int) = resources.getColor(id)

@JvmName("colorOf")
fun color(context: Context, id: Int) = context.color(id)

/**
 * getDimension returns pixels as a float, and toInt truncates it, so 7.9 becomes 7.
 */
val Context.cardInset: Int get() = resources.getDimension(R.dimen.card_view_inset).toInt()
@JvmName("cardInsetOf")
fun getCardInset(context: Context) = context.cardInset
val Context.cardRadius: Int get() = resources.getDimension(R.dimen.card_radius).toInt()
val Context.cardElevation: Int get() = resources.getDimension(R.dimen.card_elevation).toInt()
