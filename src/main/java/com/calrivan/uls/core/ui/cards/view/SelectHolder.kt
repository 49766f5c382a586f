/*
 * Holds the subtitle text and reveal arrow of a card_multi_select row, each found once when the
 * holder is built. The companion exposes that layout id for inflating rows that this holder will
 * bind.
 */
package com.calrivan.uls.core.ui.cards.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class SelectHolder(itemView: View) : CardHolder(itemView) {

    val subtitleTextView: TextView =
            itemView.findViewById(R.id.subtitle_text_view)
    val arrow: ImageView =
            itemView.findViewById(R.id.reveal_arrow)

    companion object {

        @LayoutRes
        val layoutId: Int = R.layout.card_multi_select

    }

}
