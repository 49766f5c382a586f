/*
 * Builds the custom tab view: a LinearLayout that fills its parent, holding one bold, centered,
 * all-caps, 18sp white TextView. The container writes the title into it and sets its background
 * and padding colors.
 */
package com.calrivan.uls.core.ui.fragment.generic.tabs

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

class TabView(context: Context) : _LinearLayout(context) {

    /**
     * Created through Anko's textView builder, which adds the TextView to this layout as it is
     * built.
     */
    val textView: TextView = textView {
        isAllCaps = true
        gravity = Gravity.CENTER
        textSize = 18f
        textColorResource = R.color.white
        setTypeface(null, Typeface.BOLD)
        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply { gravity = Gravity.CENTER }
    }

    init {
        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
    }

}
