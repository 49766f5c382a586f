/*
 * Lists the words of one Sound as WordCards on a red-styled screen that follows the sensor
 * orientation; the sound arrives through the arguments set by newInstance.
 */
package com.calrivan.lessons.ui.lesson.wordbank

import android.content.pm.ActivityInfo
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.data.models.words.Words
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

class WordBankFragment : RecyclerFragment()
{
    companion object
    {
        fun newInstance(sound: Sound) : WordBankFragment
        {
            val fragment = WordBankFragment()
            fragment.arguments = sound.toBundle()
            return fragment
        }
    }

    override val title: String get() = "Word Bank ${sound.slashedSound}"

    /**
     * Decoded lazily from the arguments, so title and getCards both use the same Sound instance.
     */
    val sound by lazy { Sound.fromBundle(arguments) }

    override fun getRequestedOrientation(): Int
        = ActivityInfo.SCREEN_ORIENTATION_SENSOR

    override fun getCards(): List<Card<out CardHolder>>
        = sound.content.words.map { WordCard(Words.it.wordForString(it)!!, sound) }

    override val colorScheme: FragmentStyle get() = FragmentStyle.red
}
