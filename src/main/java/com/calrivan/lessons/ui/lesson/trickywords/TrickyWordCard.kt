/*
 * Renders one TrickyWord as a card inflated from card_tricky_word; on binding, loadContent shows
 * the word, plays it through WordPlayer when the title is tapped, and gives the card a rounded
 * white background.
 */
package com.calrivan.lessons.ui.lesson.trickywords

import android.view.View
import android.view.ViewGroup
import com.calrivan.lessons.data.models.words.TrickyWord
import com.calrivan.lessons.services.WordPlayer
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.view.Drawables
import org.jetbrains.anko.backgroundDrawable

class TrickyWordCard(val trickyWord : TrickyWord) : Card<TrickyWordCard.Holder>(Holder::class)
{
    override fun createHolder(view: ViewGroup): Holder
    {
        return Holder(view)
    }

    override val layoutId: Int = R.layout.card_tricky_word

    override fun Holder.loadContent()
    {
        titleTextView.text = trickyWord.word

        // Each binding sets a new listener, replacing the one left by the word this holder showed
        // before.
        titleTextView.setOnClickListener { WordPlayer.play(trickyWord.word, context) }
        itemView.backgroundDrawable = Drawables.createWhiteBGRounded(40)
    }

    class Holder(itemView: View) : CardHolder(itemView)
}
