/*
 * Keeps one required AppUpdateDto under a single key, written as JSON to ObjectCache's shared
 * preferences and put into its memory cache. Reads check memory first and fall back to parsing the
 * stored JSON, and isUpdateRequired compares the cached version code against the installed one.
 */
package com.calrivan.uls.core.data.app_update

import android.content.Context
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.response.ObjectCache
import com.calrivan.uls.core.data.common.AppUpdateDto
import com.calrivan.uls.core.util.getAppVersionCode
import com.google.gson.reflect.TypeToken

object AppUpdateCache {

    var key: String = "AppUpdateDto"
        private set

    fun setRequiredUpdate(update: AppUpdateDto) {
        ObjectCache.sharedPrefs.edit().putString(key, Api.gson.toJson(update)).commit()
        ObjectCache.memoryCache.put(key, update)
    }

    fun getRequiredUpdate(): AppUpdateDto? {
        if (ObjectCache.memoryCache.containsKey(key)) {
            return ObjectCache.memoryCache.get(key) as? AppUpdateDto
        }
        val json = ObjectCache.sharedPrefs.getString(key, null) ?: return null
        val update: AppUpdateDto = Api.gson.fromJson(json, object : TypeToken<AppUpdateDto>() {}.type)
        return update
    }

    fun clearUpdate() {
        ObjectCache.clearForKey(key)
    }

    /**
     * No cached update, or one whose version code is not above the installed version's, gives
     * false.
     */
    fun isUpdateRequired(context: Context) = getRequiredUpdate()?.let {
        it.appVersion.versionCode > context.getAppVersionCode()
    } ?: false
}
