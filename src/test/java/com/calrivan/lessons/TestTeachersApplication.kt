package com.calrivan.lessons

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.speech.tts.TextToSpeech
import android.support.v4.content.FileProvider
import android.telephony.TelephonyManager
import backend.BackendServer
import billing.PlayBillingService
import com.calrivan.uls.core.data.api.Api
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/**
 * The app as Robolectric starts it for the tests and the start command (Robolectric picks "Test" + the manifest's
 * application class): before the app's own set-up, the phone gets what a phone has before the app starts: the Play
 * Store's billing service (the stand-in, answering unpaid), its network country (-Dcountry, default gb), the backend
 * (the stand-in on 127.0.0.1), the content store's folder, a media player that plays any file it is given and an
 * English text-to-speech engine, ready once the app has asked for it.
 */
class TestTeachersApplication : TeachersApplication() {

    override fun onCreate() {
        // Set before anything binds to billing; the tests read its buyRequests.
        billing = PlayBillingService()
        val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        shadowOf(packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "InAppBillingService" }
        })
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                bind, ComponentName("com.android.vending", "InAppBillingService"), billing)
        shadowOf(getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(System.getProperty("country", "gb"))
        // Api reads its base URL override from here; reading backend starts the server on first
        // use.
        getSharedPreferences("Environment", MODE_PRIVATE).edit().putString(Api.baseUrlOverrideKey, backend.url).commit()
        // The bundled stubs are the default unless -Dcontent.store names another folder.
        if (System.getProperty("content.store") == null) System.setProperty("content.store", "stubs/content-store")
        // Each test's application is a new process: Firebase's app and instance id of an earlier one are gone.
        FirebaseApp.clearInstancesForTest()
        FirebaseInstanceId.clearInstancesForTest()
        // Nor the file provider's folders, which it keeps per authority.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // A phone creates the manifest's content providers (Firebase's and Picasso's set-up among them) before the app.
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Every media file gets default info, so playback of any path goes ahead.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        // The app's set-up runs only after everything above is in place, since it uses billing,
        // the backend and the providers.
        super.onCreate()
        // The engine the app created during set-up is told it started successfully; without this
        // it never reports ready.
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
    }

    companion object {
        lateinit var billing: PlayBillingService
        /**
         * One server per JVM, started on first use and shared by every test.
         */
        val backend: BackendServer by lazy { BackendServer().start() }
    }
}
