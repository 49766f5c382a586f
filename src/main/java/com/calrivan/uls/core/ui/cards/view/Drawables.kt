/*
 * Builds GradientDrawable card backgrounds, each with a solid fill. Apart from createBGRect and
 * the circles, every factory rounds a chosen set of corners with one pixel radius. The radii go
 * through the drawable DSL's Corners, which is rendered into the array that cornerRadii takes, so
 * only the corners named in each block get the radius. Each createBG* and createWhite* call builds
 * a new GradientDrawable, so changing one result does not affect another.
 */
package com.calrivan.uls.core.ui.cards.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.calrivan.uls.core.R
import group.infotech.drawable.dsl.Corners
import group.infotech.drawable.dsl.circleShape
import group.infotech.drawable.dsl.render
import group.infotech.drawable.dsl.setSolidColor

object Drawables {

    /**
     * Uses the jollyYellow resource rather than a color argument, and rounds only the bottom edge.
     */
    fun createOrangeBGRoundedBottom(@Px radius: Int, context: Context): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            // Resources.getColor(int) takes no theme, so the color comes from the resources alone
            // and not from the context's theme.
            setSolidColor(context.resources.getColor(R.color.jollyYellow))
            // Only the bottom corners are set here; for example, radius 16 gives bottom-left and
            // bottom-right a 16px radius and leaves the top corners unset.
            cornerRadii = Corners().apply {
                    bottomLeft = radius.toFloat()
                    bottomRight = radius.toFloat()
            }.render()
        }
    }

    /**
     * Fixed white fill with only the two top corners rounded, the top counterpart of the
     * bottom-rounded variants.
     */
    fun createWhiteBGRoundedTop(@Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(Color.WHITE)
            cornerRadii = Corners().apply {
                    topLeft = radius.toFloat()
                    topRight = radius.toFloat()
            }.render()
        }
    }

    /**
     * All four corners get the same radius; createBGRounded does the same with a color chosen by
     * the caller.
     */
    fun createWhiteBGRounded(@Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(Color.WHITE)
            cornerRadii = Corners().apply {
                    topLeft = radius.toFloat()
                    topRight = radius.toFloat()
                    bottomRight = radius.toFloat()
                    bottomLeft = radius.toFloat()
            }.render()
        }
    }

    fun createBGRounded(@ColorInt color: Int, @Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
            cornerRadii = Corners().apply {
                    topLeft = radius.toFloat()
                    topRight = radius.toFloat()
                    bottomRight = radius.toFloat()
                    bottomLeft = radius.toFloat()
            }.render()
        }
    }

    /**
     * Rounds only the two left corners; createBGRoundedRight rounds the two right corners with the
     * same radius.
     */
    fun createBGRoundedLeft(@ColorInt color: Int, @Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
            cornerRadii = Corners().apply {
                    topLeft = radius.toFloat()
                    bottomLeft = radius.toFloat()
            }.render()
        }
    }

    fun createBGRoundedRight(@ColorInt color: Int, @Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
            cornerRadii = Corners().apply {
                    topRight = radius.toFloat()
                    bottomRight = radius.toFloat()
            }.render()
        }
    }

    fun createBGRoundedTop(@ColorInt color: Int, @Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
            cornerRadii = Corners().apply {
                    topLeft = radius.toFloat()
                    topRight = radius.toFloat()
            }.render()
        }
    }

    /**
     * No cornerRadii are set, so the rectangle keeps square corners.
     */
    fun createBGRect(@ColorInt color: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
        }
    }

    fun createBGRoundedBottom(@ColorInt color: Int, @Px radius: Int): GradientDrawable {
        return GradientDrawable().apply {

            gradientType = GradientDrawable.RECTANGLE
            setSolidColor(color)
            cornerRadii = Corners().apply {
                    bottomLeft = radius.toFloat()
                    bottomRight = radius.toFloat()
            }.render()
        }
    }

    /**
     * The DSL's circleShape builds the shape from the given radius; only the fill is set here,
     * using the same jollyYellow resource as createOrangeBGRoundedBottom.
     */
    fun createSelectedCircle(context: Context, @Px radius: Int): GradientDrawable {
        return circleShape(radius).apply {

            setSolidColor(context.resources.getColor(R.color.jollyYellow))
        }
    }

    fun createUnselectedCircle(context: Context, @Px radius: Int): GradientDrawable {
        return circleShape(radius).apply {

            setSolidColor(context.resources.getColor(R.color.white))
            // The stroke width is a fixed 10px and does not scale with density or radius. The
            // white fill with a faded yellow ring sets this apart from the solid fill of
            // createSelectedCircle.
            setStroke(10, context.resources.getColor(R.color.jollyYellowFaded))
        }
    }

}
