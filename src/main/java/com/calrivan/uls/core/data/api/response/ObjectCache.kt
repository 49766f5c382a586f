package com.calrivan.uls.core.data.api.response

import android.content.Context
import android.content.SharedPreferences
import com.calrivan.uls.core.data.api.Api
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType

object ObjectCache {

    private val prefKey = ObjectCache::class.java.simpleName
    /**
     * Must be set through init before any cache read or write, otherwise access throws.
     */
    lateinit var sharedPrefs: SharedPreferences
    val memoryCache = mutableMapOf<String, Any?>()

    fun init(context: Context) {
        sharedPrefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE)
    }

    /**
     * Writes go to shared preferences first, then memory, so both stay in step; a null object
     * removes the key from both.
     */
    private fun <T> cacheObject(obj: T?, key: String) {
        if (obj != null) {
            val data = Api.gson.toJson(obj)
            sharedPrefs.edit()
                .putString(key, data)
                .commit()
            memoryCache[key] = obj
        } else {
            // If we are erasing the cache, erase from both memory and shared preference
            // so all future getter calls will return null.
            sharedPrefs.edit()
                .remove(key)
                .commit()
            memoryCache.remove(key)
        }
    }

    private inline fun <reified T> fetchObject(key: String): T? {
        // Checking containsKey rather than the value lets a stored entry be served from memory; a
        // value of the wrong type yields null instead of throwing.
        return if (memoryCache.containsKey(key)) {
            memoryCache[key] as? T
        } else {
            sharedPrefs.getString(key, null)?.let {
                // The anonymous TypeToken subclass keeps the reified T, so generic element types
                // survive for Gson instead of being erased.
                var type = object : TypeToken<T>() {}.type
                // Wildcard type arguments with an Any upper bound fall back to the raw type
                if (type is ParameterizedType && type.actualTypeArguments.any { arg ->
                        arg is WildcardType && arg.upperBounds.contains(Any::class.java)
                    }) {
                    // Mixing wildcard and concrete arguments is rejected because falling back to
                    // the raw type would silently drop the concrete ones.
                    if (!type.actualTypeArguments.all { arg -> arg is WildcardType }) {
                        throw IllegalArgumentException("Either none or all type parameters can be wildcard in $type")
                    }
                    type = type.rawType
                }
                Api.gson.fromJson<T>(it, type)
            }
        }
    }

    /*
     * Deletion function if we wish to nuke the cache at an arbitrary point in the user lifecycle.
     */
    fun clearForKey(key: String) {
        // Clear from shared preferences.
        //  Commit returns a boolean that asserts "the new values were synchronously
        //  written to persistent storage."
        sharedPrefs.edit()
            .remove(key)
            .commit()
        memoryCache.remove(key)
    }
}
