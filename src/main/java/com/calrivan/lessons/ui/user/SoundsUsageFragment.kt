/*
 * Lists per-sound usage statistics from EvaluationAnalytics, one DetailsCard per sound, in the
 * sound order from SoundGroups. Each card shows counters for opens, time in lesson and each kind
 * of play, then every recorded session as its date and duration.
 */
package com.calrivan.lessons.ui.user

import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.uls.core.data.common.defaultFormat
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.DetailsCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment

class SoundsUsageFragment : RecyclerFragment() {

    /**
     * Sound ids in SoundGroups order, used only as the sort key for the cards.
     */
    val soundOrder = SoundGroups.it.soundList.map { it.id }

    override val title = "Sounds Usage"

    override fun getCards(): List<Card<out CardHolder>> {
        // indexOf gives -1 for an id missing from soundOrder, so such sounds sort ahead of known
        // ones; ids at index 2, 0 and a missing one come out as missing, 0, 2.
        return EvaluationAnalytics.soundsAndWords.soundUsage.values.sortedBy { soundOrder.indexOf(it.soundId) }.map {
            DetailsCard(it.soundId) { val detailsBox = this
                detailsBox.row("Opens", it.numOpens)
                detailsBox.row("Seconds in Lesson", it.secondsInLesson)
                detailsBox.row("Audio Plays", it.audioPlays)
                detailsBox.row("Formation Plays", it.formationPlays)
                detailsBox.row("Blending Plays", it.blendingPlays)
                detailsBox.row("Sounding Plays", it.soundingPlays)
                detailsBox.row("Song Plays", it.songPlays)
                // One session per line, each as its formatted date, a dash, then the duration's
                // toString text.
                detailsBox.row("Sessions", it.sessions.joinToString("\n") { it.date.defaultFormat() + " - " + it.duration.toString() })
            }
        }
    }
}
