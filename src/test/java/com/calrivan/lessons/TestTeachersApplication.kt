package com.calrivan.lessons

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.telephony.TelephonyManager
import backend.BackendServer
import billing.PlayBillingService
import com.calrivan.uls.core.data.api.Api
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The app as Robolectric starts it for the tests and the start command (Robolectric picks "Test" + the manifest's
 * application class): before the app's own set-up, the phone gets what a phone has before the app starts: the Play
 * Store's billing service (the stand-in, answering unpaid), its audio playback, its network country (-Dcountry, default gb), the backend
 * (the stand-in on 127.0.0.1) and the content store's folder.
 */
class TestTeachersApplication : TeachersApplication() {

    override fun onCreate() {
        billing = PlayBillingService()
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        shadowOf(packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "InAppBillingService" }
        })
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                bind, ComponentName("com.android.vending", "InAppBillingService"), billing)
        // A phone plays the app's audio; Robolectric's MediaPlayer plays only what it is told of (here: anything, for 1 s).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        shadowOf(getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(System.getProperty("country", "gb"))
        getSharedPreferences("Environment", MODE_PRIVATE).edit().putString(Api.baseUrlOverrideKey, backend.url).commit()
        if (System.getProperty("content.store") == null) System.setProperty("content.store", "stubs/content-store")
        // A phone creates the manifest's content providers (Firebase's and Picasso's set-up among them) before the app.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        super.onCreate()
    }

    companion object {
        lateinit var billing: PlayBillingService
        val backend: BackendServer by lazy { BackendServer().start() }
    }
}
