/*
 * Base holder whose view is a CardHeader followed by content that each subclass builds in
 * constructContentView. titleTextView forwards to the header's text view, so it works only after
 * constructViews has set header.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

abstract class HeaderCardHolder(view: View) : AnkoCardHolder(view) {

    override val titleTextView: TextView get() = header.titleTextView

    lateinit var header: CardHeader

    override fun _LinearLayout.constructViews() {
        createHeader()
        constructContentView()
    }

    abstract fun _LinearLayout.constructContentView()

    fun _LinearLayout.createHeader(): CardHeader {
        header = cardHeader().apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
        return header
    }
}
