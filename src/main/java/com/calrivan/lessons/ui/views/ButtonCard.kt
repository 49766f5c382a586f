/*
 * A card with one button labelled with title, inflated from the single-line button layout, that
 * calls clickListener when tapped.
 */
package com.calrivan.lessons.ui.views

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder

import kotlin.reflect.KClass

class ButtonCard(val title: String, val clickListener: () -> Unit)
    : Card<ButtonCard.Holder>(ButtonCard.Holder::class) {

    override val holderClass: KClass<Holder> = Holder::class

    override val layoutId: Int get() = R.layout.card_single_line_button

    class Holder(itemView: View) : CardHolder(itemView = itemView) {
        val button = itemView.findViewById(R.id.button) as Button
    }

    override fun createHolder(view: ViewGroup): Holder = Holder(view)
    override fun Holder.loadContent() {
        button.text = title
        // Each load replaces any listener a previous card set on this holder's button.
        button.setOnClickListener { clickListener() }
    }
}
