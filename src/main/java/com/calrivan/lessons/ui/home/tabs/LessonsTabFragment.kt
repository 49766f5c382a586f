/*
 * Builds the Lessons home tab as one card list. getCards joins the sections in order: sounds,
 * alternatives, tricky words, lesson activities, settings and an advert. Most sections start with
 * a title card. Each item's tap handler checks at tap time whether the item is enabled. An enabled
 * item's screen is pushed, and for sounds and alternatives a usage event is logged. A locked item
 * instead opens LessonsPurchaseDialogFragment. Most pushes go to the parent fragment's
 * fragmentManager, so the tab expects to sit inside a parent fragment.
 */
package com.calrivan.lessons.ui.home.tabs

import com.calrivan.lessons.analytics.AnalyticsEvent
import com.calrivan.lessons.analytics.UsageAnalytics
import com.calrivan.lessons.data.models.LessonActivities
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.data.models.sound.Alternatives
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.data.models.words.TrickyWordGroup
import com.calrivan.lessons.ui.assessment.createClosableBubble
import com.calrivan.lessons.ui.home.LessonsTab
import com.calrivan.lessons.ui.home.card.SoundGroupCard
import com.calrivan.lessons.ui.home.card.TrickyWordGroupsCard
import com.calrivan.lessons.ui.home.lessons_activity.LessonActivityCard
import com.calrivan.lessons.ui.home.lessons_activity.LessonActivityFragment
import com.calrivan.lessons.ui.lesson.SoundFragment
import com.calrivan.lessons.ui.lesson.alternatives.AlternativeFragment
import com.calrivan.lessons.ui.lesson.trickywords.TrickyWordGroupFragment
import com.calrivan.lessons.ui.user.UserFragment
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.generic.FragmentStyle
import com.calrivan.uls.core.util.ui.show

class LessonsTabFragment : LessonsTab() {
    companion object {
        /**
         * Shared by every instance through the companion and writable only from this class. The
         * shown code never assigns it, so every SoundGroupCard receives 20.
         */
        var topCardTopMargin = 20
            private set
    }

    override val title = "Lessons"

    override val tabBackground = R.color.jollyRed

    override val footerScrollSpeedDivisor = 8

    override val colorScheme: FragmentStyle
        get() = FragmentStyle.red

    override fun getCards(): List<Card<out CardHolder>> {
        // Using + with a single card appends it, so the list order here is the on-screen section
        // order.
        return soundGroupCards() + alternativeCards() + trickyWordCards() + lessonActivityCards() + settingsCard() + advertCard(true)
    }

    fun soundGroupCards(): List<Card<out CardHolder>> {
        // takeIf turns an empty SoundGroups into null, which drops the whole section, title
        // included. Alternatives has no such check, so its title always appears.
        val groups = SoundGroups.it.takeIf { !it.isEmpty() }
        if (groups != null) {
            // listOfNotNull leaves out the bubble when createClosableBubble returns null.
            val preCards = createTitle("Sounds") + listOfNotNull(createClosableBubble("Tap on a sound to view its lesson\n\nEach lesson contains all the content needed to teach the sound!"))
            return preCards + groups.mapIndexed { i, soundGroup ->
                SoundGroupCard(soundGroup, topCardTopMargin, { s -> SoundGroups.it.soundEnabled(s) }) { sound ->
                    if (SoundGroups.it.soundEnabled(sound)) {
                        // parentFragment!! throws if the tab has no parent fragment. The
                        // alternative and tricky word handlers use ?. and pass null instead.
                        pushFragment(SoundFragment.newInstance(sound), parentFragment!!.fragmentManager)
                        // The event is sent only after the screen push, and only for enabled
                        // sounds.
                        UsageAnalytics.sendEvent(AnalyticsEvent.ENTER_SOUND_RESOURCES, sound = sound, context = context)
                    } else {
                        // A tap on a locked sound never reaches analytics; it only opens the
                        // purchase dialog.
                        showPurchaseDialog()
                    }
                }
            }
        } else {
            return listOf()
        }
    }
    fun alternativeCards(): List<Card<out CardHolder>> {
        // The enabled check is passed twice: as a lambda the card can call for display, and again
        // inside the tap handler.
        return createTitle("Alternatives") + com.calrivan.lessons.data.models.sound.Alternatives.it.alternativeGroups().mapIndexed { i, soundGroup ->
            SoundGroupCard(soundGroup, topCardTopMargin, { s -> com.calrivan.lessons.data.models.sound.Alternatives.it.soundEnabled(s) }) { sound ->
                if (Alternatives.it.soundEnabled(sound)) {
                    pushFragment(AlternativeFragment.newInstance(sound), parentFragment?.fragmentManager)
                    UsageAnalytics.sendEvent(AnalyticsEvent.ENTER_ALTERNATIVE, sound = sound, context = context)
                } else {
                    showPurchaseDialog()
                }
            }
        }
    }
    fun trickyWordCards(): List<Card<out CardHolder>> {
        // A single card covers all tricky word groups, so this section is always exactly one title
        // plus one card.
        return createTitle("Tricky Words") + TrickyWordGroupsCard(TrickyWordGroup.groups) { group ->
            if (group.enabled()) {
                pushFragment(TrickyWordGroupFragment.newInstance(group), parentFragment?.fragmentManager)
            } else {
                showPurchaseDialog()
            }
        }
    }
    fun lessonActivityCards(): List<Card<out CardHolder>> {
        // The section appears only when the current country config lists free products. Each tap
        // creates a new LessonActivityFragment for the chosen activity.
        return if (Config.country().freeProducts.isNotEmpty()) (createTitle("Lesson Activities") + LessonActivityCard(LessonActivities.lessonActivities.activities) { activity  ->
            pushFragment(LessonActivityFragment(activity), parentFragment?.fragmentManager)
        }) else listOf()
    }
    /**
     * Unlike the other handlers, this push passes no fragmentManager, so pushFragment's default
     * applies.
     */
    fun settingsCard(): RoundButtonCard = RoundButtonCard("Settings") { pushFragment(UserFragment()) }

    fun showPurchaseDialog() {
        // Taps on the dialog's preview cards push screens only if this tab is a
        // NavigationFragment, since the dialog casts its parent to that type.
        show(LessonsPurchaseDialogFragment())
    }
}
