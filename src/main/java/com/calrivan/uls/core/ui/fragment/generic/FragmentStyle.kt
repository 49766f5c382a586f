/*
 * Groups a toolbar colour, a background colour and a list of footer drawables, all as resource
 * ids, with fixed presets in the companion object for screens to pick from.
 */
package com.calrivan.uls.core.ui.fragment.generic

import com.calrivan.uls.core.R
import com.calrivan.uls.core.data.common.getMaybeRandomOne

data class FragmentStyle(
    val toolbar: Int,
    val background: Int,
    val footerImages: List<Int>
) {
    /**
     * This is a getter, not a stored value, so getMaybeRandomOne runs again on every read rather
     * than once per instance.
     */
    val footerImage get() = footerImages.getMaybeRandomOne()

    companion object {
        val purple = FragmentStyle(
            R.color.jollyPurple,
            R.color.jollyPurpleFaded,
            listOf(R.drawable.bg_purple_1, R.drawable.bg_purple_2, R.drawable.bg_purple_3)
        )

        val blue = FragmentStyle(
            R.color.jollyBlue,
            R.color.jollyBlueFaded,
            listOf(R.drawable.bg_blue_1, R.drawable.bg_blue_2, R.drawable.bg_blue_3)
        )

        val green = FragmentStyle(
            R.color.jollyGreen,
            R.color.jollyGreenFaded,
            listOf(R.drawable.bg_green_1, R.drawable.bg_green_2, R.drawable.bg_green_3)
        )

        val red = FragmentStyle(
            R.color.jollyRed,
            R.color.jollyRedLight,
            listOf(R.drawable.bg_red_1, R.drawable.bg_red_2, R.drawable.bg_red_3)
        )

        // This is the only preset with an empty footer list and the same colour for toolbar and
        // background.
        val white = FragmentStyle(
            R.color.white, R.color.white, listOf()
        )
    }
}
