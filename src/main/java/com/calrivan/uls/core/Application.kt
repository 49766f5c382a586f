/*
 * Starts the app by running one shared setup routine that initialises date-time support, the API
 * context, the object cache, stored update state and the saved environment. It also offers a
 * helper that launches an activity and ignores the case where no activity can handle it.
 */
package com.calrivan.uls.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.support.multidex.MultiDexApplication

import com.calrivan.uls.core.data.api.ApiContext
import com.calrivan.uls.core.data.api.Environment
import com.calrivan.uls.core.data.api.response.ObjectCache
import com.calrivan.uls.core.data.app_update.UpdateManager
import com.jakewharton.threetenabp.AndroidThreeTen

class Application: MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        setupEverything()
    }
}

/**
 * As a Context extension, this setup can be run from entry points other than Application.onCreate.
 */
fun Context.setupEverything() {
    AndroidThreeTen.init(this)
    ApiContext.init(this)
    ObjectCache.init(this)
    UpdateManager.clearUpdateIfNeeded(this)
    Environment.loadEnvironment(this)
}

fun Context.startIntent(context: Context, intent: Intent) {
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No activity can handle the intent; ignore
    }
}
