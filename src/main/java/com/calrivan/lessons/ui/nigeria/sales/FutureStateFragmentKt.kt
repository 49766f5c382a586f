@file:JvmName("FutureStateFragmentKt")

package com.calrivan.lessons.ui.nigeria.sales

import com.calrivan.uls.core.data.common.FutureStateDto

/**
 * Replaces every "#state_name#" token with the state's name; a string with no token comes back
 * unchanged.
 */
fun String.fillStateName(futureState: FutureStateDto): String =
    this.replace("#state_name#", futureState.name)
