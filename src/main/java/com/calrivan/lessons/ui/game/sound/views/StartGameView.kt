/*
 * Builds a game start overlay in code with Anko and animates it in and out. Decorative images are
 * pinned to the edges, and a bee, a ribbon and the upper-cased title sit in the middle. The
 * top-level helpers create percentage guidelines for the constraint set and wrap
 * ViewPropertyAnimator translations. An "in" helper places a view at an offset and moves it back
 * to its laid-out spot. An "out" helper moves the view away and then sets it GONE. animateViewsIn
 * staggers the edge images with posted delays, and animateViewsOut does the reverse with shorter
 * delays. Both read measured sizes, so the view must already be laid out.
 */
package com.calrivan.lessons.ui.game.sound.views

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewPropertyAnimator
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.guideline
import android.os.Handler
import android.support.constraint.ConstraintSet
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.util.Font
import com.calrivan.uls.core.util.FontService
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.LEFT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.RIGHT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet

/**
 * Each call adds a new Guideline child. Every call site in the constraint block therefore gets its
 * own guideline, even when the same percent repeats.
 */
fun _ConstraintLayout.verticalGuide(percent: Float): Guideline =
        newGuide(percent, ConstraintLayout.LayoutParams.VERTICAL)

fun _ConstraintLayout.horizontalGuide(percent: Float): Guideline =
        newGuide(percent, ConstraintLayout.LayoutParams.HORIZONTAL)

@SuppressLint("InlinedApi")
private fun _ConstraintLayout.newGuide(percent: Float, orient: Int): Guideline {
    // The generated id lets the constraint set refer to the guideline.
    val guide = guideline {
        id = ViewCompat.generateViewId()
    }
    return guide.lparams(
            width = ConstraintLayout.LayoutParams.WRAP_CONTENT,
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT) {
        guidePercent = percent
        orientation = orient
    }
}

/**
 * The move is relative to the current translation. GONE at the end takes the view out of layout.
 */
internal fun View.animateOutHorzontally(amount: Float): ViewPropertyAnimator {
    return animate().translationXBy(amount).withEndAction { visibility = View.GONE }
}

internal fun View.animateOutVertically(amount: Float): ViewPropertyAnimator {
    return animate().translationYBy(amount).withEndAction { visibility = View.GONE }
}

/**
 * Setting translation to amount before animating by -amount always ends at translation 0, whatever
 * the starting offset was. For example, 300 starts 300 px below and ends in place.
 */
fun View.animateInVertically(amount: Float): ViewPropertyAnimator {
    translationY = amount
    return animate().translationYBy(-amount)
}
fun View.animateInHorzontally(amount: Float): ViewPropertyAnimator {
    translationX = amount
    return animate().translationXBy(-amount)
}

/**
 * The result is nullable, and callers pass it straight to setImageDrawable.
 */
fun Context.vectorDrawable(@DrawableRes drawableRes: Int): VectorDrawableCompat? =
        VectorDrawableCompat.create(resources, drawableRes, null)

/**
 * The constructor builds every child and its constraints, so only the two animation entry points
 * are left to call.
 */
class StartGameView(title: String, context: Context) : _ConstraintLayout(context) {

    // used to Animate them in and out
    val topView: ImageView = horizontalImageView(R.drawable.game_start_top_elements)
    val leftInky: ImageView = verticalImageView(R.drawable.game_start_left_inky)
    val leftSnake: ImageView = verticalImageView(R.drawable.game_start_left_snake)
    val bottomBush: ImageView = horizontalImageView(R.drawable.game_start_bottom_bush)
    val bottomSnake: ImageView = horizontalImageView(R.drawable.game_start_snake_bottom)
    val rightSnake: ImageView = verticalImageView(R.drawable.game_start_top_right_elements)

    // These are assigned in init because they need the constraint-layout DSL calls made there.
    val bee: ImageView
    val ribbon: ImageView

    val titleTextView: TextView

