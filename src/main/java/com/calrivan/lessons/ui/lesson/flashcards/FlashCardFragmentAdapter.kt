/*
 * Pages through a list of word strings, creating one FlashCardFragment per index, so the page
 * count equals the list size.
 */
package com.calrivan.lessons.ui.lesson.flashcards

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FlashCardFragmentAdapter(fragmentManager: FragmentManager, val words: List<String>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment? {
        return FlashCardFragment.newInstance(words[position])
    }

    override fun getCount(): Int {
        return words.size
    }

}
