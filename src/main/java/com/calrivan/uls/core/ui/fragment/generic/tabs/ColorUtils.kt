/*
 * Interpolates colours: getColor turns both into Y, U and V floats via Yuv, moves each component
 * with ave, then rebuilds RGB and packs it with Color.rgb, which is always opaque, so input alpha
 * is dropped.
 */
package com.calrivan.uls.core.ui.fragment.generic.tabs

import android.graphics.Color

object ColorUtils {

    // Blends two colours by interpolating their YUV components.
    fun getColor(from: Int, to: Int, fraction: Float): Int {
        val fromY = Yuv(from)
        val toY = Yuv(to)
        val y = ave(fromY.y, toY.y, fraction)
        val u = ave(fromY.u, toY.u, fraction)
        val v = ave(fromY.v, toY.v, fraction)
        val iu = (u / 0.493F + y).toInt()
        val iv = (v / 0.877F + y).toInt()
        val ib = iu
        val ir = iv
        val ig = (1.7F * y - 0.509F * ir - 0.194F * ib).toInt()
        return Color.rgb(ir, ig, ib)
    }

    private fun ave(from: Float, to: Float, fraction: Float): Float {
        // The step is rounded to a whole number: going from 10 to 20 at fraction 0.26 gives 10 +
        // round(2.6) = 13.
        return from + Math.round(fraction * (to - from))
    }

    private class Yuv(color: Int) {
        var y: Float
        var u: Float
        var v: Float

        init {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            y = 0.299f * r + 0.587f * g + 0.114f * b
            u = (b - y) * 0.493f
            v = (r - y) * 0.877f
        }
    }
}
