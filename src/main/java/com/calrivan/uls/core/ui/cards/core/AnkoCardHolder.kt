/*
 * Builds a card holder whose item view is a CardView made in code rather than inflated. The
 * constructor argument creates the CardView with its id, radius, elevation and margins. The init
 * block then colours it and adds a vertical linear layout. Subclasses fill that layout in
 * constructViews, which runs during this base class's construction. At that point subclass
 * property initialisers have not run yet, and the same holds for an overriding bgColor.
 */
package com.calrivan.uls.core.ui.cards.core

import android.content.res.ColorStateList
import android.support.annotation.ColorRes
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.calrivan.uls.core.R
import com.calrivan.uls.core.util.getCardInset
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

abstract class AnkoCardHolder(
        parent: View,
        cardMargin: Int = getCardInset(parent.context),
        cardRadius: Int = 20,
        elevation: Float = 30f
) : CardHolder(
        parent.context.run {
            val view = CardView(this)
            view.id = R.id.card_view
            /**
             * The radius is given in dp and converted to pixels, so the default 20 becomes 20 dp.
             * The elevation is applied as pixels, unchanged.
             */
            view.setRadius(view.context.dip(cardRadius).toFloat())
            view.cardElevation = elevation

            val params = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            params.margin = cardMargin

            view.layoutParams = params
            view
        }) {

    // The constructor argument always passes a CardView, so this cast holds.
    override var cardView: CardView = itemView as CardView
    lateinit var layout: _LinearLayout

    @get:ColorRes
    open val bgColor: Int
        get() = R.color.white

    init {
        cardView.let {
            it.setCardBackgroundColor(ColorStateList.valueOf(
                    it.context.resources.getColor(bgColor)))



            // The layout is built on the card's own context, so views added in constructViews
            // share that context.
            layout = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(it), 0)).apply {
                orientation = LinearLayout.VERTICAL

                backgroundColorResource = R.color.clear

                constructViews()
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
            // The layout is attached to the card only after constructViews has filled it.
            AnkoInternals.addView(it, layout)
        }
    }

    abstract fun _LinearLayout.constructViews()
}
