/*
 * A LinearLayout built from XML that gives lazy, cached access to its image view, its word view
 * and two validation text views.
 */
package com.calrivan.lessons.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.teachphonics.teachers.R

class SoundingWordView(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    /**
     * Each lookup runs on first access, so the children must already be inflated. A missing id
     * makes the cast throw.
     */
    val imageView by lazy { findViewById(R.id.image_view) as ImageView }
    val wordTextView by lazy { findViewById(R.id.word_text_view) as TextView }
    val validationTitleTextView by lazy { findViewById(R.id.validation_title_text_view) as TextView }
    val validationTextView by lazy { findViewById(R.id.validation_text_view) as TextView }

}
