/*
 * Holds a list item's view and places it within a group. updateLayout sets the item's margins from
 * overridable values and its position, then applies the background drawable for that position.
 * displayAsGroup marks each card in a list with its position, so the holders draw as one joined
 * block.
 */
package com.calrivan.uls.core.ui.cards.core

import android.content.Context
import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.ui.getCardInset
import org.jetbrains.anko.backgroundDrawable

/**
 * Corner radius used by every rounded CardBackground drawable.
 */
val radius = 40
open class CardHolder(
        itemView: View
) : RecyclerView.ViewHolder(itemView) {
    open var bottomMarginOverride: Int? = null
    open var topMarginOverride: Int? = null
    open val cardView: CardView? = itemView.findViewById(R.id.card_view) as? CardView
    /**
     * This is looked up on first access, so a holder without this view fails only when the
     * property is used.
     */
    open val titleTextView: TextView by lazy { itemView.findViewById(R.id.title_text_view) as TextView }
    open var defaultVerticalMargin = itemView.context.getCardInset()
    open var horizontalMarginOverride: Int? = itemView.context.getCardInset()
    val context: Context
        get() = itemView.context

    @ColorInt
    open var bgDrawableColor: Int = Color.WHITE
    fun updateLayout(isAtBottom: Boolean, background: CardBackground) {
        itemView.layoutParams?.let { params: ViewGroup.LayoutParams ->
            if (params is ViewGroup.MarginLayoutParams){
                horizontalMarginOverride?.let { params.leftMargin = it }
                horizontalMarginOverride?.let { params.rightMargin = it }
                // A null override falls back to the default inset. For example, with an inset of
                // 16, every item gets a top margin of 16.
                topMarginOverride?.let { params.topMargin = it } ?: run {
                    params.topMargin = defaultVerticalMargin
                }
                // With no override, only the bottom item gets a bottom margin. With an inset of
                // 16, the last item gets 16 and the rest get 0.
                bottomMarginOverride?.let { params.bottomMargin = it } ?: run {
                    if (isAtBottom) params.bottomMargin = defaultVerticalMargin
                    else params.bottomMargin = 0
                }
                itemView.layoutParams = params
            }
        }
        // NONE yields null, which leaves the item's existing background as it is.
        background.createDrawable(bgDrawableColor)?.let { itemView.backgroundDrawable = it }

    }
}

fun <T : Card<out CardHolder>> List<T>.displayAsGroup(): List<T> {
    val first = this.firstOrNull()
    val last = this.lastOrNull()
    this.forEach {
        when (it) {
            // The first card is checked before the last, so a one-card list becomes
            // TOP_AND_BOTTOM, and three cards become TOP, MIDDLE and BOTTOM. Matching is by
            // equality, so a card equal to the first or last card gets that end's background
            // wherever it sits.
            first -> {
                if (it == last) it.background = CardBackground.TOP_AND_BOTTOM
                else it.background = CardBackground.TOP
            }
            last -> it.background = CardBackground.BOTTOM

            else -> it.background = CardBackground.MIDDLE
        }

    }
    return this
}
