/*
 * Displays one test question's text as a word card in a font from FontService. The Holder resolves
 * its views on each property access instead of caching them.
 */
package com.calrivan.lessons.ui.assessment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService

class WordCard(
        val testQuestion: TestQuestion
) : Card<WordCard.Holder>(WordCard.Holder::class) {

    override fun createHolder(view: ViewGroup) = WordCard.Holder(view)
    override val layoutId = R.layout.card_screening_word

    override fun Holder.loadContent() {
        apply {
            textView.text = testQuestion.text
            // The typeface is reapplied on every bind, using the holder's context.
            textView.typeface = FontService.sassoonFont(context)
        }
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        /**
         * Each read calls findViewById again, so repeated access repeats the lookup.
         */
        val textView: TextView
            get() = itemView.findViewById(R.id.text_view)
        val container: LinearLayout
            get() = itemView.findViewById(R.id.container)
    }
}
