/*
 * LinearLayout subclass that gives typed access to the title, subtitle and status text views of
 * row_title_subtitle_status. new() inflates that layout without attaching it and casts the root to
 * this class; the lazy lookups then find the children on first use.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.calrivan.uls.core.R

class TitleSubtitleStatusView(
        context: Context?,
        attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Each view is found on first read and then cached, so it must not be read before the layout's
     * children have been inflated.
     */
    val titleTextView: TextView by lazy { findViewById<TextView>(R.id.title_text_view) }
    val subtitleTextView: TextView by lazy { findViewById<TextView>(R.id.subtitle_text_view) }
    val statusTextView: TextView by lazy { findViewById<TextView>(R.id.status_text_view) }

    companion object {
        @LayoutRes
        val layoutId: Int = R.layout.row_title_subtitle_status

        fun new(inflater: LayoutInflater, parent: ViewGroup): TitleSubtitleStatusView {
            // The cast succeeds only when the layout's root element is this class; attachToRoot is
            // false, so the caller adds the view to the parent.
            return inflater.inflate(layoutId, parent, false) as TitleSubtitleStatusView
        }
    }

}
