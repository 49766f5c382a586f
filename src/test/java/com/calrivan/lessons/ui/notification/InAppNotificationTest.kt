/*
 * Checks that an FCM data message carrying the in-app fields makes Home show a single
 * InAppNotificationFragment dialog, and that the dialog's button runs the message's action_type.
 * receive builds the message and hands it straight to a freshly created FirebaseMessaging service.
 * shown picks the notification dialogs out of all of the activity's fragments. Each test receives
 * the message before it starts MainActivity, so the notification is already waiting when Home
 * appears.
 */
package com.calrivan.lessons.ui.notification

import android.content.Intent
import com.calrivan.lessons.AppTestKit
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.services.FirebaseMessaging
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.lessons.ui.nigeria.sales.NigeriaSalesFragment
import com.calrivan.lessons.ui.nigeria.sales.OperatingStateFragment
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A data message with the in-app fields, delivered to the messaging service, is shown by Home once. */
@RunWith(RobolectricTestRunner::class)
class InAppNotificationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every message carries the same five base fields plus the given action_type. The pairs in
     * more come after them, for example the url key that the url action needs.
     */
    private fun receive(actionType: String, vararg more: Pair<String, String>) =
            Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(
                    RemoteMessage.Builder("sender@fcm.googleapis.com").apply {
                        // The description contains bold tags, but the dialog's texts are compared
                        // without them, so the markup is expected to be rendered rather than
                        // shown.
                        listOf("title" to "New materials", "description" to "<b>Pupil books</b> are in stock",
                                "image_url" to "http://127.0.0.1/none.jpg", "button_text" to "See them",
                                "action_type" to actionType).plus(more).forEach { (key, value) -> addData(key, value) }
                    }.build())

    private fun shown(activity: MainActivity) = AppTestKit.allFragments(activity).filterIsInstance<InAppNotificationFragment>()

    @Test
    fun homeShowsTheNotificationOnceAndPushSalesOpensTheSalesPackage() {
        NigerianUser.store(NigerianUser(state = "Lagos"), app)
        receive("push_sales")
        val activity = AppTestKit.start("ng")
        // single() fails unless exactly one notification dialog is present. Its window's decor
        // view yields the title, description and button texts in that order.
        val dialog = shown(activity).single().dialog.window!!.decorView
        assertEquals(listOf("New materials", "Pupil books are in stock", "See them"), AppTestKit.texts(dialog))
        AppTestKit.tap(dialog, "See them")
        // Tapping the button dismisses the dialog as well as running the action.
        assertTrue(shown(activity).isEmpty())
        assertTrue(AppTestKit.topFragment(activity) is NigeriaSalesFragment)

        // A second start shows nothing, because the notification is used up by its first showing.
        assertTrue(shown(AppTestKit.start("ng")).isEmpty())
    }

    @Test
    fun aRotationWithTheNotificationShownShowsItAgainWithItsAction() {
        // The activity is built through Robolectric directly, which gives a controller that can
        // recreate it. The config is therefore reloaded by hand first.
        receive("url", "url" to "https://www.example.com/events/")
        Config.reloadConfig(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTestKit.settle()
        assertEquals(1, shown(controller.get()).size)
        // recreate imitates a rotation. The dialog must come back still holding its url action,
        // because the tap after the rotation has to open that url.
        controller.recreate()
        AppTestKit.settle()
        AppTestKit.tap(shown(controller.get()).single().dialog.window!!.decorView, "See them")
        assertEquals("https://www.example.com/events/", shadowOf(controller.get()).nextStartedActivity.dataString)
    }

    @Test
    fun theButtonOpensTheUsersStateAgentsOrTheNotificationsPage() {
        // The state is stored in lower case, yet the agents screen is expected to resolve it to
        // the state named Kano.
        NigerianUser.store(NigerianUser(state = "kano"), app)
        receive("push_state_agents")
        val agents = AppTestKit.start("ng")
        AppTestKit.tap(shown(agents).single().dialog.window!!.decorView, "See them")
        assertEquals("Kano", (AppTestKit.topFragment(agents) as OperatingStateFragment).state.name)

        // The first notification was used up by the first start, so a new message is received
        // before starting again.
        receive("url", "url" to "https://www.example.com/events/")
        val page = AppTestKit.start("ng")
        AppTestKit.tap(shown(page).single().dialog.window!!.decorView, "See them")
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.example.com/events/", intent.dataString)
    }
}
