/*
 * Builds tricky word groups from the TRICKY_WORDS asset, whose "groups" entry is an array of
 * string arrays, with one TrickyWordGroup per inner array. Group number 1 is always enabled, and
 * any other group needs one of three purchased products. A group is passed in a Bundle as Gson
 * JSON under the class's simple name and is read back by fromArguments.
 */
package com.calrivan.lessons.data.models.words

import android.content.Context
import android.os.Bundle
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.JSONAssetUpdate
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.utils.map
import com.calrivan.uls.core.util.Json
import org.json.JSONArray
import org.json.JSONObject

class TrickyWordGroup(val words: List<TrickyWord>, val number: Int) {

    fun enabled(): Boolean {
        return number == 1 ||
                PermissionManager.isProductEnabled(LessonProduct.ALTERNATIVES_AND_TRICKY_WORDS) ||
                PermissionManager.isProductEnabled(LessonProduct.TRICKY_WORDS) ||
                PermissionManager.isProductEnabled(LessonProduct.COMPLETE_PACK)
    }

    // Serialization to bundle data

    fun toBundle() : Bundle {

        val bundle = Bundle()

        bundle.putString(key, Json.gson.toJson(this))

        return bundle
    }

    companion object {

        // Key for bundle

        val key = TrickyWordGroup::class.java.simpleName

        // Data access

        var groups: List<TrickyWordGroup> = listOf()

        fun create(context: Context): List<TrickyWordGroup> {

            // Create tricky word groups, numbered from 1

            val groupsArray = JSONObject(JSONAssetUpdate.File.TRICKY_WORDS.load(context)).getJSONArray("groups")

            // counter is incremented before each group is built, so the first inner array becomes
            // group 1 and the second becomes group 2.
            var counter = 0

            return groupsArray.map { obj ->
                counter++

                TrickyWordGroup((obj as JSONArray).map { TrickyWord(it as String) }, counter)
            }
        }

        // Restore from the JSON stored in the bundle

        fun fromArguments(arguments: Bundle): TrickyWordGroup {
            // Expects a bundle made by toBundle, because the key here must match the one written
            // there.
            return Json.gson.fromJson(arguments.getString(TrickyWordGroup.key), TrickyWordGroup::class.java)
        }
    }
}
