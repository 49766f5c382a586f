/*
 * Row holder for the title-status layout, exposing its status text view and setting the top margin
 * override to zero.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TitleStatusHolder(itemView: View) : CardHolder(itemView) {
    companion object {
        val layoutId: Int = R.layout.row_title_status
    }
    override var topMarginOverride: Int? = 0
    val statusTextView = itemView.findViewById(R.id.status_text_view) as TextView
}
