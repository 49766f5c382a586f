/*
 * Shows one Word in a WordView, tied to the Sound whose word bank lists it. Binding hands the word
 * and view to a new WordDisplayController, whose callback records a blending-played analytics
 * event for that sound and the word's string.
 */
package com.calrivan.lessons.ui.lesson.wordbank

import android.view.View
import android.view.ViewGroup
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.words.Word
import com.calrivan.lessons.ui.views.WordView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.ui.getCardInset

class WordCard(val word : Word, val sound : Sound) : Card<WordCard.Holder>(Holder::class)
{
    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    override val layoutId: Int
        get() = R.layout.card_word

    class Holder(itemView: View) : CardHolder(itemView)
    {
        var displayController : WordDisplayController? = null
        var wordView : WordView = itemView.findViewById<View>(R.id.wordView) as WordView

        override var horizontalMarginOverride: Int? = itemView.context.getCardInset()
        /**
         * Half the card inset, truncated: an inset of 25 gives a top margin of 12.
         */
        override var topMarginOverride: Int? = (itemView.context.getCardInset() * 0.5).toInt()
    }

    override fun Holder.loadContent()
    {
        // Each binding replaces any controller this recycled holder kept from an earlier word.
        displayController = WordDisplayController(word, wordView) { EvaluationAnalytics.blendingPlayed(sound, it.wordString) }
    }
}
