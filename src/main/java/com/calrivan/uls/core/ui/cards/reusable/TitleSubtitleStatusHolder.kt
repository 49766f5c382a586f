/*
 * Holds the views of one row_title_subtitle_status card row, looking each one up once when the
 * holder is built. The companion exposes the same layout id, so callers can inflate the row that
 * this holder expects.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.CardHolder

class TitleSubtitleStatusHolder(itemView: View) : CardHolder(itemView) {

    override var topMarginOverride: Int? = 0

    /**
     * Each lookup runs in the constructor and is stored as non-null, so a layout missing one of
     * these ids fails when the holder is created.
     */
    val subtitleTextView: TextView =
            itemView.findViewById(R.id.subtitle_text_view)
    val statusTextView: TextView =
            itemView.findViewById(R.id.status_text_view)
    val container: LinearLayout =
            itemView.findViewById(R.id.items_container)

    companion object {

        @LayoutRes
        val layoutId: Int = R.layout.row_title_subtitle_status

    }

}
