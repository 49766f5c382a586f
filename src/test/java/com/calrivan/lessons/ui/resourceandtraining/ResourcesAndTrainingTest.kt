/*
 * Drives Home's Resources And Training tab for countries other than Nigeria against the
 * BackendServer that the test application runs, whose data has partners in GB and ZA. It checks
 * both the screens shown and the analytics events that server receives. openTab starts
 * MainActivity for a network country and taps Home's button. tabView reads the tab's own view
 * through HomeFragment's partnerFragment, while topView reads whichever fragment is on top after
 * navigating. The referral partner is chosen by the APP_LINK_KEY value in the AnalyticsInfo
 * preferences.
 */
package com.calrivan.lessons.ui.resourceandtraining

import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.TestTeachersApplication
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.home.HomeFragment
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.CountryDto
import com.calrivan.uls.core.data.common.DistributorProfile
import com.calrivan.uls.core.data.common.Partner
import com.calrivan.uls.core.data.common.TrainerProfile
import com.calrivan.uls.core.ui.cards.reusable.PartnerProfileCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Resources And Training (other countries than Nigeria) against the backend stand-in's data (partners in GB and ZA). */
@RunWith(RobolectricTestRunner::class)
class ResourcesAndTrainingTest {

    /**
     * This backend is shared by every test in the process, so its event list already holds earlier
     * tests' events. For that reason each test records the list's size before it acts.
     */
    private val backend = TestTeachersApplication.backend
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app for [country] and opens the tab with its button on Home. */
    private fun openTab(country: String): MainActivity = AppTestKit.start(country).also {
        AppTestKit.tap(it.window.decorView, "Resources And Training")
    }

    private fun tabView(activity: MainActivity): View =
            (activity.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment).partnerFragment.view!!

    private fun topView(activity: MainActivity): View = AppTestKit.topFragment(activity)!!.view!!

    /** The analytics events the stand-in received since [from], as event type and payload. */
    private fun eventsSince(from: Int) = backend.analyticsEvents.drop(from).map {
        it.get("event_type").asString to it.getAsJsonObject("payload").toString()
    }

