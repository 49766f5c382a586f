package com.calrivan.lessons.data.models.sound

import android.content.Context
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.uls.core.util.Json
import java.util.LinkedList

class SoundGroups : ArrayList<Sound.SoundGroup>() {

    companion object {

        // Update control

        var soundGroups: SoundGroups = SoundGroups()

        fun create(context: Context): SoundGroups {
            val sf = JSONAssetUpdate.File.SOUND_GROUPS.load(context)
            // Replaces nothing by itself; the caller must assign the result to soundGroups.
            return Json.fromJson(sf, SoundGroups::class.java)
        }

        /**
         * Reads whatever soundGroups holds now; before assignment this is an empty list, so every
         * lookup misses.
         */
        val it: SoundGroups
            get() = soundGroups
    }

    // Getters

    val soundList by lazy {

        // Sounds are flattened in group order, so allSounds prefers later duplicates when ids
        // repeat.
        LinkedList<Sound>().apply {
            this@SoundGroups.forEach { addAll(it.sounds) }
        }
    }

    val allSounds by lazy {

        mutableMapOf<String, Sound>().apply {
            soundList.forEach {

                // Later puts overwrite earlier ones, so an alternative id can replace a sound
                // registered under that id.
                put(it.id, it)

                // If we have a descriptor without a suffix then add the suffixed version as an alternative

                if (it.id.length == 1) {

                    // A one-character id such as "a" is also reachable as "aa", unless a real
                    // sound already owns "aa".
                    val suffixed = it.id + it.id

                    if (!contains(suffixed)) put(suffixed, it)
                }

                // Add alternate ids where they exist

                it.alternatives?.forEach { altId -> put(altId, it) }
            }
        }
    }

    // Only the first group is available unless a sound pack has been bought

    fun groupEnabled(group: Sound.SoundGroup): Boolean = (indexOf(group) == 0 || hasBoughtSoundPack())

    private fun hasBoughtSoundPack() : Boolean {

        // Either product unlocks every group after the first; the first group never needs a
        // purchase.
        return PermissionManager.isProductEnabled(LessonProduct.GROUPS_2_TO_7) ||
                PermissionManager.isProductEnabled(LessonProduct.COMPLETE_PACK)
    }

    // Is the group containing this sound enabled?

    fun soundEnabled(sound: Sound): Boolean {

        // Find the first group containing the sound id

        val soundGroup = firstOrNull { g -> g.sounds.map { it.id }.contains(sound.id) }

        // Throws if no group holds the sound's id, so only sounds from these groups may be passed.
        return groupEnabled(soundGroup!!)
    }
}
