/*
 * Holds one SMS recipient's phone number, name and ids. The icon is worked out again on each read,
 * so changing receivingSMS switches it between the tick and the cross drawable.
 */
package com.calrivan.uls.core.util

import android.support.annotation.DrawableRes
import com.calrivan.uls.core.R

data class RecipientVM(val phoneNumber: String, var receivingSMS: Boolean, val name: String, val schoolId: Int?, val personId: Int?, val agentId: Int?) {
    @get:DrawableRes
    val icon get() = if (receivingSMS) R.drawable.greentick else R.drawable.redcross
}
