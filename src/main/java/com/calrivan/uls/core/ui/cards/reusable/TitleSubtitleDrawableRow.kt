/*
 * A LinearLayout row, inflated from its own layout resource, that exposes a title text view, a
 * subtitle text view and an image view, each found by id on first access and then cached.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R

class TitleSubtitleDrawableRow(context : Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs)
{
    companion object
    {
        val layoutId = R.layout.row_title_subtitle_drawable
        // Passing false keeps the inflated row detached from parent, so the caller must add it;
        // the cast throws if the layout's root is not this class.
        fun new(inflater: LayoutInflater, parent: ViewGroup) =
                inflater.inflate(layoutId, parent, false) as TitleSubtitleDrawableRow
    }

    /**
     * Resolved once and cached, so it should not be read before the layout's children exist.
     */
    val titleTextView by lazy {
        findViewById<View>(R.id.title_text_view) as TextView
    }

    val subtitleTextView by lazy {
        findViewById<View>(R.id.subtitle_text_view) as TextView
    }

    val imageView by lazy{
        findViewById<View>(R.id.image_view) as ImageView
    }
}
