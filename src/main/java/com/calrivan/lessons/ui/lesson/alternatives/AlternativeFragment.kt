/*
 * Shows one phonics sound and its alternatives as a lesson screen. The sound is read back from the
 * argument bundle that newInstance sets, and the data derived from it is lazy. That data builds
 * two cards: the sound's audio buttons, and a tabbed list of words. Downloads of the word assets
 * start once the view is created and are stopped in onDestroy.
 */
package com.calrivan.lessons.ui.lesson.alternatives

import android.os.Bundle
import android.view.View
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.services.AssetDownload
import com.calrivan.lessons.services.AssetGroup
import com.calrivan.lessons.ui.lesson.components.LessonsFragment
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle

/**
 * [LessonsFragment] for showing alternatives to common phonics sounds
 */
class AlternativeFragment : LessonsFragment() {

    /**
     * Needs the arguments from newInstance before its first access, since every other lazy value
     * here reads it.
     */
    val sound by lazy { Sound.fromBundle(arguments) }
    override val title get() = "Alternative " + sound.slashedSound
    override val colorScheme get() = FragmentStyle.red

    //data
    val assetDownload by lazy {
        // Gets one asset key for each alternative word of the sound.
        AssetDownload(sound.alternativeWords().map { AssetGroup.keyForWord(it) }, context)
    }

    //tabs
    class WordsTab(val title: String, val words: List<String>)
    /**
     * The regular sound's tab always comes first, followed by one tab for each alternative in
     * order. Tabs with no words are dropped, so a main list with no words and two filled
     * alternatives yields two tabs.
     */
    val tabs by lazy {
        val main = WordsTab(sound.regularString, sound.content.words)
        /**
         * Throws if the sound has no alternative list.
         */
        val alts = sound.alternativeObjects!!.map { a -> WordsTab(a.displayString, a.words) }
        (listOf(main) + alts).filter { t -> t.words.isNotEmpty() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assetDownload.startDownloads()
    }

    override fun getCards(): List<Card<out CardHolder>> {
        return contentCards()
    }

    /**
     * Returns the audio card for the sound and the card with its word tabs
     */
    fun contentCards(): List<Card<out CardHolder>> = listOf(
            AlternativeAudioCard(sound),
            AlternativeWordsCard(tabs)
    )

    companion object {

        // Stores the sound in the arguments so the lazy sound property can rebuild it from the
        // bundle.
        fun newInstance(sound: Sound): AlternativeFragment {
            val fragment = AlternativeFragment()
            fragment.arguments = sound.toBundle()
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        assetDownload.stopDownloads()
    }
}
