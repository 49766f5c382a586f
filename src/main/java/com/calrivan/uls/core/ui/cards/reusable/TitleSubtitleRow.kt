/*
 * A tappable card that shows a title and an optional subtitle. The secondary constructor packs its
 * arguments into a ViewModel, and loadContent copies the model's text into a TitleSubtitleHolder
 * and sends button clicks to the tap callback.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.content.Context
import android.view.ViewGroup
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card

open class TitleSubtitleRow(val viewModel : ViewModel, val tapEvent: () -> Unit) :
        Card<TitleSubtitleHolder>(TitleSubtitleHolder::class) {

    constructor(title : String, subtitle : String?,
                colorResourceFile: Int = R.color.white,
                tapEvent: () -> Unit)
        : this(ViewModel(title, subtitle, colorResourceFile), tapEvent)

    /**
     * Taken from the runtime class name, so each subclass gets its own view type and all instances
     * of one class share it.
     */
    override val itemViewType = javaClass.simpleName.hashCode()
    override val layoutId = R.layout.row_title_subtitle

    data class ViewModel(
            val title : String,
            val subtitle : String?,
            val backgroundColorFile: Int)
    {
        fun colorResource(context : Context) = context.resources.getColor(backgroundColorFile)
    }

    override fun createHolder(view: ViewGroup) =
            TitleSubtitleHolder(view)

    override fun TitleSubtitleHolder.loadContent()
    {
        text1.text = viewModel.title
        // A null subtitle clears the second text view.
        text2.text = viewModel.subtitle
        button.setOnClickListener { tapEvent() }
    }

    override fun cleanupCurrentContent() { }
}
