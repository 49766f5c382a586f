/*
 * Application entry point that, when the process starts, sets up fonts, date-time data, the AWS
 * client, device registration, configuration, text-to-speech, permissions, analytics, the API and
 * cache layers, environment, the local Realm database and sync. Everything runs in onCreate on the
 * main thread, in the listed order.
 */
package com.calrivan.lessons

import android.support.multidex.MultiDexApplication

import com.amazonaws.mobile.AWSMobileClient
import com.anjlab.android.iab.v3.BillingProcessor
import com.calrivan.lessons.analytics.Anly
import com.calrivan.lessons.analytics.EvaluationAnalytics
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.services.TTSService
import com.calrivan.lessons.utils.GCMManager
import com.calrivan.uls.core.data.api.ApiContext
import com.calrivan.uls.core.data.api.Environment
import com.calrivan.uls.core.data.api.response.ObjectCache
import com.calrivan.uls.core.realm.SyncManager
import com.calrivan.uls.core.util.Font
import com.jakewharton.threetenabp.AndroidThreeTen

import io.realm.Realm
import io.realm.RealmConfiguration

open class TeachersApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        Font.load(this)

        AndroidThreeTen.init(this)

        AWSMobileClient.initializeMobileClientIfNecessary(this)
        GCMManager(this).registerDevice()

        Config.loadConfig(this)

        TTSService.createEngine(this)

        // Permission setup is told whether the in-app billing service exists on this device.
        PermissionManager.setupPermission(this, BillingProcessor.isIabServiceAvailable(this))

        Anly.init(this)

        ApiContext.init(this)

        ObjectCache.init(this)

        Environment.loadEnvironment(this)

        // The application context is used, so the stored context outlives any single activity.
        EvaluationAnalytics.context = applicationContext

        setupRealm()

        SyncManager.init(this, listOf())
    }

    private fun setupRealm() {
        Realm.init(this)

        // Realm.init above must run before this builder is used.
        val config = RealmConfiguration.Builder()
            .schemaVersion(3)
            .deleteRealmIfMigrationNeeded()
            .modules(Realm.getDefaultModule())
            .build()
        Realm.setDefaultConfiguration(config)

        // Opening the default instance here applies any schema reset at startup instead of on
        // first use.
        Realm.getDefaultInstance()
    }

}
