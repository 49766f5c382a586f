// Stand-in for the drawable DSL (group.infotech.drawable.dsl), which is not served: corner radii, circles and solid
// fills for GradientDrawable.
package group.infotech.drawable.dsl

import android.graphics.drawable.GradientDrawable

/**
 * The radius of each corner, in pixels; corners left at 0 stay square.
 */
class Corners {
    var topLeft = 0f
    var topRight = 0f
    var bottomRight = 0f
    var bottomLeft = 0f
}

/**
 * The radii as GradientDrawable.cornerRadii wants them: an x and a y radius for each corner, clockwise from the top
 * left.
 */
fun Corners.render(): FloatArray =
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)

/**
 * A circle (an oval in a square) of the given radius, in pixels; its intrinsic size is twice the radius.
 */
fun circleShape(radius: Int): GradientDrawable = GradientDrawable().apply {
    shape = GradientDrawable.OVAL
    setSize(radius * 2, radius * 2)
}

/**
 * Fills the drawable with a single colour.
 */
fun GradientDrawable.setSolidColor(color: Int) {
    setColor(color)
}
