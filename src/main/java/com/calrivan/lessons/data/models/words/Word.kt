package com.calrivan.lessons.data.models.words

import com.calrivan.lessons.data.models.sound.SoundGroups
import java.util.HashMap
import java.util.LinkedList

class Word : ArrayList<String>() {

    // Word string

    val wordString by lazy {

        // Joins display strings in order, so the second part of a split sound lands after the
        // following sound.
        wordSounds.fold("", { acc, wordSound -> acc + wordSound.displayString })
    }

    // Word sound mapping to descriptor

    val wordSounds: List<WordSound> by lazy {

        LinkedList<WordSound>().apply {

            // Split sounds have a second part that is inserted later in the word

            val pendingSounds = HashMap<Int, WordSound>()

            this@Word.forEach {

                // Null when the id is unknown, leaving the WordSound without a sound.
                val soundId = soundIdFromDescriptor(it)
                val displayStrings = splitDisplayString(displayStringFromDescriptor(it))

                // Add the sound

                val wordSound = WordSound(SoundGroups.it.allSounds[soundId], displayStrings.first)

                // size after add is this sound's 1-based position, used as the pending key below.
                add(wordSound)

                // If a split sound is pending at this position then append it now

                if (pendingSounds.containsKey(size)) add(pendingSounds[size]!!)

                // A second display string is queued after the following sound, linked to this one

                displayStrings.second?.let { pendingSounds.put(size + 1, WordSound(null, it, wordSound)) }
            }
        }
    }

    // Splits a display string containing '_' into its first and last parts

    private fun splitDisplayString(displayString: String): Pair<String, String?> {

        // For "a_e" the parts are "a" and "e"; middle parts of several underscores are dropped.
        if (displayString.contains("_")) {

            val parts = displayString.split("_")

            return Pair(parts.first(), parts.last())

        }
        return Pair(displayString, null)
    }

    // Internal parsing of the descriptor

    private fun soundIdFromDescriptor(descriptor: String): String? {

        // Grab string in parens

        val r = "\\(([^)]+)\\)".toRegex()

        // With no parentheses the whole descriptor is tried as the id.
        var soundId = descriptor

        r.find(soundId)?.let { it.groupValues.let { soundId = it[1] } }

        // Check if we have the sound id

        if (SoundGroups.it.allSounds.contains(soundId)) return soundId

        return null
    }

    private fun displayStringFromDescriptor(descriptor: String): String {

        // Grab all up to parens

        val r = "^(.*?)\\(".toRegex()

        val matchResult = r.find(descriptor)

        // For "sh(sh)" the match is "sh(" and the result "sh"; with no parenthesis the whole
        // descriptor is shown.
        return matchResult?.value?.dropLast(1) ?: descriptor
    }
}
