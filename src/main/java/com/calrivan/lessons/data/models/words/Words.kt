/*
 * Maps word strings to Word values parsed from a JSON asset, caches the parsed map in the
 * companion after the first load, and falls back to single-character segments for strings that
 * have no entry.
 */
package com.calrivan.lessons.data.models.words

import android.content.Context
import android.util.Log

import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.uls.core.util.Json

class Words : HashMap<String, Word>() {


    fun wordForString(wordString: String): Word {
        val matchedWord = this[wordString]
        if (matchedWord != null) {
            return matchedWord
        }

        // Unknown words fall back to one segment per character
        val word = Word()
        // For an unmapped "cat" this builds a new Word holding "c", "a", "t"; the result is never
        // added to the map.
        val segments = wordString.toCharArray().toTypedArray()
        word.addAll(segments.map { "$it" })
        return word
    }

    fun hasWord(it: Any): Boolean {
        return if (containsKey(it)) {
            true
        } else {
            Log.d("WORDS", "No word for $it")
            false
        }
    }


    companion object {
        var words: Words? = null
        fun load(context: Context): Words {
            if (words == null) {
                words = create(context)
            }
            return words!!
        }

        fun create(context: Context): Words {
            return Json.fromJson(JSONAssetUpdate.File.WORD_BLENDING.load(context), Words::class.java)
        }

        /**
         * Throws unless load has already run.
         */
        val it: Words
            get() = words!!
    }
}
