/*
 * Relays tab selections on the words card to its holder, which then shows the words of the
 * WordsTab stored in the tab's tag.
 */
package com.calrivan.lessons.ui.lesson.alternatives

import android.support.design.widget.TabLayout

internal class WordsTabListener(private val holder: AlternativeWordsCard.Holder) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            val wt = tab.getTag() as AlternativeFragment.WordsTab
            holder.setWords(wt.words)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
