/*
 * A card that renders HTML under an optional title, reusing the TitleBigText holder and, unless
 * another id is passed, its layout. The secondary constructors turn an HTMLMap or a single
 * HTMLPair into paragraphs with bold values. loadContent parses the HTML, lets links react to taps
 * and stores the bound holder.
 */
package com.calrivan.uls.core.ui.cards.reusable

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardBackground

open class TitleHtmlCard(
    val title: String = "",
    var html: String,
    val tapEvent: () -> Unit = { },
    override val layoutId: Int = TitleBigText.layoutId,
) : Card<TitleBigText>(TitleBigText::class) {

    var holder: TitleBigText? = null

    override val itemViewType = TitleBigText::class.java.hashCode()

    // Each entry becomes one paragraph joined by a space, e.g. key Size with value 3 gives
    // <p>Size: <b>3</b></p>.
    constructor(title: String, map: HTMLMap, tapEvent: () -> Unit = {}) :
            this(
                title =title,
                html= map.entries.joinToString(" ") {
                    "<p>${it.key}: <b>${it.value}</b></p>"
                },
                tapEvent = tapEvent,
                )

    // Wraps the pair in a one-entry HTMLMap, so tapEvent keeps its no-op default.
    constructor(title: String, pair: HTMLPair) : this(
        title, HTMLMap(listOf(pair)),
        )

    override fun createHolder(view: ViewGroup) = TitleBigText(view)

    override fun TitleBigText.loadContent() {

        this@TitleHtmlCard.holder = this

        titleTextView.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE

        titleTextView.text = title
        // With no title, 30 pixels of top padding replace the hidden title's space; a titled card
        // sets it back to none, since recycled rows share this view type.
        bigTextView.setPadding(
            bigTextView.paddingLeft,
            if (title.isEmpty()) 30 else 0,
            bigTextView.paddingRight,
            bigTextView.paddingBottom,
        )

        // Without this, links in the parsed HTML would show but not respond to taps.
        bigTextView.movementMethod = LinkMovementMethod.getInstance()
        // trim removes whitespace that fromHtml leaves at either end, such as the line breaks
        // after a closing paragraph.
        bigTextView.text = Html.fromHtml(html).trim()

        bigTextView.setTextSize(18f)

        itemView.setOnClickListener { tapEvent() }
    }

    // The ViewModel's bigText is treated as raw HTML.
    constructor(viewModel: ViewModel, tapEvent: () -> Unit = {}):
            this(viewModel.title, viewModel.bigText, tapEvent)

    override fun cleanupCurrentContent() {
    }

    // The setter ignores assignments, so this card always reports TOP_AND_BOTTOM.
    override var background: CardBackground
        get() = CardBackground.TOP_AND_BOTTOM
        set(value) {}

    open class ViewModel(
        val title: String,
        val bigText: String,
    )
}
