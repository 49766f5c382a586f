/*
 * Maps keys to sound alternatives parsed from a JSON asset, and works out which sounds offer
 * alternatives, how they are paged and whether each is unlocked. The list from
 * soundsWithAlternatives feeds both alternativeGroups and soundEnabled, and it reads
 * SoundGroups.it, so sound data must be loaded first. Unlocking goes through PermissionManager
 * product flags.
 */
package com.calrivan.lessons.data.models.sound

import android.content.Context
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.uls.core.util.Json
import java.util.LinkedList

class Alternatives : HashMap<String, Alternative>() {
    companion object {
        /**
         * Shared instance returned by it; create does not assign it, so a caller must store the
         * loaded result here.
         */
        var alternatives: Alternatives = Alternatives()
        fun create(context: Context): Alternatives {
            val json = JSONAssetUpdate.File.ALTERNATIVES.load(context)
            return Json.fromJson(json, Alternatives::class.java)
        }
        val it: Alternatives get() = alternatives
    }

    // The "oa" sound always comes first, followed by every other sound that has alternatives.
    fun soundsWithAlternatives(): List<Sound> {
        val soundListLeaves = SoundGroups.it.soundList
        if (soundListLeaves.isEmpty()) {
            return listOf()
        }

        // Throws if "oa" is missing from allSounds, so that sound must exist whenever the leaf
        // list is non-empty.
        val demoSounds = listOf(SoundGroups.it.allSounds["oa"]!!)
        val potentialSounds = soundListLeaves.filter { sound: Sound ->
            sound.alternativeObjects?.isNotEmpty() == true && sound.id != "oa"
        }

        return demoSounds + potentialSounds
    }

    // Splits the sounds with alternatives into groups of at most six.
    fun alternativeGroups(): List<Sound.SoundGroup> {
        val alternativeGroups = LinkedList<LinkedList<Sound>>()
        var group = LinkedList<Sound>()

        // Fills each group to six before starting another, so eight sounds give groups of six and
        // two, numbered 1 and 2.
        for (potentialSound in soundsWithAlternatives()) {
            if (group.size < 6) {
                if (!alternativeGroups.contains(group)) {
                    alternativeGroups.add(group)
                }
                group.add(potentialSound)
            } else {
                group = LinkedList()
                if (!alternativeGroups.contains(group)) {
                    alternativeGroups.add(group)
                }
                group.add(potentialSound)
            }
        }

        return alternativeGroups.map { group ->
            Sound.SoundGroup(
                alternativeGroups.indexOf(group) + 1,
                group
            )
        }
    }

    fun soundEnabled(sound: Sound): Boolean {
        // True only for the first listed sound, "oa", which stays usable as a free demo; a sound
        // not in the list gives -1 and so false.
        val alternativesDemo = soundsWithAlternatives().map { it.id }.indexOf(sound.id) == 0
        val alternativesEnabled = PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES)
        val alternativesTrickyWordsEnabled = PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS)
        val allEnabled = PermissionManager.isProductEnabled(LessonProduct.COMPLETE_PACK)

        return alternativesDemo || alternativesEnabled || alternativesTrickyWordsEnabled || allEnabled
    }
}
