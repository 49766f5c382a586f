/*
 * Models one lesson sound and resolves its data when asked: content and alternatives come from
 * shared tables, and images and audio from resources named after its id. A Sound is passed around
 * as Gson JSON in a Bundle under TAG, and fromBundle reads it back. revisionSounds and
 * dictationSounds both pick earlier sounds from the ordered global sound list.
 */
package com.calrivan.lessons.data.models.sound

import android.content.Context
import android.graphics.Path
import android.os.Bundle

import com.calrivan.lessons.ui.game.sound.playAudio
import com.calrivan.uls.core.util.FileUtils
import com.calrivan.uls.core.util.Font
import com.calrivan.uls.core.util.Json
import com.larvalabs.svgandroid.SVGParser

class Sound (
    val id: String,
    val sassoonString: String,
    val regularString: String,
    val paths: Map<Font, List<String>>,
    internal val alternatives: List<String>?
) {

    companion object {
        val TAG: String = Sound::class.java.simpleName

        fun fromBundle(bundle: Bundle?): Sound {
            val json = bundle?.getString(TAG) ?: ""
            return Json.gson.fromJson(json, Sound::class.java)
        }
    }

    class SoundGroup(val number: Int, val sounds: List<Sound>) {

        fun words(): List<String> {
            return sounds.flatMap { it.allWords() }
        }
    }

    val content: SoundContent
        get() = SoundContents.it[id]!!

    val slashedSound: String
        get() = "/" + regularString + "/"

    val writingPaths: List<Path>
        get() = paths[Font.font]!!.map(SVGParser::parsePath)

    val alternativeObjects: List<Alternative>?
        get() = alternatives?.filter { Alternatives.it.containsKey(it) }?.map { Alternatives.it[it]!! }

    fun actionImageResourceID(context: Context): Int
        = FileUtils.drawableRefForFileName("action_$id", context)


    fun songResourceID(context: Context): Int
        = FileUtils.rawRefForFileName("song_$id", context)

    fun audioResourceID(context: Context): Int
        = FileUtils.rawRefForFileName("sound_$id", context)

    fun playAudio(context: Context) {
        context.playAudio(audioResourceID(context))
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(TAG, Json.gson.toJson(this))
        return bundle
    }

    fun revisionSounds(context: Context): List<Sound> {
        val allSounds = SoundGroups.soundGroups.soundList
        val all = allSounds.map { it.id }
        // If this id is not in the list, i is -1 and past is empty.
        val i = all.indexOf(id)
        val past = allSounds.filterIndexed { index, _ -> index < i}

        // With nine or fewer earlier sounds, the last six are used: with 4 earlier sounds all four
        // are kept, and with 9 the indices 3 to 8 are kept. With more, the distances d = i - index
        // that are kept are 1, 2, 4, 6, 8 and 10, which is six sounds.
        if (past.size <= 9)
            return past.subList(if (past.size - 6 < 0) 0 else past.size - 6, past.size)

        // Keep the two most recent sounds, then every second one up to ten back
        return past.filterIndexed { index, _ -> ! ((i - index >= 3) && ((i - index) % 2 != 0 || (i - index >= 11)))}
    }

    fun dictationSounds(context: Context): List<Sound> {
        // After this sound come its revision sounds, newest first.
        val reverse = revisionSounds(context).reversed()
        val combined = listOf(this) + reverse
        return combined.subList(0, combined.size)
    }

    fun allWords(): List<String> {

        // Null dictation words count as none.
        return content.words + content.sounding.words + (content.dictation.words ?: emptyList())

    }

    fun alternativeWords(): List<String> {
        return alternativeObjects?.flatMap { it.words } ?: listOf()
    }
}
