/*
 * Row holder exposing a text1 view, with its top margin override set to zero.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TitleHolder(itemView: View) : CardHolder(itemView) {
    val text1 = itemView.findViewById(R.id.text1) as TextView
    override var topMarginOverride: Int? = 0
}
