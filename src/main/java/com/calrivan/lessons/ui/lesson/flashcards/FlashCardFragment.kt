/*
 * Shows a single word on one flash card page. The word string travels in the arguments Bundle
 * built by newInstance. onViewCreated resolves it against the loaded Words, adds a WordView to the
 * inflated root and hands both to a WordDisplayController, whose callback logs a blending event.
 */
package com.calrivan.lessons.ui.lesson.flashcards

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.lessons.ui.lesson.wordbank.WordDisplayController
import com.calrivan.lessons.ui.views.WordView
import com.calrivan.teachphonics.teachers.R

class FlashCardFragment : Fragment() {

    var wordView: WordView? = null
    var displayController: WordDisplayController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flash_card, container, false)
    }

    /**
     * MATCH_PARENT on both axes plus weight 1 lets the word view fill the card, centred.
     */
    private fun getLayoutParamaters(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        params.weight = 1f
        return params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The WordView is built in code, so the inflated root must be a ViewGroup for the cast
        // below to succeed.
        wordView = WordView(context, null)
        wordView!!.gravity = Gravity.CENTER
        (view as ViewGroup).addView(wordView, getLayoutParamaters())
        val words = Words.load(context!!)
        val wordString = arguments!!.getString("word")
        val word = words.wordForString(wordString)
        // The controller is kept in a field so it stays reachable for the fragment's lifetime; its
        // callback receives the played word and logs its string.
        displayController = WordDisplayController(word, wordView!!) {
            EvaluationAnalytics.blendingPlayed(null, it.wordString)
        }
    }

    companion object {
        fun newInstance(word: String): FlashCardFragment {
            val args = Bundle()
            args.putString("word", word)
            val fragment = FlashCardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
