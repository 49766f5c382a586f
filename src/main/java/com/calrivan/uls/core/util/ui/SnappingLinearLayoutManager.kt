/*
 * A linear layout manager whose smoothScrollToPosition scrolls at a speed set by
 * MILLISECONDS_PER_INCH instead of LinearSmoothScroller's own speed; layout and all other
 * scrolling are inherited unchanged.
 */
package com.calrivan.uls.core.util.ui

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics

class SnappingLinearLayoutManager : LinearLayoutManager{
    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object {
        // Milliseconds needed to scroll one inch, so a larger value scrolls more slowly; as a
        // shared var, a change applies to the next scroll of every instance.
        var MILLISECONDS_PER_INCH : Float = 50f;
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return super.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Time per pixel: at 50 ms per inch on a 480 dpi screen each pixel takes about
                // 0.104 ms, so 1000 pixels take about 104 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        }
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
