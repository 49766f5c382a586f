package com.calrivan.uls.core.util.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

/**
 * A TextView that shrinks its text size, down to a quarter of the size set, until each line of the
 * text fits its width. The size set (in XML or through setTextSize) is the largest used.
 */
open class FontFitTextView : TextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Initialised after the super constructor, so it picks up the size set in XML.
     */
    private var fullTextSize: Float = textSize

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        fullTextSize = textSize
        refitText(text.toString(), width)
    }

    private fun refitText(text: String, viewWidth: Int) {
        // Before layout (or while the super constructor runs) there is no width to fit to.
        if (viewWidth <= 0 || fullTextSize <= 0f) return
        val available = viewWidth - paddingLeft - paddingRight
        val measure = Paint(paint)
        var size = fullTextSize
        measure.textSize = size
        // Steps down 1px at a time, stopping at a quarter of the full size. For example, 40px text
        // stops at 10px even if a line is still too wide.
        while (size > fullTextSize / 4 && text.lines().any { measure.measureText(it) > available }) {
            size -= 1f
            measure.textSize = size
        }
        // Goes through super so that fullTextSize keeps the size the caller set.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a change of width can change the fit.
        if (w != oldw) refitText(text.toString(), w)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        refitText(text.toString(), width)
    }
}
