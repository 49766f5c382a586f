/*
 * A ViewPager on which user swipes never move pages, and whose page animations run at one fixed
 * speed. Both constructors install the custom scroller through reflection, and touches only notify
 * touchListener.
 */
package com.calrivan.uls.core.util

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

class NonSwipeableViewPager : ViewPager {

    constructor(context: Context): super(context) {
        setMyScroller()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        setMyScroller()
    }

    var touchListener: (() -> Unit)? = null

    /**
     * Returning false means the pager never takes touches away from its child views, so a drag
     * never becomes a page swipe.
     */
    override fun onInterceptTouchEvent(@Suppress("UNUSED_PARAMETER") event: MotionEvent): Boolean {
        return false
    }

    /**
     * The listener runs for touches that reach the pager, but the event is not consumed, so no
     * swipe starts.
     */
    override fun onTouchEvent(@Suppress("UNUSED_PARAMETER") event: MotionEvent): Boolean {
        touchListener?.invoke()
        return false
    }

    // Swaps the pager's private scroller for one with a fixed scroll duration
    private fun setMyScroller() {
        try {
            val viewpager = ViewPager::class.java
            // mScroller is a private field of ViewPager, so it can only be reached by reflection;
            // if that fails, the stack trace is printed and the default scroller stays in place.
            val scroller = viewpager.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, MyScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class MyScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, @Suppress("UNUSED_PARAMETER") duration: Int) {
            // The requested duration is ignored, so a one-page move and a three-page jump both
            // take 350 ms.
            super.startScroll(startX, startY, dx, dy, 350)
        }
    }

}
