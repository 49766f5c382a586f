/*
 * Shows a tab strip with one custom text tab for each WordsTab, and below it one word view for
 * each word of the selected tab. Binding builds the tabs, selects the first one and fills its
 * words directly, and only then registers a WordsTabListener. Later tab selections go through that
 * listener back into setWords. Each word gets a WordDisplayController, which the holder keeps in a
 * list until the words are next replaced.
 */
package com.calrivan.lessons.ui.lesson.alternatives

import android.support.design.widget.TabLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.ui.lesson.alternatives.AlternativeFragment.WordsTab
import com.calrivan.lessons.ui.lesson.wordbank.WordDisplayController
import com.calrivan.lessons.ui.views.WordView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.util.FontService
import java.util.LinkedList

class AlternativeWordsCard(val tabs: List<WordsTab>) : Card<AlternativeWordsCard.Holder>(Holder::class) {

    override val layoutId: Int
        get() = R.layout.card_alternative_words

    override val itemViewType = 734878

    override fun createHolder(view: ViewGroup): Holder {
        return Holder(view)
    }

    override fun Holder.loadContent() {
        setWordTabs(tabs)

        // Added after setWordTabs because that call clears all listeners; the first tab's words
        // come from setWords there, not from this listener.
        tabLayout.addOnTabSelectedListener(WordsTabListener(this))
    }

    class Holder(itemView: View) : CardHolder(itemView) {
        val tabLayout: TabLayout = itemView.findViewById(R.id.tabs)
        val wordViewsContainer: LinearLayout = itemView.findViewById(R.id.words_container)
        /**
         * Keeps one controller for each word currently shown; it is emptied whenever the words are
         * replaced.
         */
        val displayControllers = LinkedList<WordDisplayController>()

        /**
         * Set the word tabs, and update the ui
         *
         * @param wordTabs tabs whose words are displayed to the user
         */
        fun setWordTabs(wordTabs: List<WordsTab>) {
            // Clearing the old tabs and listeners first keeps repeated binds from duplicating tabs
            // or handlers.
            tabLayout.removeAllTabs()
            tabLayout.clearOnTabSelectedListeners()
            val tabs = wordTabs.map { wt ->
                val tv = TextView(itemView.context)
                tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                tv.text = wt.title
                tv.gravity = Gravity.CENTER
                tv.textSize = 30f
                tv.setTextColor(itemView.context.resources.getColor(com.calrivan.uls.core.R.color.black))
                tv.setTypeface(FontService.sassoonFont(itemView.context))
                // The tag carries the WordsTab so the selection listener can read its words back.
                tabLayout.newTab().setCustomView(tv).setTag(wt)
            }
            tabs.forEach { tabLayout.addTab(it) }
            // wordTabs must not be empty, because first() throws on an empty list.
            tabs.first().select()
            setWords(wordTabs.first().words)
        }

        fun setWords(words: List<String>) {
            wordViewsContainer.removeAllViews()
            //reset the display controllers
            displayControllers.removeAll(displayControllers);
            //setup for the view
            val inflater = LayoutInflater.from(itemView.context)
            //create wordViews for each word
            for (word in words) {
                // The view is inflated without attaching it to the container and then added
                // explicitly on the next line.
                val wordView = inflater.inflate(R.layout.view_word, wordViewsContainer, false) as WordView
                wordViewsContainer.addView(wordView)
                // Throws if a word has no entry in Words.
                val wordContent = Words.it.wordForString(word)!!
                // Each word's callback reports blendingPlayed to analytics with that word's
                // string.
                val wordController = WordDisplayController(wordContent, wordView) {
                    EvaluationAnalytics.blendingPlayed(null, it.wordString)
                }
                displayControllers.add(wordController)
            }
        }

    }
}
