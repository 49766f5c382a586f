/*
 * Float versions of java.lang.Math functions. Each one widens its arguments to Double, calls the
 * Math method and narrows the result back, so results keep only Float precision.
 */
package com.calrivan.uls.core.util

object FloatMath {

    /**
     * Narrowed to Float, so PI and E are the nearest Float values rather than the Double
     * constants.
     */
    val PI = Math.PI.toFloat()
    val E = Math.E.toFloat()

    fun sin(value: Float) : Float {
        return Math.sin(value.toDouble()).toFloat()
    }

    fun cos(value: Float) : Float {
        return Math.cos(value.toDouble()).toFloat()
    }

    fun tan(value: Float) : Float {
        return Math.tan(value.toDouble()).toFloat()
    }

    fun sqrt(value: Float) : Float {
        return Math.sqrt(value.toDouble()).toFloat()
    }

    fun acos(value: Float) : Float {
        return Math.acos(value.toDouble()).toFloat()
    }

    fun asin(value: Float) : Float {
        return Math.asin(value.toDouble()).toFloat()
    }

    fun atan(value: Float) : Float {
        return Math.atan(value.toDouble()).toFloat()
    }

    /**
     * Arguments pass through in order, so the first is Math.atan2's y operand and the second its x
     * operand.
     */
    fun atan2(x: Float, y: Float) : Float {
        return Math.atan2(x.toDouble(), y.toDouble()).toFloat()
    }

    fun pow(x: Float, y: Float) : Float {
        return Math.pow(x.toDouble(), y.toDouble()).toFloat()
    }

    fun ceil(x: Float) : Float {
        return Math.ceil(x.toDouble()).toFloat()
    }

    fun floor(x: Float) : Float {
        return Math.floor(x.toDouble()).toFloat()
    }

    fun toRadians(angdeg: Float) : Float {
        return Math.toRadians(angdeg.toDouble()).toFloat()
    }

    fun toDegrees(angrad: Float) : Float {
        return Math.toDegrees(angrad.toDouble()).toFloat()
    }

    fun exp(x: Float) : Float {
        return Math.exp(x.toDouble()).toFloat()
    }

    fun log(x: Float) : Float {
        return Math.log(x.toDouble()).toFloat()
    }

    fun log10(x: Float) : Float {
        return Math.log10(x.toDouble()).toFloat()
    }

    fun cbrt(x: Float) : Float {
        return Math.cbrt(x.toDouble()).toFloat()
    }

    fun IEEEremainder(x: Float, y: Float) : Float {
        return Math.IEEEremainder(x.toDouble(), y.toDouble()).toFloat()
    }

    fun rint(x: Float) : Float {
        return Math.rint(x.toDouble()).toFloat()
    }

    fun sinh(x: Float) : Float {
        return Math.sinh(x.toDouble()).toFloat()
    }

    fun cosh(x: Float) : Float {
        return Math.cosh(x.toDouble()).toFloat()
    }

    fun tanh(x: Float) : Float {
        return Math.tanh(x.toDouble()).toFloat()
    }

    fun expm1(x: Float) : Float {
        return Math.expm1(x.toDouble()).toFloat()
    }

    fun log1p(x: Float) : Float {
        return Math.log1p(x.toDouble()).toFloat()
    }

    fun nextAfter(start: Float, direction: Float) : Float {
        // Uses the Math.nextAfter(float, double) overload, which already returns a Float, so start
        // is never widened. The result is the adjacent Float toward direction.
        return  Math.nextAfter(start, direction.toDouble())
    }

    fun clamp(value: Float, min: Float, max: Float) : Float {
        // Caps at max, then raises to min: clamp(5, 0, 3) gives min(5, 3) = 3, then max(0, 3) = 3.
        // When min exceeds max, min wins: clamp(1, 4, 2) gives 4.
        return Math.max(min, Math.min(value, max))
    }
}
