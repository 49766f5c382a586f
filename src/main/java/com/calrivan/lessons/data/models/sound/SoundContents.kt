/*
 * Holds the sound-id to SoundContent map, which Gson parses from the SOUND_CONTENT JSON asset and
 * keeps in one cached companion field. load parses the asset once and then reuses the result,
 * while create parses it again each time. it throws until load has run.
 */
package com.calrivan.lessons.data.models.sound

import android.content.Context

import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.uls.core.util.Json

class SoundContents: HashMap<String, SoundContent>() {

    companion object {
        var contents: SoundContents? = null

        fun load(context: Context): SoundContents {
            if (contents == null) {
                contents = SoundContents.create(context)
            }
            return contents!!
        }

        fun create(context: Context): SoundContents {
            return Json.gson.fromJson(JSONAssetUpdate.File.SOUND_CONTENT.load(context), SoundContents::class.java)
        }

        val it get() = contents!!
    }
}