    @Test
    fun localPartnersLeadToAPartnerAndItsContacts() {
        val before = backend.analyticsEvents.size
        val activity = openTab("gb")
        // The texts come in view order: the local trainers section, then the local distributors
        // section, then More and the Global button.
        assertEquals(listOf("Trainers in United Kingdom", "Jane Hart", "Distributors in United Kingdom", "Bright Books",
                "More", "Global Trainers & Distributors"), AppTestKit.texts(tabView(activity)))
        val listViewed = "PARTNER_LIST_VIEWED" to """{"profile_type":"both","country_iso":"GB"}"""
        // Opening the tab sends exactly one event, covering both profile types for the phone's
        // country.
        assertEquals(listOf(listViewed), eventsSince(before))
        // Home's tab button sends the tab's event again.
        AppTestKit.tap(activity.window.decorView, "Resources And Training")
        // drop(1) skips the event from the first opening, so only events from the second tap are
        // searched.
        assertTrue(eventsSince(before).drop(1).contains(listViewed))

        val beforePartner = backend.analyticsEvents.size
        AppTestKit.tap(tabView(activity), "Jane Hart")
        assertTrue(AppTestKit.topFragment(activity) is PartnerDetailsFragment)
        assertTrue(AppTestKit.texts(topView(activity)).containsAll(listOf("Jane Hart", "United Kingdom", "Contact")))
        // Profile id 101 and partner id 11 are the trainer's ids in the backend's data.
        assertEquals(listOf("PARTNER_VIEWED" to """{"profile_type":"trainer","profile_id":101,"partner_id":11}"""),
                eventsSince(beforePartner))
        // The details screen's card sits below its own top margin of 32dp (32 px at mdpi).
        assertEquals(32, (AppTestKit.cardView(activity) { it is PartnerProfileCard }.layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        AppTestKit.tap(topView(activity), "Contact")
        // The Contact button adds a ContactPartnerDialog fragment. single() requires exactly one
        // to be present.
        val contact = activity.supportFragmentManager.fragments.filterIsInstance<ContactPartnerDialog>().single()
        val contactView = (contact as DialogFragment).dialog!!.window!!.decorView
        val beforeContact = backend.analyticsEvents.size
        // Tapping the number sends an ACTION_DIAL intent with a tel URI, and the number keeps its
        // spaces in the scheme-specific part.
        AppTestKit.tap(contactView, "+44 161 496 0000")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel" to "+44 161 496 0000", dial.data.scheme to dial.data.schemeSpecificPart)
        AppTestKit.tap(contactView, "jane.hart@trainers.example")
        // The email tap starts an intent that wraps the ACTION_SENDTO mailto intent in
        // EXTRA_INTENT, as a chooser intent does, so the inner intent is read from that extra.
        val email = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:jane.hart@trainers.example", email.data.toString())
        // One PARTNER_CONTACTED event is sent per tap, call first and then email, in the order of
        // the taps.
        assertEquals(listOf("call", "email").map {
            "PARTNER_CONTACTED" to """{"profile_type":"trainer","profile_id":101,"partner_id":11,"method":"$it"}"""
        }, eventsSince(beforeContact))
    }

    @Test
    fun anEmptyTrainerNumberGivesWayToTheDistributorNumber() {
        val activity = AppTestKit.start("gb")
        // This partner has both profiles: per the test, the trainer's number is empty and the
        // distributor's is set. The partner is built here instead of being fetched, and the dialog
        // must offer the distributor's number.
        val partner = Partner(14, "hello@both.example", "Both Ways", CountryDto("United Kingdom", "GB"),
                TrainerProfile(103, 14, "", null, "", null, null), DistributorProfile(202, 14, null, "+44 20 7946 0001", null, null, null))
        // The dialog is shown straight on the activity's fragment manager, bypassing the tab.
        // settle lets the transaction run before the tap.
        ContactPartnerDialog(partner).show(activity.supportFragmentManager, "contact")
        AppTestKit.settle()
        AppTestKit.tap(AppTestKit.dialogRoot(activity), "+44 20 7946 0001")
        assertEquals("+44 20 7946 0001", shadowOf(activity).nextStartedActivity.data.schemeSpecificPart)
    }

    @Test
    fun anAppLinkShowsTheReferralPartner() {
        val prefs = app.getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        // The store's own link counts as none: the phone's country's partners show.
        prefs.edit().putString("APP_LINK_KEY", "google-play").commit()
        // With google-play as the link, the tab shows the ordinary country lists, which begin with
        // the trainers heading.
        assertEquals("Trainers in United Kingdom", AppTestKit.texts(tabView(openTab("gb"))).first())

        prefs.edit().putString("APP_LINK_KEY", "bright-books").commit()
        val before = backend.analyticsEvents.size
        val activity = openTab("gb")
        // A known app link puts its partner first as the recommended one, with a Contact button,
        // ahead of More Partners.
        assertEquals(listOf("Recommended Trainer", "Bright Books", "United Kingdom", "Contact", "More Partners"),
                AppTestKit.texts(tabView(activity)).take(5))
        // The first event after opening carries the app link at the event's top level, outside its
        // payload.
        val event = backend.analyticsEvents[before]
        assertEquals("bright-books", event.get("app_link").asString)
        // single() confirms that opening the tab here sends only the referral partner's view, with
        // no list event.
        assertEquals("PARTNER_VIEWED" to """{"profile_type":"distributor","profile_id":201,"partner_id":12}""",
                eventsSince(before).single())

        // From the referral view, this link opens the country's trainer list and sends a
        // trainer-only list event.
        AppTestKit.tap(tabView(activity), "Other Trainers in United Kingdom")
        assertEquals(listOf("United Kingdom", "Trainers in United Kingdom", "Jane Hart"), AppTestKit.texts(topView(activity)))
        assertEquals("PARTNER_LIST_VIEWED" to """{"profile_type":"trainer","country_iso":"GB"}""", eventsSince(before).last())
    }

    @Test
    fun theReferralPartnersContactDialogOutlivesARotation() {
        // The link is stored before the activity is built, so the referral partner is already
        // shown on first opening.
        app.getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE).edit().putString("APP_LINK_KEY", "bright-books").commit()
        Config.reloadConfig(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTestKit.settle()
        AppTestKit.tap(controller.get().window.decorView, "Resources And Training")
        AppTestKit.tap(tabView(controller.get()), "Contact")
        // After the rotation the fragments are searched again, because the restored dialog must
        // still show the same partner's email.
        controller.recreate()
        AppTestKit.settle()
        val contact = AppTestKit.allFragments(controller.get()).filterIsInstance<ContactPartnerDialog>().single()
        assertTrue(AppTestKit.texts(contact.dialog!!.window!!.decorView).contains("orders@books.example"))
    }

    @Test
    fun withoutLocalPartnersTheCountriesLeadToAPartnerList() {
        // A country without partners: only the Global button, which opens the countries.
        val activity = openTab("ie")
        // Ireland has no partners in the backend's data, so the tab shows only More and the Global
        // button.
        assertEquals(listOf("More", "Global Trainers & Distributors"), AppTestKit.texts(tabView(activity)))
        AppTestKit.tap(tabView(activity), "Global Trainers & Distributors")
        assertTrue(AppTestKit.topFragment(activity) is CountriesFragment)
        val before = backend.analyticsEvents.size
        // Picking a country opens its partner list. South Africa has trainers only, so no
        // distributors heading follows.
        AppTestKit.tap(topView(activity), "South Africa")
        assertEquals(listOf("South Africa", "Trainers in South Africa", "Thandi Mokoena"), AppTestKit.texts(topView(activity)))
        assertEquals(listOf("PARTNER_LIST_VIEWED" to """{"profile_type":"trainer","country_iso":"ZA"}"""), eventsSince(before))

        // No network country: the tab itself lists the countries.
        val noCountry = openTab("")
        // Ireland is listed among the countries even though it has no partners.
        assertEquals(listOf("Countries", "United Kingdom", "South Africa", "Ireland"), AppTestKit.texts(tabView(noCountry)))
        AppTestKit.tap(tabView(noCountry), "United Kingdom")
        assertEquals(listOf("United Kingdom", "Trainers in United Kingdom", "Jane Hart", "Distributors in United Kingdom",
                "Bright Books"), AppTestKit.texts(topView(noCountry)))
    }

    @Test
    fun aFailedRequestLeavesRetryWhichLoads() {
        // A server that is started and then stopped at once leaves a URL on which nothing listens,
        // so any request to it fails to connect.
        val stopped = BackendServer().start()
        val deadUrl = stopped.url
        stopped.stop()
        val environment = app.getSharedPreferences("Environment", Context.MODE_PRIVATE)
        // The override in the Environment preferences points the Api at that dead address before
        // the tab opens.
        environment.edit().putString(Api.baseUrlOverrideKey, deadUrl).commit()
        val activity = openTab("gb")
        // The failed load leaves the loading text with a Retry button.
        assertEquals(listOf("Loading Trainers and Distributors...", "Retry"), AppTestKit.texts(tabView(activity)))

        // With the override pointed back at the working backend, Retry loads the lists, so the
        // override is read again for the new request.
        environment.edit().putString(Api.baseUrlOverrideKey, backend.url).commit()
        AppTestKit.tap(tabView(activity), "Retry")
        assertEquals("Trainers in United Kingdom", AppTestKit.texts(tabView(activity)).first())
    }
}
