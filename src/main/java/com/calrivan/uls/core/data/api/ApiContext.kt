/*
 * Holds process-wide API state: the application context, a private preferences file and a
 * class-keyed adapter map, with the first two set by init.
 */
package com.calrivan.uls.core.data.api

import android.content.Context
import android.content.SharedPreferences

import java.util.LinkedHashMap

object ApiContext {

    var context: Context? = null
    lateinit var sharedPrefs: SharedPreferences
    var adapters: Map<Class<*>, Any> = LinkedHashMap()

    /**
     * Backed by sharedPrefs, so init must run before any read or write; the setter uses commit,
     * which writes synchronously.
     */
    var hasMigratedToJPQLSync: Boolean
        get() = sharedPrefs.getBoolean("hasMigratedToJPQLSync", false)
        set(value) { sharedPrefs.edit().putBoolean("hasMigratedToJPQLSync", value).commit() }

    fun init(context: Context) {
        ApiContext.context = context.applicationContext
        sharedPrefs = context.getSharedPreferences("ApiContext", Context.MODE_PRIVATE)
    }
}
