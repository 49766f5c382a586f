/*
 * Shows a lesson screen for one sound as a list of cards, built from resourceCards each time
 * getCards is called. The sound is read from the arguments bundle that newInstance stores. Several
 * cards get callbacks that push a full-screen fragment and send a usage event. Opening and closing
 * are reported to evaluation analytics, and closing also reports the whole seconds since
 * openInstant. Word assets for the sound are handled by a lazily created AssetDownload, which
 * onDestroy stops.
 */
package com.calrivan.lessons.ui.lesson

import com.calrivan.lessons.analytics.AnalyticsEvent
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.analytics.UsageAnalytics
import com.calrivan.lessons.data.models.sound.Sound
import com.calrivan.lessons.services.AssetDownload
import com.calrivan.lessons.services.AssetGroup
import com.calrivan.lessons.ui.lesson.cards.ActionCard
import com.calrivan.lessons.ui.lesson.cards.DictationCard
import com.calrivan.lessons.ui.lesson.cards.PhrasingCard
import com.calrivan.lessons.ui.lesson.cards.RevisionCard
import com.calrivan.lessons.ui.lesson.cards.SongCard
import com.calrivan.lessons.ui.lesson.cards.SoundAudioCard
import com.calrivan.lessons.ui.lesson.cards.SoundFormationCard
import com.calrivan.lessons.ui.lesson.cards.SoundingCard
import com.calrivan.lessons.ui.lesson.cards.StoryCard
import com.calrivan.lessons.ui.lesson.cards.WordBankCard
import com.calrivan.lessons.ui.lesson.components.LessonsFragment
import com.calrivan.lessons.ui.lesson.flashcards.FlashCardsFragment
import com.calrivan.lessons.ui.lesson.formation.FormationFragment
import com.calrivan.lessons.ui.lesson.fullscreensound.FullscreenSoundFragment
import com.calrivan.lessons.ui.lesson.wordbank.WordBankFragment
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class SoundResourceFragment : LessonsFragment() {

    /**
     * Decoded once, on first access, from the arguments set in newInstance, so it must not be read
     * before those arguments exist.
     */
    val sound: Sound by lazy { Sound.fromBundle(arguments) }

    override val colorScheme = FragmentStyle.red

    override val title = "8 Steps"

    val assetDownload by lazy {
        // One asset group key for each word that allWords returns, in the same order.
        val assetGroups = sound.allWords().map { AssetGroup.keyForWord(it) }
        AssetDownload(assetGroups, context)
    }

    // Uses the alternative card when the default one can't be created
    class ResourceCard(
            val canCreate: Boolean = true,
            private val alternativeCard: (() -> Card<out CardHolder>)? = null,
            private val defaultCard: () -> Card<out CardHolder>) {

        /**
         * A card with canCreate false and no alternative fails this check and is dropped by
         * getCards.
         */
        fun cardExists() = canCreate || alternativeCard != null
        /**
         * Call only after cardExists returns true, because when canCreate is false the non-null
         * assertion on alternativeCard throws if none was given.
         */
        fun createCard(): Card<out CardHolder> = (if (canCreate) defaultCard else alternativeCard!!).invoke()
    }

    override fun getCards(): List<Card<out CardHolder>> {

            // Filtering before mapping means createCard never runs on an entry that has no card,
            // and the surviving cards keep the order of resourceCards.
            return resourceCards()
                    .filter { it.cardExists() }
                    .map { it.createCard() }
        }

    override val footerScrollSpeedDivisor = 10

    override fun viewCreated() {
        // Runs on every view creation, so a recreated view reports the sound as opened again.
        EvaluationAnalytics.soundOpened(sound)
    }
    /**
     * Set when the fragment object is constructed rather than when its view appears, so the
     * duration measured in onDestroy starts here.
     */
    val openInstant = Instant.now()

    /**
     * Cards are wrapped in lambdas so only the kept ones are constructed. For example, with sound
     * id "s", no words and phrasing where weAreDoing is false, three entries are dropped and 7 of
     * the 10 remain.
     */
    fun resourceCards(): List<ResourceCard> {
        val hasWordBank = sound.content.words.isNotEmpty()
        return listOf(
                ResourceCard(canCreate = sound.id != "s", defaultCard = { RevisionCard(sound) }),
                ResourceCard(defaultCard = { StoryCard(sound) }),
                ResourceCard(defaultCard = { ActionCard(sound) }),
                ResourceCard(defaultCard = { SoundAudioCard(sound, { showFullscreenSound() }) }),
                ResourceCard(defaultCard = { SoundFormationCard(sound, { showFormation() }) }),
                ResourceCard(hasWordBank, defaultCard = { WordBankCard(sound, { showWordBank() }, { showFlashCards() }) }),

                ResourceCard(defaultCard = { SoundingCard(sound) }),
                ResourceCard(defaultCard = { DictationCard(sound) }),
                ResourceCard(defaultCard = { SongCard(sound) }),
                ResourceCard(canCreate = sound.content.phrasing.weAreDoing(), alternativeCard = null, defaultCard = { PhrasingCard(sound.content.phrasing) })
        )
    }


    fun showWordBank() {
        val f = WordBankFragment.newInstance(sound)
        // Pushed through the parent fragment's manager, so these callbacks need a parent fragment
        // when they fire.
        pushFragment(f, parentFragment!!.fragmentManager)
        UsageAnalytics.sendEvent(AnalyticsEvent.SHOW_MORE_WORDS, sound = sound, context = context)
    }

    fun showFormation() {
        val f = FormationFragment.newInstance(sound)
        pushFragment(f, parentFragment!!.fragmentManager)
        UsageAnalytics.sendEvent(AnalyticsEvent.FULLSCREEN_FORMATION, sound = sound, context = context)
    }

    fun showFlashCards() {
        val f = FlashCardsFragment.newInstance(sound)
        pushFragment(f, parentFragment!!.fragmentManager)
        UsageAnalytics.sendEvent(AnalyticsEvent.FLASH_CARDS, sound = sound, context = context)
    }

    fun showFullscreenSound() {
        val f = FullscreenSoundFragment.newInstance(sound)
        pushFragment(f, parentFragment!!.fragmentManager)
        UsageAnalytics.sendEvent(AnalyticsEvent.FULLSCREEN_SOUND, sound = sound, context = context)

    }

    override fun onPause() {
        super.onPause()
        // Cards are rebuilt on resume, so the current ones (a playing song) are cleaned up here.
        adapter.cards.forEach { it.cleanupCurrentContent() }
    }

    override fun onDestroy() {
        super.onDestroy()
        assetDownload.stopDownloads()
        // Duration.seconds drops any fraction, so an open time of 90.7 seconds is reported as 90.
        val duration = Duration.between(openInstant, Instant.now())
        EvaluationAnalytics.soundClosed(sound, duration.seconds.toInt())
    }

    companion object {
        fun newInstance(sound: Sound): SoundResourceFragment {
            val f = SoundResourceFragment()
            // Storing the sound in the arguments lets the lazy sound property rebuild it when the
            // fragment is recreated.
            f.arguments = sound.toBundle()
            return f
        }
    }
}
