/*
 * Exposes the card inset dimension as an Int in three call styles.
 */
package com.calrivan.uls.core.util.ui

import android.content.Context
import com.calrivan.uls.core.R

/**
 * toInt truncates the pixel float, so 12.7 becomes 12.
 */
fun Context.dimension(res: Int) = resources.getDimension(res).toInt()

val Context.cardInset: Int
    get() = dimension(R.dimen.card_view_inset)

@JvmName("cardInsetOfReceiver")
fun Context.getCardInset() = cardInset

@JvmName("cardInsetOf")
fun getCardInset(context: Context) = context.cardInset
