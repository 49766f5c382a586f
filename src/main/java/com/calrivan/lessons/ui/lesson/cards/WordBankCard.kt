/*
 * Shows up to four words for a sound, plus two buttons that call the caller's listener lambdas.
 * The card's holder may be bound again, so every bind first hides all four word views and clears
 * the old controllers. It then shows the first four words in order. Each word shown gets a
 * WordDisplayController, which reports plays to analytics. The holder keeps the controllers in a
 * list so they stay referenced while their words are on screen.
 */
package com.calrivan.lessons.ui.lesson.cards

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.Lesson
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.ui.lesson.LessonCardFactory
import com.calrivan.lessons.ui.lesson.wordbank.WordDisplayController
import com.calrivan.lessons.ui.views.WordView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.CardHolder
import java.util.LinkedList

class WordBankCard(
        val sound: Sound,
        val wordBankListener: () -> Unit,
        val flashCardsListener: () ->Unit) :
        LessonCardFactory<WordBankCard.Holder>(Holder::class) {

    class Holder(val view: View) : CardHolder(view) {
        val wordView1 = view.findViewById(R.id.textView1) as WordView
        val wordView2 = view.findViewById(R.id.textView2) as WordView
        val wordView3 = view.findViewById(R.id.textView3) as WordView
        val wordView4 = view.findViewById(R.id.textView4) as WordView
        val wordViews = arrayListOf<WordView>(wordView1, wordView2, wordView3, wordView4)
        val moreWordsButton = view.findViewById(R.id.more_words_button) as Button
        val flashCardsButton = view.findViewById(R.id.flash_cards_button) as Button
        /**
         * Holds only the current bind's controllers, in word order. It is emptied at the start of
         * each loadContent.
         */
        var displayControllers = LinkedList<WordDisplayController>()
    }

    override val layoutId: Int = R.layout.card_word_bank

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    /**
     * The component is always BLENDING, whatever sound is shown.
     */
    override val lessonComponent = Lesson.Component.BLENDING

    override fun Holder.loadContent() {
        // Hiding every view first matters when a holder is bound again. If a sound with two words
        // follows one with four, views 3 and 4 stay hidden.
        wordViews.forEach { it.visibility = View.GONE
        }
        // The controllers of an earlier bind are dropped with the words they showed.
        displayControllers.clear()

        sound.content.words.forEachIndexed { position, wordString ->
            if(position < wordViews.size) {
                val wordView = wordViews[position]
                wordView.visibility = View.VISIBLE
                val word = Words.load(context).wordForString(wordString)
                displayControllers.add(WordDisplayController(word, wordView) {
                    // The callback receives the word that was played, and it is logged together
                    // with this card's sound.
                    EvaluationAnalytics.blendingPlayed(sound, it.wordString)
                })
            }

        }

        // Without a transformation method, the button shows its text as written and not in the
        // default all-caps form.
        moreWordsButton.transformationMethod = null
        moreWordsButton.setOnClickListener { wordBankListener() }
        flashCardsButton.setOnClickListener { flashCardsListener() }
    }
}
