/*
 * Holds a row's large text view, with the layout it lives in kept as a shared constant.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TitleBigText(itemView: View) : CardHolder(itemView) {
    val bigTextView = itemView.findViewById(R.id.big_text_view) as TextView
    companion object {
        val layoutId = R.layout.card_title_big_text
    }
}
