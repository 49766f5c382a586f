/*
 * Scrolls three stacked background layers sideways on endless loops at different speeds, and
 * slides the sand and dirt layers up into view. Each layer's animator moves its scroll view from 0
 * to the width of the image inside it. animateBackground builds these animators and stores them,
 * and pauseAnim and resumeAnim act on that stored list. Calling animateBackground again cancels
 * the earlier list first.
 */
package com.calrivan.lessons.ui.game.sound.views

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.calrivan.teachphonics.teachers.R

class SoundGameBackground(context: Context?, attributeSet: AttributeSet?) :
    RelativeLayout(context, attributeSet) {
    /**
     * These are looked up on first access, not at construction, so the layout's children must
     * exist before any method below reads them.
     */
    val dirt by lazy { findViewById<View>(R.id.dirt_scroll_view) as HorizontalScrollView }
    val sea by lazy { findViewById<View>(R.id.sea_scroll_view) as HorizontalScrollView }
    val sand by lazy { findViewById<View>(R.id.sand_scroll_view) as HorizontalScrollView }

    val dirtImageView by lazy { findViewById<View>(R.id.dirt_image_view) as ImageView }
    val seaImageView by lazy { findViewById<View>(R.id.sea_image_view) as ImageView }
    val sandImageView by lazy { findViewById<View>(R.id.sand_image_view) as ImageView }

    /**
     * Pairs a scroll view with the image whose width sets how far it scrolls, and the milliseconds
     * that one full pass takes.
     */
    class BG(
            val scrollView: HorizontalScrollView,
            val imageView: ImageView,
            val duration: Int)

    var animations: List<ObjectAnimator> = listOf()

    fun animateBackground() {
        // The animators of an earlier call stop, so only one set scrolls the layers.
        animations.forEach { it.cancel() }
        // Consume all touches so the scroll views can't be scrolled by hand
        listOf(dirt, sea, sand).forEach { it.setOnTouchListener { view, motionEvent -> true } }
        listOf(
                BG(dirt, dirtImageView, 20000),
                BG(sand, sandImageView, 40000),
                BG(sea, seaImageView, 50000))
                .map {
                    with(it.scrollView) {
                        // Reset so that each run starts at the left edge, matching the animator's
                        // start value of 0.
                        scrollX = 0
                    }
                    // The distance is the image's width at call time, which is 0 before layout,
                    // and then the layer stays still. Dirt crosses its width in 20 s, sand in 40 s
                    // and sea in 50 s, so dirt moves fastest.
                    ObjectAnimator.ofInt(it.scrollView, "scrollX", 0, it.imageView.width).apply {
                        duration = it.duration.toLong()
                        startDelay = 0
                        val interpolator = LinearInterpolator()
                        this.interpolator = TimeInterpolator { interpolator.getInterpolation(it) }
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = 1000
                        start()
                    }
                }
                .also {
                    animations = it
                }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun pauseAnim() {
        animations.forEach { it.pause() }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun resumeAnim() {
        animations.forEach { it.resume() }
    }

    /**
     * Both layers start below their place by their own measured height and slide up over 1000 ms.
     * Sand waits 200 ms more, so it ends at 1200 ms, after dirt, and complete runs then.
     */
    fun bringInSandAndDirt(complete: () -> Unit) {
        sand.visibility = VISIBLE
        sand.animateInVertically(sand.measuredHeight.toFloat())
                .setDuration(1000)
                .setStartDelay(200)
                .withEndAction {
                    complete()
                }
        dirt.visibility = VISIBLE
        dirt.animateInVertically(dirt.measuredHeight.toFloat())
                .setDuration(1000)
    }

}
