/*
 * A card view holder that finds its two text views and background button once, when it is
 * constructed, and sets its top margin override to zero.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TitleSubtitleHolder(itemView: View) : CardHolder(itemView)
{
    val text1 : TextView = itemView.findViewById<View>(R.id.text1) as TextView
    val text2 : TextView = itemView.findViewById<View>(R.id.text2) as TextView
    val button : Button = itemView.findViewById<View>(R.id.background_button) as Button

    override var topMarginOverride : Int? = 0
}