    init {

        backgroundColor = context.resources.getColor(R.color.clear)

        val beeDrawable = context.vectorDrawable(R.drawable.game_bee_in_circle)
        bee = imageView {
            id = ViewCompat.generateViewId()
            setImageDrawable(beeDrawable)
        }.lparams(width = wrapContent, height = wrapContent) {
            // constrainedHeight keeps the wrap_content height inside the bee's vertical
            // constraints, so the drawable is limited to the band between its guides.
            constrainedHeight = true
        }

        val ribbonDrawable = context.vectorDrawable(R.drawable.game_start_title_background_ribbon)
        // The ribbon is added before the title, so it is drawn beneath it.
        ribbon = imageView {
            // FIT_XY stretches the ribbon over the box it gets by connecting all four sides to
            // titleTextView.
            scaleType = ImageView.ScaleType.FIT_XY
            id = ViewCompat.generateViewId()
            setImageDrawable(ribbonDrawable)
        }.lparams {
            constrainedHeight = true
            constrainedWidth = true
        }

        titleTextView = textView {
            text = title.toUpperCase()
            textSize = 40f
            typeface = FontService.loadFont(Font.DIMBO, context)
            id = ViewCompat.generateViewId()
            textColorResource = R.color.white
            // The padding is in raw pixels and widens the title's box. This makes the ribbon
            // behind it reach 100 px past the text on each side.
            setPadding(100, 20, 100, 20)
        }.lparams(width = wrapContent, height = wrapContent)

        // positions are given as fractions of the view's width and height
        applyConstraintSet {
            // Each edge image uses 0 for its width or height, so it fills the span between two
            // guides. Here the top image spans 21% to 87% of the width.
            topView {
                connect(TOP to TOP of ConstraintSet.PARENT_ID,
                        LEFT to LEFT of verticalGuide(0.21f),
                        RIGHT to RIGHT of verticalGuide(0.87f))
            }
            leftInky {
                connect(LEFT to LEFT of ConstraintSet.PARENT_ID,
                        TOP to TOP of horizontalGuide(0.03f),
                        BOTTOM to BOTTOM of horizontalGuide(0.33f))
            }
            leftSnake {
                connect(LEFT to LEFT of ConstraintSet.PARENT_ID,
                        TOP to TOP of horizontalGuide(0.4f),
                        BOTTOM to BOTTOM of horizontalGuide(0.86f))
            }
            bottomBush {
                connect(BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                        LEFT to LEFT of verticalGuide(0.03f),
                        RIGHT to RIGHT of verticalGuide(0.31f))
            }
            bottomSnake {
                connect(BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                        LEFT to LEFT of verticalGuide(0.7f),
                        RIGHT to RIGHT of verticalGuide(0.99f))
            }
            rightSnake {
                connect(RIGHT to RIGHT of ConstraintSet.PARENT_ID,
                        TOP to TOP of horizontalGuide(0.03f),
                        BOTTOM to BOTTOM of horizontalGuide(0.32f))
            }
            // The title is centered on the midline, with its bottom tied to the bee's bottom at a
            // margin of 40, so it overlaps the lower part of the bee.
            titleTextView {
                connect(RIGHT to RIGHT of verticalGuide(0.5f),
                        LEFT to LEFT of verticalGuide(0.5f),
                        BOTTOM to BOTTOM of bee margin 40)
            }
            // The ribbon takes exactly the title's padded bounds.
            ribbon {
                connect(RIGHT to RIGHT of titleTextView,
                        LEFT to LEFT of titleTextView,
                        BOTTOM to BOTTOM of titleTextView,
                        TOP to TOP of titleTextView)
            }
            // The bee is centered horizontally and centered vertically between 16.6% and 78% of
            // the height.
            bee {
                connect(RIGHT to RIGHT of verticalGuide(0.5f),
                        LEFT to LEFT of verticalGuide(0.5f),
                        TOP to TOP of horizontalGuide(0.166f),
                        BOTTOM to BOTTOM of horizontalGuide(0.78f))
            }
        }
    }


    // The edge images enter at 1400 to 1900 ms and each moves for 400 ms, so the last one settles
    // near 2300 ms. The center group appears at 500 ms. For example, a height of 900 makes it
    // slide up 600 px, finishing at 1000 ms for the bee and 1200 ms for the others.
    fun animateViewsIn() {
        animateIn(topView, 1400, ConstraintSetBuilder.Side.TOP)
        animateIn(leftInky, 1500, ConstraintSetBuilder.Side.LEFT)
        animateIn(leftSnake, 1600, ConstraintSetBuilder.Side.LEFT)

        animateIn(bottomBush, 1700, ConstraintSetBuilder.Side.BOTTOM)
        animateIn(bottomSnake, 1800, ConstraintSetBuilder.Side.BOTTOM)

        animateIn(rightSnake, 1900, ConstraintSetBuilder.Side.RIGHT)

        val views = listOf(bee, ribbon, titleTextView)
        // INVISIBLE, not GONE, keeps their layout, so the measured sizes and constraints used
        // later stay valid.
        views.forEach { it.visibility = View.INVISIBLE }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread.
        Handler().postDelayed({
            views.forEach { it.visibility = View.VISIBLE }

            bee.animateInVertically(measuredHeight / 1.5f).apply { duration = 500 }
            ribbon.animateInVertically(measuredHeight / 1.5f).apply { duration = 700 }
            titleTextView.animateInVertically(measuredHeight / 1.5f).apply { duration = 700 }
        }, 500)
    }

