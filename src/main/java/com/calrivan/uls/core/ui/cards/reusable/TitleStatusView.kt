/*
 * A LinearLayout inflated from view_title_status, whose title and status text views are looked up
 * lazily on first access. Its ViewModel data class holds the values that row cards bind into it.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.R

class TitleStatusView(context: Context?, attrs: AttributeSet?): LinearLayout(context, attrs) {

    /**
     * The lookup runs once, on first use, so it must happen after inflation has added the
     * children.
     */
    val statusTextView by lazy { findViewById<View>(R.id.status_text_view) as TextView }
    val titleTextView by lazy { findViewById<View>(R.id.title_text_view) as TextView }

    companion object {
        val layoutId: Int = R.layout.view_title_status
        fun new(inflater: LayoutInflater, parent: ViewGroup)
                = inflater.inflate(R.layout.view_title_status, parent, false) as TitleStatusView
    }

    data class ViewModel(
            val title: String,
            val status: String = "",
            val colorResource: Int = R.color.white,
            val horizontalInset: Int? = null
    ) {
        /**
         * Blank entries are dropped before joining, so ["A", " ", "B"] gives the title "A\nB".
         */
        constructor(lines: List<String>, status: String = "", needsToSync: Boolean = true)
                : this(lines.filter { it.isNotBlank() }.joinToString(separator = "\n"), status, needsToSync.syncColorResource())
    }
}
