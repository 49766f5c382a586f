/*
 * Runs one FCM token refresh end to end. onNewToken on the messaging service starts another
 * service, that service's intent is passed to FirebaseId, and the test checks what the backend
 * received. It runs twice with the same token, first with network country gb and then with ng.
 * Only the ng pass must store a Nigerian user holding the token and sync that user to the backend.
 */
package com.calrivan.lessons.services

import android.telephony.TelephonyManager
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.TestTeachersApplication.Companion.backend
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.google.firebase.iid.FcmTokenKit
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseIdTest {

    @Test
    fun aTokenRefreshSendsTheInstallAndInNigeriaSyncsTheUsersToken() {
        val app = RuntimeEnvironment.getApplication()
        FcmTokenKit.receive("fcm-token-1")
        app.getSharedPreferences("AnalyticsInfo", 0).edit().putString("APP_LINK_KEY", "jane-hart").commit()
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        fun refresh() {
            Robolectric.buildService(FirebaseMessaging::class.java).create().get().onNewToken("fcm-token-1")
            // The service that onNewToken started is taken off the shadow application and built
            // again with that same intent, so FirebaseId sees whatever extras the messaging
            // service put on it.
            val started = shadowOf(app).nextStartedService
            Robolectric.buildService(FirebaseId::class.java, started).create().startCommand(0, 1)
            AppTestKit.settle()
        }

        telephony.setNetworkCountryIso("gb")
        // Only install records added after this count are checked, so earlier records in the
        // backend do not affect the single() below.
        val installs = backend.appInstalls.size
        refresh()
        assertEquals(JsonParser.parseString("""{"instance_id": "${FirebaseInstanceId.getInstance().id}",
                "instance_token": "fcm-token-1", "app_link": "jane-hart"}"""), backend.appInstalls.drop(installs).single())
        // The install record is compared as parsed JSON, so key order and spacing do not matter;
        // in gb no Nigerian user is stored.
        assertFalse(app.getSharedPreferences("NigerianUserPrefs", 0).contains("User"))

        telephony.setNetworkCountryIso("ng")
        refresh()
        val user = NigerianUser.load(app)
        assertEquals("fcm-token-1", user.fcmToken)
        val synced = backend.users.getValue(user.creationId)
        assertEquals("fcm-token-1", synced.get("fcm_token").asString)
        assertEquals(synced.get("id").asInt, user.id)
    }
}
