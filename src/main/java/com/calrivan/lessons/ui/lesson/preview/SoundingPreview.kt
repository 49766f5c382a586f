/*
 * Shows a recycler screen holding a single SoundingCard built from the "oa" entry of
 * SoundGroups.it.allSounds.
 */
package com.calrivan.lessons.ui.lesson.preview

import com.calrivan.lessons.data.models.sound.SoundGroups
import com.calrivan.lessons.ui.lesson.cards.SoundingCard
import com.calrivan.uls.core.ui.fragment.RecyclerFragment

class SoundingPreview : RecyclerFragment() {
    override val title: String = "Sounding Preview"

    override fun getCards(): List<SoundingCard> {
            // Throws if the "oa" key is absent from allSounds.
            val sound = SoundGroups.it.allSounds["oa"]!!
            return listOf(SoundingCard(sound))
        }
}
