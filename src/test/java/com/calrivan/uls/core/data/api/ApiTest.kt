package com.calrivan.uls.core.data.api

import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.TestTeachersApplication
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.response.ServerErrorException
import com.calrivan.uls.core.data.common.AnalyticsData
import com.calrivan.uls.core.data.common.EventType
import com.calrivan.uls.core.data.common.ListViewedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Api, pointed by the "Environment" setting at the backend stand-in on 127.0.0.1, reaches it for each interface. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

    @Test
    fun eachApiReachesTheStandInAndItsErrorsReachTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val backend = TestTeachersApplication.backend
        // Before any test runs, the test application has already pointed the Api at the local
        // backend through this override.
        assertEquals(backend.url, app.getSharedPreferences("Environment", 0).getString(Api.baseUrlOverrideKey, null))

        // LessonsApi: the synced user gets the id the server gave it.
        NigerianUser.store(NigerianUser(state = "Kano"), app)
        // Sync runs asynchronously, so settle lets it finish before the user is read back.
        NigerianUser.sync(app)
        AppTestKit.settle()
        val user = NigerianUser.load(app)
        assertNotNull(user.id)
        // The backend keys stored users by the app's creation id, not by the id it returned.
        assertEquals("Kano", backend.users[user.creationId]!!.get("state").asString)

        // AnalyticsApi, in the app's Gson naming.
        val sent = backend.analyticsEvents.size
        Api.analytics.sendAnalyticsEvent(AnalyticsData("2024-01-01T00:00", EventType.PARTNER_LIST_VIEWED, null, null,
                "instance", ListViewedEvent("trainer", "ZA"))).toBlocking().single()
        assertEquals("ZA", backend.analyticsEvents[sent].getAsJsonObject("payload").get("country_iso").asString)

        // PartnersApi: a request the server can't serve reaches the app as a ServerErrorException with its ErrorDto.
        var error: Throwable? = null
        // The error is read right after subscribe, so it must already have been delivered by then.
        Api.partners.getPartnerByAppLink("nobody").subscribe({}, { error = it })
        assertEquals(404, (error as ServerErrorException).errorDto.code)
        assertEquals("No partner has the app link nobody", (error as ServerErrorException).errorDto.message)
    }
}