    // Each view starts one of its own sizes outside its place, on the given side. TOP and LEFT use
    // negative offsets, so the view enters from above or from the left. Any other Side throws.
    fun animateIn(view: View, delay: Int, side: ConstraintSetBuilder.Side) {
        // This hides the view until its delay passes, so it isn't seen in place before sliding in.
        view.visibility = INVISIBLE
        Handler().postDelayed({
            view.visibility = VISIBLE
            (when (side) {
                ConstraintSetBuilder.Side.BOTTOM -> view.animateInVertically(view.measuredHeight.toFloat())
                ConstraintSetBuilder.Side.TOP -> view.animateInVertically(-view.measuredHeight.toFloat())
                ConstraintSetBuilder.Side.LEFT -> view.animateInHorzontally(-view.measuredWidth.toFloat())
                ConstraintSetBuilder.Side.RIGHT -> view.animateInHorzontally(view.measuredWidth.toFloat())
                else -> throw NotImplementedError()
            }).apply { duration = 400
            // The overshoot passes the target slightly and settles back.
            interpolator = OvershootInterpolator()}
        }, delay.toLong())
    }

    // The edge images leave at 0 to 500 ms. The center group moves up by the whole overlay height
    // at once. animateViewsIn can run again afterwards, because the in helpers set translation
    // absolutely and make views visible again.
    fun animateViewsOut() {
        animateOut(topView, 0, ConstraintSetBuilder.Side.TOP)
        animateOut(leftInky, 100, ConstraintSetBuilder.Side.LEFT)
        animateOut(leftSnake, 200, ConstraintSetBuilder.Side.LEFT)

        animateOut(bottomBush, 300, ConstraintSetBuilder.Side.BOTTOM)
        animateOut(bottomSnake, 400, ConstraintSetBuilder.Side.BOTTOM)

        animateOut(rightSnake, 500, ConstraintSetBuilder.Side.RIGHT)

        // A negative amount moves the view up, and the full overlay height takes it clear of the
        // top.
        bee.animateOutVertically(-measuredHeight.toFloat()).apply { duration = 500 }
        ribbon.animateOutVertically(-measuredHeight.toFloat()).apply { duration = 700 }
        titleTextView.animateOutVertically(-measuredHeight.toFloat()).apply { duration = 700 }
    }

    fun animateOut(view: View, delay: Int, side: ConstraintSetBuilder.Side) {
        Handler().postDelayed({
            (when (side) {
                ConstraintSetBuilder.Side.BOTTOM -> view.animateOutVertically(view.measuredHeight.toFloat())
                ConstraintSetBuilder.Side.TOP -> view.animateOutVertically(-view.measuredHeight.toFloat())
                ConstraintSetBuilder.Side.LEFT -> view.animateOutHorzontally(- view.measuredWidth.toFloat())
                ConstraintSetBuilder.Side.RIGHT -> view.animateOutHorzontally(view.measuredWidth.toFloat())
                else -> throw NotImplementedError()
            }).apply { duration = 400
            // Anticipate pulls the view back a little before it leaves.
            interpolator = AnticipateInterpolator()}
        }, delay.toLong())
    }

    // A width of 0 gives the view the span between its left and right constraints.
    // adjustViewBounds then sets the height from the drawable's aspect ratio.
    private fun horizontalImageView(drawableRes: Int): ImageView {
        val image = context.vectorDrawable(drawableRes)
        return imageView {
            id = ViewCompat.generateViewId()
            adjustViewBounds = true
            setImageDrawable(image)
        }.lparams(width = dip(0), height = wrapContent)
    }

    // This mirrors horizontalImageView: the height fills the span between the top and bottom
    // guides, and the width follows the aspect ratio.
    private fun verticalImageView(drawableRes: Int): ImageView {
        val image = context.vectorDrawable(drawableRes)
        return imageView {
            id = ViewCompat.generateViewId()
            adjustViewBounds = true
            setImageDrawable(image)
        }.lparams(width = wrapContent, height = dip(0))
    }
}
