/*
 * Lays out one TextView per sound of a word in a row and sizes all of their text together so the
 * whole word fits the view's width and height. addViewsForSounds records the sound count and the
 * joined word, then rebuilds the children. Each layout pass posts a resize to the UI thread, where
 * calculateSize binary-searches a text size by measuring the joined word with a copy of the first
 * child's Paint. Because calculateSize reads numSounds, word, width, height and the children, it
 * only gives a fitted size once views exist and the view has been measured.
 */
package com.calrivan.lessons.ui.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.FontService
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.custom.onUiThread
import org.jetbrains.anko.forEachChild

class WordView(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Used as both the left and right margin of every sound view, so neighbouring views end up 2 ×
     * spacing apart.
     */
    internal var spacing: Int
    var word = ""
    var numSounds: Int = 0
    /**
     * Scratch Paint that is reused for measuring, so that trial text sizes never touch a visible
     * TextView's own Paint.
     */
    val mTestPaint: Paint

    init {

        mTestPaint = Paint()
        spacing = 5
    }

    fun addViewsForSounds(wordComponents: List<String>): List<TextView> {
        // numSounds and word must be set before calculateSize runs, because it reads both of them.
        numSounds = wordComponents.size

        word = wordComponents.fold("", String::plus)

        // With no children left, the calculateSize call below takes its childCount == 0 branch, so
        // new views start at 40; onLayout resizes them later.
        removeAllViews()

        val textSize = calculateSize()

        return wordComponents.map { addTextViewForSound(it, textSize) }

    }

    private fun getLayoutParamaters(): LayoutParams {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = 5
        params.bottomMargin = 0
        params.gravity = Gravity.CENTER
        params.leftMargin = spacing
        params.rightMargin = params.leftMargin
        return params
    }

    private fun addTextViewForSound(sound: String, textSize: Float): TextView {
        val textView = TextView(context)
        textView.text = sound
        textView.textSize = textSize
        textView.setTextColor(context.resources.getColor(R.color.primary_text))
        textView.typeface = FontService.sassoonFont(context)

        // Each sound view gets a fresh LayoutParams, so changing one view's margins does not
        // change the others.
        addView(textView, getLayoutParamaters())

        return textView
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Runs the resize after the current layout pass has finished, when width and height hold
        // their measured values.
        async() {
            context.onUiThread {
                val size = calculateSize()
                this@WordView.forEachChild {
                    if (it is TextView)
                        it.textSize = size
                }
            }
        }
    }

    internal fun calculateSize(): Float {
        val resources = context.resources
        val scaledDensity = resources.displayMetrics.scaledDensity
        // The share of the width shrinks by 5% for each sound, to leave room for margins: a width
        // of 1000 px, 4 sounds and a scaledDensity of 2 give 1000 × 0.7 / 2 = 350.
        val targetWidth = width * (0.9 - numSounds * 0.05) / scaledDensity
        val targetHeight = height / (1.75f * scaledDensity)
        if (childCount == 0)
            return 40.0f
        val view = getChildAt(0) as TextView

        mTestPaint.set(view.paint)

        //Start with lowest text size and highest text size
        var hi = targetHeight
        // If targetHeight is within 2 of 20 or below it, the loop never runs and 20 is returned.
        var lo = 20.0f
        val threshold = 2.0f

        while (hi - lo > threshold) {
            val size = (hi+lo)/2
            mTestPaint.textSize = size
            if (mTestPaint.measureText(word) >= targetWidth)
                hi = size // too big
            else
                lo = size // too small
        }
        hi = lo
        // Use lo so that we undershoot rather than overshoot

        return hi
    }
}
