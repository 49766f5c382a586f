/*
 * Fullscreen screen that pages through one Sound's words as flash cards. newInstance stores the
 * Sound in the arguments, and the sound property rebuilds it lazily on first access. Each onResume
 * builds a new adapter on childFragmentManager and wires the Next and Previous buttons to move the
 * pager one page with animation.
 */
package com.calrivan.lessons.ui.lesson.flashcards

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.ui.lesson.components.FullscreenFragment
import com.calrivan.teachphonics.teachers.R

class FlashCardsFragment : FullscreenFragment() {

    /**
     * Decoded from the arguments only once, on first access; it depends on newInstance having
     * stored the Sound there.
     */
    val sound: Sound by lazy { Sound.fromBundle(arguments) }

    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    override val title: String get() {
        return "Flash Cards"
    }

    companion object {
        fun newInstance(sound: Sound): FlashCardsFragment {
            val f = FlashCardsFragment()
            f.arguments = sound.toBundle()
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_flash_cards, container, false)
    }

    override fun onResume() {
        super.onResume()

        val words = sound.content.words
        val adapter = FlashCardFragmentAdapter(childFragmentManager, words)
        val pager = view!!.findViewById(R.id.pager) as ViewPager
        // The buttons step one page either way; ViewPager clamps setCurrentItem to the adapter's
        // range, so Previous on the first card or Next on the last leaves the page unchanged.
        pager.adapter = adapter

        (view!!.findViewById(R.id.nextButton) as Button).setOnClickListener { pager.setCurrentItem(pager.currentItem + 1, true) }
        (view!!.findViewById(R.id.previousButton) as Button).setOnClickListener { pager.setCurrentItem(pager.currentItem - 1, true) }
    }

}
